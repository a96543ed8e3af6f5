/*
 * Plain holder filled by JSON parsing. code tells whether name refers to a Weex page or a web
 * page, and jsonParam carries that page's parameters.
 */
package com.galbeto.fauna.doduo.api.entity;

/**
 * 推送消息内容, parsed from the push payload's JSON.
 */
public class PushInfo {

  // 跳转类型：weex、url
  private String code;

  // 页面名（weex 页面 id 或网页页面 id）
  private String name;

  private String url;

  // 页面参数
  private String jsonParam;

  // 消息类型，如 activity、logistics
  private String msgType;

  private String msgTypeName;

  private String pushContent;

  public String getCode() {
    return code;
  }

  /**
   * code, name and msgTypeName are the only fields with setters, so only these can be changed
   * after parsing.
   */
  public void setCode(String code) {
    this.code = code;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getUrl() {
    return url;
  }

  public String getJsonParam() {
    return jsonParam;
  }

  public String getMsgType() {
    return msgType;
  }

  public String getMsgTypeName() {
    return msgTypeName;
  }

  public void setMsgTypeName(String msgTypeName) {
    this.msgTypeName = msgTypeName;
  }

  public String getPushContent() {
    return pushContent;
  }
}
