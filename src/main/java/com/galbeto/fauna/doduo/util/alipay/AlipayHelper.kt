/*
 * Wraps the Alipay SDK: payAsync runs the blocking PayTask.payV2 on a new thread and broadcasts
 * the outcome, while sendResultBroadcast broadcasts an outcome read from a returned URI. Both send
 * an Intent with action "alipay_result" and an "alipayResult" extra of "0" for success or "2" for
 * failure, so receivers register for getActionName() and read that extra. openUrl only launches a
 * scheme URI, and instance gives one shared helper.
 */
package com.galbeto.fauna.doduo.util.alipay

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alipay.sdk.app.PayTask
import com.galbeto.fauna.doduo.base.BaseActivity

/**
 * 封装支付宝工具。
 */
class AlipayHelper {

    /**
     * 处理支付结果返回，发出广播
     */
    fun sendResultBroadcast(activity: Activity, uri: Uri) {
        // A missing flag counts as failure; Android reads "false" or "0" as false and any other
        // value as true.
        val success = uri.getBooleanQueryParameter("flag", false)
        val intent = Intent()
        intent.action = getActionName()
        if (success) {
            intent.putExtra("alipayResult", successCode)
        } else {
            intent.putExtra("alipayResult", failureCode)
        }
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent)
    }

    /**
     * 异步调起支付，并发出支付结果广播
     */
    fun payAsync(payInfo: String?, activity: Activity) {
        // A null payInfo returns without starting a thread or sending any broadcast.
        if (payInfo == null) return
        // payV2 blocks until the payment finishes, so each call runs it on its own new thread.
        Thread(Runnable {
            runPayAndNotify(activity, payInfo, this)
        }).start()
    }

    /**
     * 调起支付宝
     */
    fun openUrl(schemeUrl: String?, activity: Activity) {
        if (schemeUrl == null) return
        val intent = Intent()
        val schemeUri = Uri.parse(schemeUrl)
        intent.data = schemeUri
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivity(intent)
    }

    /**
     * 获取action
     */
    fun getActionName(): String {
        return actionName
    }

    private val actionName = "alipay_result"
    private val successCode = "0"
    private val pendingCode = "1"
    private val failureCode = "2"

    companion object {
        val instance: AlipayHelper by lazy { Holder.Helper }

        private fun runPayAndNotify(activity: Activity, payInfo: String, helper: AlipayHelper) {
            // 调用支付宝客户端进行支付
            val alipay = PayTask(activity)
            val result = alipay.payV2(payInfo, true)
            val payResult = AlipayResult(result)
            val resultStatus = payResult.resultStatus
            val intent = Intent()
            intent.action = helper.getActionName()
            // Only status "9000" is success; any other status, including null when the result map
            // lacks resultStatus, broadcasts failure.
            if (TextUtils.equals(resultStatus, "9000")) {
                intent.putExtra("alipayResult", helper.successCode)
            } else {
                intent.putExtra("alipayResult", helper.failureCode)
            }
            (activity as BaseActivity).sendLocalBroadcast(intent)
        }
    }

    private object Holder {
        val Helper = AlipayHelper()
    }
}
