/*
 * Handles Huawei push callbacks. When a notification is opened or one of its buttons is clicked,
 * onEvent cancels that notification using the id in the extras. It then parses the pushMsg extra
 * as JSON into a PushInfo. If stored user info exists with sellerType "S", it builds a display
 * string prefixed by a label chosen from msgType. onToken saves a non-null push token into
 * SharedPreferencesManager, onPushState only logs, and onPushMsg logs before deferring to
 * PushReceiver.
 */
package com.galbeto.fauna.doduo.receiver

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.google.gson.Gson
import com.huawei.hms.support.api.push.PushReceiver
import com.galbeto.fauna.doduo.api.entity.PushInfo
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.doduo.util.ULog

class HuaweiMessageReceiver : PushReceiver() {

    override fun onEvent(context: Context?, event: PushReceiver.Event?, extras: Bundle?) {
        ULog.info("=====================onEvent")
        if (PushReceiver.Event.NOTIFICATION_OPENED == event || PushReceiver.Event.NOTIFICATION_CLICK_BTN == event) {
            // Missing extras give null and a missing key gives 0; both skip the cancel, since 0 is
            // not treated as a notification id.
            val notifyId = if ( extras != null) extras.getInt("pushNotifyId", 0) else null
            ULog.info("收到通知栏消息点击事件,notifyId: $notifyId")

            if (notifyId != null && notifyId != 0) {
                (context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(notifyId!!)
            }
        }

        val msg = extras?.getString("pushMsg")
        ULog.info("==========收到通知栏消息点击: msg: $msg")
        // Gson returns null for a null string, so pushInfo?.let skips everything when the extras
        // or pushMsg are absent; a malformed string makes fromJson throw instead.
        val pushInfo = Gson().fromJson(msg, PushInfo::class.java)
        pushInfo?.let {
            SharedPreferencesManager.getInstance()?.getUserInfo()?.let {
                if (TextUtils.equals(it?.sellerType, "S") && pushInfo.pushContent != null) {
                    if (!TextUtils.isEmpty(pushInfo.msgType)) {
                        // msgType values not listed here keep whatever msgTypeName the JSON
                        // carried; for example, "system" with pushContent "hi" gives 系统消息：hi.
                        when(pushInfo.msgType) {
                            "logistics" -> {
                                pushInfo.msgTypeName = "物流信息"
                            }
                            "activity" -> {
                                pushInfo.msgTypeName = "活动消息"
                            }
                            "system" -> {
                                pushInfo.msgTypeName = "系统消息"
                            }
                        }
                        val content = "${pushInfo.msgTypeName}：${pushInfo.pushContent}"
                    } else {
                        val content = "神汽用户：${pushInfo.pushContent}"
                    }
                }
            }
        }

    }

    override fun onPushMsg(context: Context?, msg: ByteArray?, bundle: Bundle?): Boolean {
        ULog.info("=====================onPushMsg")
        return super.onPushMsg(context, msg, bundle)
    }

    override fun onPushState(context: Context?, pushState: Boolean) {
        ULog.info("push连接状态为： $pushState")
    }

    override fun onToken(context: Context?, token: String?, extras: Bundle?) {
        val belongId = extras?.getString("belongId")
        val content = "===============belongId: $belongId"
        ULog.info(content)
        ULog.info("===============Token: $token")
        token?.let {
            SharedPreferencesManager.getInstance().setHuaweiPushRegistrationId(it)
        }
    }
}
