/*
 * Handles a click on a message-box notification: it parses a JSON message from the intent extras
 * and starts the main activity when no activity is tracked as open. It then reports the click,
 * marks the sender's C2C conversation read, and asks MessageHelper to mark message-box entries
 * read. The msgType taken from the message's ext map picks both the cached entry and the read-all
 * request.
 */
package com.easemob.easeui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.easemob.easeui.domain.PushInfo;
import com.google.gson.Gson;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.galbeto.fauna.doduo.util.ActivityCollector;
import com.galbeto.fauna.util.Base64Util;
import com.galbeto.fauna.util.CacheUtil;

import java.util.List;

public class MessageBoxNotificationClickReceiver extends BroadcastReceiver {
    BaseMessage message;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing context, intent, extras bundle or message string ends handling with nothing
        // done.
        if (context == null || intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        String messageStr = bundle.getString("message");
        if (TextUtils.isEmpty(messageStr)) {
            return;
        }
        Gson gson = new Gson();
        // Gson fills BaseMessage fields by name; JSON it cannot parse throws JsonSyntaxException,
        // which is not caught here.
        message = gson.fromJson(messageStr, BaseMessage.class);
        if (message == null) {
            return;
        }
        String extraMap = message.extMap;
        // An empty or absent activity list is taken to mean the app shows no screen, so the main
        // activity is started by class name first. FLAG_ACTIVITY_NEW_TASK is required because a
        // receiver's context is not an activity.
        List<?> activities = ActivityCollector.Companion.getActivityList();
        if(activities == null || activities.size() <= 0) {
            Intent launcherIntent = new Intent();
            launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launcherIntent.setClassName(context, "com.galbeto.fauna.activity.MainActivity");
            context.startActivity(launcherIntent);
        }
        MessageHelper.getInstance().clickPushMessageEvent(context, extraMap);
        String sender = message.sendUserName;
        if(!TextUtils.isEmpty(sender)) {
            // Skipped when the message names no sender; only the one-to-one conversation with that
            // peer is asked to mark its messages read.
            TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, sender);
            if(conversation != null) {
                conversation.setReadMessage(null, null);
            }
        }
        String msgType = MessageHelper.getInstance().getExtraMapStringParam(extraMap, "msgType");
        String values = CacheUtil.getUrlCache(EaseConstant.SERVICE_TYPE_CACHE_KEY, CacheUtil.CacheModel.CACHE_MODEL_MEDIUM);
        if(!TextUtils.isEmpty(values)) {
            List<PushInfo> result = (List<PushInfo>) Base64Util.stringToObject(values);
            // mark the first unread cached entry of this type as read
            for(PushInfo info : result) {
                if (TextUtils.equals(info.msgType, msgType)
                        && TextUtils.equals(info.isRead, "N")
                        && info.id != null) {
                    // Only one id is sent, for the first unread entry of the clicked type.
                    // Example: cached entries A(type 1, Y), B(type 1, N) and C(type 1, N) with
                    // msgType 1 send B's id only.
                    MessageHelper.getInstance().notifyDoNetwork(EaseConstant.DO_NETWORK_KEY_READ_MESSAGE_BOX_MSG,
                            info.id);
                    break;
                }
            }
        }
        // Sent on every click that got past parsing, whether or not the cache held a matching
        // entry.
        MessageHelper.getInstance().notifyDoNetwork(EaseConstant.READ_ALL_MESSAGE_BY_TYPE_KEY, msgType);
    }

    private void startActivity(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
