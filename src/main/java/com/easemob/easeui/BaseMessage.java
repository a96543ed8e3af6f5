package com.easemob.easeui;

import org.json.JSONObject;

/**
 * A chat or live-room message as the chat module hands it to the app (also as Gson JSON in the
 * "message" extra). jsonObject carries the custom payload: action, content, nickName, ...
 */
public class BaseMessage {

    public enum BaseMessageType {
        TEXT, IMAGE, VOICE, LOCATION, CUSTOM
    }

    public BaseMessageType msgType;
    public String msgContent;
    public String extMap;
    public String sendUserName;
    public long timeStamp;
    public JSONObject jsonObject;
    private String senderNickName;

    public String getSenderNickName() {
        return senderNickName;
    }

    /**
     * The payload value of key; null without a payload, "" when the key is missing.
     */
    public String getJsonStringParam(String key) {
        return jsonObject == null ? null : jsonObject.optString(key);
    }
}
