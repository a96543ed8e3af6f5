/*
 * Handles push broadcasts from the Umeng push service. On the register-success action it stores a
 * registration id, preferring the one PushAgent reports over the intent extra. Any intent that
 * carries a "message" extra then has that extra parsed as JSON into PushInfo. On the message
 * action nothing further happens unless the stored user is a seller of type "S". On the click
 * action the raw message is passed to PushUtils.handlePushMessage.
 */
package com.galbeto.fauna.doduo.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.google.gson.Gson
import com.umeng.message.PushAgent
import com.galbeto.fauna.doduo.api.entity.PushInfo
import com.galbeto.fauna.doduo.config.Constants
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.doduo.config.instance
import com.galbeto.fauna.doduo.push.PushUtils
import com.galbeto.fauna.doduo.util.ULog

/**
 * Desc: 友盟推送相关广播接收器
 */
class UmengPushMessageReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) {
            return
        }
        //注册成功后保存 deviceToken
        if (TextUtils.equals(Constants.umengRegisterSuccessAction(), intent.action)) {
            ULog.errorWithTag("receive umeng register success action")
            // This extra is only a fallback, used when the PushAgent value is empty.
            val registrationId = intent.getStringExtra("registrationId")
            ULog.errorWithTag("UmengPushMessageReceiver: registrationId[$registrationId]")
            val pushAgent = PushAgent.getInstance(context)
            val deviceToken = pushAgent.registrationId
            ULog.errorWithTag("UmengPushMessageReceiver: deviceToken[$deviceToken]")
            if (!TextUtils.isEmpty(deviceToken)) {
                SharedPreferencesManager.instance.setUmengPushRegistrationId(deviceToken)
            } else if (!TextUtils.isEmpty(registrationId)) {
                // TextUtils.isEmpty is true for null, so the extra is non-null when this branch
                // runs.
                SharedPreferencesManager.instance.setUmengPushRegistrationId(registrationId!!)
            }


        }
        // This read is outside the register branch, so a register-success intent that also carries
        // "message" still goes through the parsing below.
        val message = intent.getStringExtra("message")

        if (null != message) {
            var pushInfo: PushInfo? = null
            try {
                // Malformed JSON leaves pushInfo null, so the message branch does nothing and the
                // click branch skips handling.
                pushInfo = Gson().fromJson(message, PushInfo::class.java)
            } catch (e: Exception) {
                e.printStackTrace()

            }

            if (TextUtils.equals(Constants.umengMessageAction(), intent.action)) {
                if (pushInfo != null && null != SharedPreferencesManager.instance) {
                    val sellerInfo = SharedPreferencesManager.instance.getUserInfo()
                    if (null != sellerInfo && TextUtils.equals(sellerInfo.sellerType, "S") && pushInfo!!.pushContent != null) {
                        if (!TextUtils.isEmpty(pushInfo!!.msgType)) {
                            // A msgType other than the three listed keeps whatever msgTypeName was
                            // parsed from the JSON.
                            when (pushInfo.msgType) {
                                "activity" -> pushInfo.msgTypeName = "活动消息"
                                "logistics" -> pushInfo.msgTypeName = "物流信息"
                                "system" -> pushInfo.msgTypeName = "系统消息"
                            }

                            val msgReminderContent = pushInfo.msgTypeName + "：" + pushInfo.pushContent
                        } else {
                            val msgReminderContent = "蓝湾用户：" + pushInfo.pushContent
                        }
                    }
                }

            } else if (TextUtils.equals(Constants.umengClickAction(), intent.action)) {
                //点击通知
                if (pushInfo != null) {
                    if (!TextUtils.isEmpty(pushInfo!!.msgType)) {


                    }
                    // The raw JSON string is passed here rather than the parsed PushInfo. Context
                    // is asserted non-null, so a null context throws at this point.
                    PushUtils.handlePushMessage(context!!, message)


                }
            }
        }

    }
}
