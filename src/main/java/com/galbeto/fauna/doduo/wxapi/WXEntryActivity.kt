/*
 * Receives callbacks from the WeChat SDK, turns each response into a local broadcast, then
 * finishes the activity. onCreate and onNewIntent pass the incoming intent to IWXAPI.handleIntent,
 * which calls back onResp. onResp picks one of three broadcast actions. An auth response whose
 * state matches the login tag becomes a login result. A mini program launch becomes a pay result.
 * Every other response becomes a share result.
 */
package com.galbeto.fauna.doduo.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.galbeto.fauna.doduo.config.Constants
import com.galbeto.fauna.doduo.util.ULog
import com.galbeto.flora.library.wechat.WeChatHelper

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    /**
     * Created in onCreate; onNewIntent relies on that having run, which Android ensures before
     * delivering a new intent to a live instance.
     */
    private var wxApi: IWXAPI? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wxApi = WXAPIFactory.createWXAPI(this, WeChatHelper.payAppId)
        wxApi!!.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent pointing at the newest intent rather than the one that first
        // started the activity.
        setIntent(intent)
        wxApi!!.handleIntent(intent, this)
    }

    override fun onResp(baseResp: BaseResp) {
        var intent = Intent()
        try {
            // A response of any other class throws ClassCastException here, which is swallowed so
            // control falls through to the type check below.
            val resp = baseResp as SendAuth.Resp

            if (TextUtils.equals(resp.state, "doduo_wechat_login")) {
                intent.action = Constants.WECHAT_LOGIN_RESULT_ACTION
                intent.putExtra("wechatLoginResult", resp.errCode)
                intent.putExtra("wechatLoginResultCode", resp.code)
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                // finish and return keep the same intent from also being sent as a share result
                // further down.
                finish()
                return
            }

        } catch (e: ClassCastException) {

        }

        // Mini program launch responses are read as WXLaunchMiniProgram.Resp. Every other type, including auth
        // responses with another state, is reported as a share result.
        if (baseResp.type == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            //小程序回调数据在WXLaunchMiniProgram.Resp中
            val resp = baseResp as WXLaunchMiniProgram.Resp
            // A null extMsg becomes an empty string and so reports -1, while an extMsg containing
            // "respCode=0000" anywhere reports 0.
            val extraData = resp.extMsg?.trim() ?: ""
            ULog.print("MicroMsg.SDK WXEntryActivity.onResp.extraData: $extraData")
            // 微信支付回调结果
            val wxPayIntent = Intent()
            wxPayIntent.action = Constants.WECHAT_PAY_RESULT_ACTION
            wxPayIntent.putExtra("wechatResult", if (extraData.contains("respCode=0000")) 0 else -1)
            LocalBroadcastManager.getInstance(this).sendBroadcast(wxPayIntent)
        } else {
            // 分享回调结果
            intent.action = Constants.WECHAT_SHARE_RESULT_ACTION
            intent.putExtra("wechatShareResult", baseResp.errCode)
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        }
        finish()
    }

    override fun onReq(baseReq: BaseReq) {}
}
