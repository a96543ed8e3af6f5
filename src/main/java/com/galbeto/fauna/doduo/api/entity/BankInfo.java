/*
 * Carries one bank card's details between screens. The Parcel constructor and writeToParcel must
 * move the nine fields in the same order, because a Parcel stores no field names, and CREATOR
 * rebuilds instances from that stream. The getters only expose the values, and the no-arg
 * constructor leaves every field null.
 */
package com.galbeto.fauna.doduo.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 银行卡信息. Parcelable for the bank list's result intent and Serializable for the reader, which
 * takes it back with getSerializableExtra.
 */
public class BankInfo implements Parcelable, Serializable {

  // 卡片ID
  private Long id;

  // 银行名称
  private String bankName;

  // 银行图标
  private String bankImage;

  // 银行卡号
  private String cardNo;

  // 卡类型，如 CREDIT
  private String sqCardType;

  // 银行省份
  private String bankProvince;

  // 银行所在城市
  private String bankCity;

  // 验证流程ID
  private Long verifyFlowInstanceId;

  // 验证流程状态：pending、success、fail
  private String verifyFlowStatus;

  public BankInfo() {
  }

  protected BankInfo(Parcel in) {
    // readValue pairs with writeValue, which records a type tag, so a null id comes back as null
    // after the round trip, which a primitive long read could not do.
    id = (Long) in.readValue(Long.class.getClassLoader());
    bankName = in.readString();
    bankImage = in.readString();
    cardNo = in.readString();
    sqCardType = in.readString();
    bankProvince = in.readString();
    bankCity = in.readString();
    verifyFlowInstanceId = (Long) in.readValue(Long.class.getClassLoader());
    verifyFlowStatus = in.readString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Same order as the Parcel constructor. Moving or adding a field here without the same change
    // there shifts every later value.
    dest.writeValue(id);
    dest.writeString(bankName);
    dest.writeString(bankImage);
    dest.writeString(cardNo);
    dest.writeString(sqCardType);
    dest.writeString(bankProvince);
    dest.writeString(bankCity);
    dest.writeValue(verifyFlowInstanceId);
    dest.writeString(verifyFlowStatus);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Android looks up this static field by name to unparcel the class, so it must stay public,
   * static and named CREATOR.
   */
  public static final Creator<BankInfo> CREATOR = new Creator<BankInfo>() {
    @Override
    public BankInfo createFromParcel(Parcel in) {
      return new BankInfo(in);
    }

    @Override
    public BankInfo[] newArray(int size) {
      return new BankInfo[size];
    }
  };

  public Long getId() {
    return id;
  }

  public String getBankName() {
    return bankName;
  }

  public String getBankImage() {
    return bankImage;
  }

  public String getCardNo() {
    return cardNo;
  }

  public String getSqCardType() {
    return sqCardType;
  }

  public String getBankProvince() {
    return bankProvince;
  }

  public String getBankCity() {
    return bankCity;
  }

  public Long getVerifyFlowInstanceId() {
    return verifyFlowInstanceId;
  }

  public String getVerifyFlowStatus() {
    return verifyFlowStatus;
  }
}
