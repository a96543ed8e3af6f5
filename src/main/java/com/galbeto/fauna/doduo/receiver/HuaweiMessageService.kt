/*
 * Receives HMS push callbacks for this app. Incoming messages are only logged field by field and
 * never acted on. Each non-null new token is stored through SharedPreferencesManager under the
 * same key that PushUtils.fetchHuaweiToken writes. So the stored value is whichever token arrived
 * last from either path. Both onNewToken overloads store the same way and differ only in their
 * logging.
 */
package com.galbeto.fauna.doduo.receiver

import android.os.Bundle
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.doduo.util.ULog

class HuaweiMessageService : HmsMessageService() {

    override fun onMessageReceived(message: RemoteMessage?) {
        ULog.wtf("「huawei push」 onMessageReceived, message is null : ${message == null}")
        // A null message stops here after the log line, so no field is read.
        if (message == null) {
            return
        }
        ULog.wtf("「huawei push」, get Data: ${message.data}" +
                "\n getFrom: ${message.from}" +
                "\n getTo: ${message.to}" +
                "\n getMessageId: ${message.messageId}" +
                "\n getSendTime: ${message.sentTime}" +
                "\n getDataMap: ${message.dataOfMap}" +
                "\n getMessageType: ${message.messageType}" +
                "\n getTtl: ${message.ttl}" +
                "\n getToken: ${message.token}")
    }

    /**
     * 此方法用于接收 push 返回 token
     */
    override fun onNewToken(token: String?) {
        ULog.wtf("「huawei push」 onNewToken: $token")
        if (token != null) {
            SharedPreferencesManager.requireInstance().setHuaweiPushRegistrationId(token)
        }
    }

    /**
     * 同样用于接收 push 返回 token，并附带 bundle
     */
    override fun onNewToken(token: String?, bundle: Bundle?) {
        ULog.wtf("「huawei push」 onNewToken: $token; bundle is null: ${bundle == null}")
        if (token != null) {
            SharedPreferencesManager.requireInstance().setHuaweiPushRegistrationId(token)
        }
    }



}
