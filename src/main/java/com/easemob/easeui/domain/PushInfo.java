package com.easemob.easeui.domain;

import java.io.Serializable;

/**
 * A message-box entry or push payload (Gson JSON); lists of them are cached serialized.
 */
public class PushInfo implements Serializable {
    public String id;
    public String code;
    public String kind;
    public String role;
    public String key;
    public String url;
    public String name;
    public String jsonParam;
    public String msgType;
    public String msgTypeName;
    public String msgContent;
    public String msgPic;
    public Integer msgCount;
    public String isRead;
    public String sendTime;
    public String deleteReason;
    public String imUserName;
}
