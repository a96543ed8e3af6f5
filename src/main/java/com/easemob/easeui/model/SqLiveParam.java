package com.easemob.easeui.model;

/**
 * What a live-room message is about: its action (type) and who sent it.
 */
public class SqLiveParam {
    public String type;
    public String nickName;
}
