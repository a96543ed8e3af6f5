/*
 * Receives Mi Push SDK callbacks, most of which only log. When a notification arrives, its extra
 * map becomes JSON and then a PushInfo. If a stored user has seller type "S" and the push has
 * content, a text is built that starts with a label chosen from msgType. On a click, the SDK is
 * told first. Then MainActivity starts at the home page when the activity stack is not empty, and
 * PushUtils.openPushPage opens the payload's target on top.
 */
package com.galbeto.fauna.doduo.receiver

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.google.gson.Gson
import com.xiaomi.mipush.sdk.MiPushClient
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver
import com.galbeto.fauna.doduo.activity.MainActivity
import com.galbeto.fauna.doduo.api.entity.PushInfo
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.doduo.push.PushUtils
import com.galbeto.fauna.doduo.util.ActivityStack
import com.galbeto.fauna.doduo.util.ULog

class MiMessageReceiver : PushMessageReceiver() {

    override fun onCommandResult(context: Context?, message: MiPushCommandMessage?) {
        ULog.wtf("mipush.onCommandResult: ${message?.toString()}")
    }

    override fun onNotificationMessageArrived(context: Context?, message: MiPushMessage?) {
        ULog.wtf("mipush.onNotificationMessageArrived: ${message?.toString()}")

        if (message != null && message.getExtra() != null) {
            // The extra map is turned into a JSON object so Gson can map its keys onto PushInfo
            // fields. For example, the map {code=weex, name=detail} becomes
            // {"code":"weex","name":"detail"}.
            var extra: String? = Gson().toJson(message.getExtra())
            var pushInfo = Gson().fromJson(extra, PushInfo::class.java)

            if(pushInfo != null){
                var userInfo = SharedPreferencesManager.requireInstance()?.getAnyUserInfo()
                //仅处理卖家类型为 S 且带推送内容的消息
                if (userInfo != null && TextUtils.equals(userInfo.getSellerType(), "S")
                        && pushInfo.getPushContent() != null){
                    var konwText: String = ""
                    if(!TextUtils.isEmpty(pushInfo.getMsgType())){
                        // An msgType outside the three listed values leaves msgTypeName as
                        // PushInfo already had it, and that value is still used as the prefix.
                        when(pushInfo.getMsgType()){
                            "system" -> pushInfo.setMsgTypeName("系统消息")
                            "logistics" -> pushInfo.setMsgTypeName("物流信息")
                            "activity" -> pushInfo.setMsgTypeName("活动消息")
                        }
                        konwText = "${pushInfo.getMsgTypeName()}：${pushInfo.getPushContent()}"
                    }else{
                        // An empty msgType uses a fixed prefix in place of a type label.
                        konwText =  "云帆用户：${pushInfo.getPushContent()}"
                    }
                }
            }
        }

    }

    override fun onNotificationMessageClicked(context: Context?, message: MiPushMessage?) {
        ULog.wtf("mipush.onNotificationMessageClicked: ${message?.toString()}")
        // The click is reported before any parsing, so the SDK records it even when the extra is
        // missing.
        MiPushClient.reportMessageClicked(context, message)//SDK处理

        if (message != null && message.getExtra() != null) {
            var extra: String? = Gson().toJson(message.getExtra())
            var pushInfo = Gson().fromJson(extra, PushInfo::class.java)

            if(pushInfo != null){
                if(!TextUtils.isEmpty(pushInfo.getMsgType())){
                }

                // MainActivity is started first so the page from openPushPage sits above it. With
                // no activities in the stack, only openPushPage runs, and its home-page case
                // starts MainActivity itself.
                if(ActivityStack.instance.hasActivities()){
                    var appStartIntent = Intent(context, MainActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    val bundle = Bundle()
                    bundle.putString("pageId", SharedPreferencesManager.requireInstance().getHomePagePath())
                    appStartIntent.putExtras(bundle)
                    context?.startActivity(appStartIntent)
                }
                // extra is non-null here because it comes from serialising a non-null map. The
                // call also assumes the SDK passed a non-null context.
                PushUtils.openPushPage(context!!, extra!!)
            }
        }
    }

    override fun onReceivePassThroughMessage(context: Context?, message: MiPushMessage?) {
        ULog.wtf("mipush.onReceivePassThroughMessage: ${message?.toString()}")
    }

    override fun onReceiveRegisterResult(context: Context?, message: MiPushCommandMessage?) {
        ULog.wtf("mipush.onReceiveRegisterResult: ${message?.toString()}")
    }

}
