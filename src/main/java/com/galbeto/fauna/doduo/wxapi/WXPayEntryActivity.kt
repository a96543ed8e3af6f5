/*
 * Receives WeChat payment callbacks. The SDK handler is created in onCreate and given each new
 * intent, and it calls onResp. onResp broadcasts the pay response's errCode under the same action
 * and extra key that the mini program path of WXEntryActivity uses, then closes the activity.
 */
package com.galbeto.fauna.doduo.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.galbeto.fauna.doduo.config.Constants
import com.galbeto.flora.library.wechat.WeChatHelper

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    private var wxApi: IWXAPI? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wxApi = WXAPIFactory.createWXAPI(this, WeChatHelper.payAppId)
        wxApi!!.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        wxApi!!.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq) {}

    /**
     * Responses of any other type send nothing and leave the activity open, just as onReq ignores
     * every incoming request.
     */
    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // 微信支付回调
            val wxPayIntent = Intent()
            wxPayIntent.action = Constants.WECHAT_PAY_RESULT_ACTION
            wxPayIntent.putExtra("wechatResult", resp.errCode)
            LocalBroadcastManager.getInstance(this).sendBroadcast(wxPayIntent)
            finish()
        }
    }
}
