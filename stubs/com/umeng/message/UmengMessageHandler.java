// Stand-in for Umeng push (com.umeng.message): how a message is shown; null means no notification of the app's own.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;
import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public Notification getNotification(Context context, UMessage msg) { return null; }
}
