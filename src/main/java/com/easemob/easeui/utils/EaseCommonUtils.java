package com.easemob.easeui.utils;

import android.content.Context;

import com.tencent.imsdk.TIMMessage;

public class EaseCommonUtils {

    /**
     * The one-line summary of a message shown in the conversation list. A message without text
     * elements gives "".
     */
    public static String getMessageDigest(TIMMessage message, Context context) {
        return "";
    }
}
