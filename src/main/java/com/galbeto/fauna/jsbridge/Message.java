package com.galbeto.fauna.jsbridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One bridge message between the page and the app, as the JSON the page's bridge script reads and
 * writes: a call (handlerName, data, callbackId) or the answer to one (responseId, responseData).
 */
public class Message {
    String callbackId;
    String responseId;
    String responseData;
    String data;
    String handlerName;

    String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("callbackId", callbackId);
            json.putOpt("responseId", responseId);
            json.putOpt("responseData", responseData);
            json.putOpt("data", data);
            json.putOpt("handlerName", handlerName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /** The queue the page hands over; text that is not a JSON array gives an empty list. */
    static List<Message> toList(String jsonStr) {
        List<Message> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(jsonStr);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                Message m = new Message();
                m.callbackId = json.optString("callbackId", null);
                m.responseId = json.optString("responseId", null);
                m.responseData = json.optString("responseData", null);
                m.data = json.optString("data", null);
                m.handlerName = json.optString("handlerName", null);
                list.add(m);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
