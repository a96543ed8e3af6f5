/*
 * Carries the logged-in user's profile as private fields with getters: account names, phone,
 * avatar, buyer and seller types, chat username, store ids and the recommendation switch. Only
 * personalRecommend and type can be changed through methods, and type has no getter. The other
 * fields therefore hold whatever was written into the object directly, such as by deserialization.
 */
package com.galbeto.fauna.doduo.api.entity;

import java.io.Serializable;

/**
 * 登录用户信息. Stored in the preferences by Java serialization.
 */
public class UserInfo implements Serializable {

  /**
   * With no serialVersionUID, Java derives one from the class shape. Adding, removing or retyping
   * fields changes it, and previously stored instances then fail to deserialize.
   */
  private Long id;

  // 登录名
  private String userName;

  private String nickName;

  private String mobilePhone;

  // 头像
  private String userPhoto;

  // 买家类型，如 B
  private String buyerType;

  // 卖家类型，如 S
  private String sellerType;

  // 环信用户名
  private String imUsername;

  private String isRay;

  private Long storeId;

  private Long curRayStoreId;

  private String storeNickName;

  // 个性化推荐开关
  private String personalRecommend;

  // 用户类型，代理登录时为 ProxyUser
  private String type;

  public Long getId() {
    return id;
  }

  public String getUserName() {
    return userName;
  }

  public String getNickName() {
    return nickName;
  }

  public String getMobilePhone() {
    return mobilePhone;
  }

  public String getUserPhoto() {
    return userPhoto;
  }

  public String getBuyerType() {
    return buyerType;
  }

  public String getSellerType() {
    return sellerType;
  }

  public String getImUsername() {
    return imUsername;
  }

  public String getIsRay() {
    return isRay;
  }

  public Long getStoreId() {
    return storeId;
  }

  public Long getCurRayStoreId() {
    return curRayStoreId;
  }

  public String getStoreNickName() {
    return storeNickName;
  }

  public String getPersonalRecommend() {
    return personalRecommend;
  }

  public void setPersonalRecommend(String personalRecommend) {
    this.personalRecommend = personalRecommend;
  }

  public void setType(String type) {
    this.type = type;
  }
}
