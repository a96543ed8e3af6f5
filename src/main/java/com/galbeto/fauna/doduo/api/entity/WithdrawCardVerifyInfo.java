/*
 * Holds the details of a bank card being checked for withdrawal, as an observable data-binding
 * model. All fields are private, and each @Bindable getter exposes one of them. Each setter stores
 * the new value and then calls notifyPropertyChanged with its own integer id, which tells the
 * listeners registered for that id on this BaseObservable. Field order, getter order and setter
 * order don't depend on each other; only the id in each setter ties a change to its listeners.
 */
package com.galbeto.fauna.doduo.api.entity;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import java.io.Serializable;

/**
 * 提现银行卡校验信息.
 */
public class WithdrawCardVerifyInfo extends BaseObservable implements Serializable {

  // 本人照片
  private String personPhotoUrl;

  // 验证流程ID
  private Long verifyFlowInstanceId;

  // 验证流程状态
  private String verifyFlowStatus;

  // 验证码
  private String verifyCode;

  // 银行省份
  private String bankProvince;

  // 身份证反面照
  private String idCardBackUrl;

  // 身份证正面照
  private String idCardFrontUrl;

  // 银卡所在城市
  private String bankCity;

  // 绑定手机号
  private String bindMobile;

  // 银行卡号
  private String cardNo;

  // 名字
  private String name;

  // 提现银行卡流程ID
  private Long flowInstanceId;

  // 验证失败原因
  private String failReason;

  // 卡片ID
  private Long cardId;

  // 身份证号
  private String idCard;

  // 银行名称
  private String bankName;

  // 银行卡正面图
  private String bankCardFrontUrl;

  // ID
  private Long id;

  // 是否已验证
  private String isWithdrawVerified;

  // 是否为默认银行卡
  private String isWithdrawDefault;

  // 状态
  private String status;

  /**
   * Getters return the stored field as it is, with no default, so a property that was never set
   * reads as null.
   */
  @Bindable
  public String getBankCardFrontUrl() {
    return bankCardFrontUrl;
  }

  @Bindable
  public String getBankCity() {
    return bankCity;
  }

  @Bindable
  public String getBankName() {
    return bankName;
  }

  @Bindable
  public String getBankProvince() {
    return bankProvince;
  }

  @Bindable
  public String getBindMobile() {
    return bindMobile;
  }

  /**
   * cardId, flowInstanceId, verifyFlowInstanceId and id are four separate Long values, and each
   * has its own getter, setter and notify id.
   */
  @Bindable
  public Long getCardId() {
    return cardId;
  }

  @Bindable
  public String getCardNo() {
    return cardNo;
  }

  @Bindable
  public String getFailReason() {
    return failReason;
  }

  @Bindable
  public Long getFlowInstanceId() {
    return flowInstanceId;
  }

  @Bindable
  public Long getId() {
    return id;
  }

  @Bindable
  public String getIdCard() {
    return idCard;
  }

  @Bindable
  public String getIdCardBackUrl() {
    return idCardBackUrl;
  }

  @Bindable
  public String getIdCardFrontUrl() {
    return idCardFrontUrl;
  }

  /**
   * The flag and status properties are plain Strings, and this class sets no allowed values for
   * them.
   */
  @Bindable
  public String getIsWithdrawDefault() {
    return isWithdrawDefault;
  }

  @Bindable
  public String getIsWithdrawVerified() {
    return isWithdrawVerified;
  }

  @Bindable
  public String getName() {
    return name;
  }

  @Bindable
  public String getPersonPhotoUrl() {
    return personPhotoUrl;
  }

  @Bindable
  public String getStatus() {
    return status;
  }

  @Bindable
  public String getVerifyCode() {
    return verifyCode;
  }

  @Bindable
  public Long getVerifyFlowInstanceId() {
    return verifyFlowInstanceId;
  }

  @Bindable
  public String getVerifyFlowStatus() {
    return verifyFlowStatus;
  }

  /**
   * The value is assigned before the notify call, so a listener that reacts by calling the getter
   * reads the new value.
   */
  public void setBankCardFrontUrl(String bankCardFrontUrl) {
    this.bankCardFrontUrl = bankCardFrontUrl;

    // The integer is the only link to listeners. Changing it, or reusing another setter's number,
    // sends the change to the wrong listeners; each setter here passes a different number.
    notifyPropertyChanged(22);
  }

  public void setBankCity(String bankCity) {
    this.bankCity = bankCity;

    notifyPropertyChanged(19);
  }

  public void setBankName(String bankName) {
    this.bankName = bankName;

    notifyPropertyChanged(6);
  }

  public void setBankProvince(String bankProvince) {
    this.bankProvince = bankProvince;

    notifyPropertyChanged(11);
  }

  public void setBindMobile(String bindMobile) {
    this.bindMobile = bindMobile;

    notifyPropertyChanged(20);
  }

  /**
   * Null is stored and announced like any other value.
   */
  public void setCardId(Long cardId) {
    this.cardId = cardId;

    notifyPropertyChanged(24);
  }

  /**
   * There is no equality check, so setting the same card number again still notifies.
   */
  public void setCardNo(String cardNo) {
    this.cardNo = cardNo;

    notifyPropertyChanged(7);
  }

  public void setFailReason(String failReason) {
    this.failReason = failReason;

    notifyPropertyChanged(9);
  }

  public void setFlowInstanceId(Long flowInstanceId) {
    this.flowInstanceId = flowInstanceId;

    notifyPropertyChanged(8);
  }

  public void setId(Long id) {
    this.id = id;

    notifyPropertyChanged(10);
  }

  public void setIdCard(String idCard) {
    this.idCard = idCard;

    notifyPropertyChanged(2);
  }

  public void setIdCardBackUrl(String idCardBackUrl) {
    this.idCardBackUrl = idCardBackUrl;

    notifyPropertyChanged(27);
  }

  public void setIdCardFrontUrl(String idCardFrontUrl) {
    this.idCardFrontUrl = idCardFrontUrl;

    notifyPropertyChanged(21);
  }

  public void setIsWithdrawDefault(String isWithdrawDefault) {
    this.isWithdrawDefault = isWithdrawDefault;

    notifyPropertyChanged(28);
  }

  public void setIsWithdrawVerified(String isWithdrawVerified) {
    this.isWithdrawVerified = isWithdrawVerified;

    notifyPropertyChanged(23);
  }

  public void setName(String name) {
    this.name = name;

    notifyPropertyChanged(25);
  }

  public void setPersonPhotoUrl(String personPhotoUrl) {
    this.personPhotoUrl = personPhotoUrl;

    notifyPropertyChanged(16);
  }

  public void setStatus(String status) {
    this.status = status;

    notifyPropertyChanged(29);
  }

  public void setVerifyCode(String verifyCode) {
    this.verifyCode = verifyCode;

    notifyPropertyChanged(13);
  }

  /**
   * Setting verifyFlowInstanceId leaves flowInstanceId untouched, so each one is updated on its
   * own.
   */
  public void setVerifyFlowInstanceId(Long verifyFlowInstanceId) {
    this.verifyFlowInstanceId = verifyFlowInstanceId;

    notifyPropertyChanged(18);
  }

  public void setVerifyFlowStatus(String verifyFlowStatus) {
    this.verifyFlowStatus = verifyFlowStatus;

    notifyPropertyChanged(15);
  }
}
