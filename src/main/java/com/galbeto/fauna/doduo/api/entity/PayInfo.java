package com.galbeto.fauna.doduo.api.entity;

/**
 * 支付参数 from the Weex pay event. WeChat pay uses the app pay fields, the mini program pay uses
 * userName and path, Alipay uses requestParam.
 */
public class PayInfo {

  // 支付方式，如 wechatPay、alipay
  private String payId;

  private String appid;

  private String partnerid;

  private String prepayid;

  private String packageValue;

  private String noncestr;

  private String timestamp;

  private String sign;

  // 小程序原始id
  private String userName;

  // 小程序页面路径
  private String path;

  // 支付宝请求参数
  private String requestParam;

  public String getPayId() {
    return payId;
  }

  public String getAppid() {
    return appid;
  }

  public String getPartnerid() {
    return partnerid;
  }

  public String getPrepayid() {
    return prepayid;
  }

  public String getPackageValue() {
    return packageValue;
  }

  public String getNoncestr() {
    return noncestr;
  }

  public String getTimestamp() {
    return timestamp;
  }

  public String getSign() {
    return sign;
  }

  public String getUserName() {
    return userName;
  }

  public String getPath() {
    return path;
  }

  public String getRequestParam() {
    return requestParam;
  }
}
