/*
 * Receives control when DingTalk returns from a share. onCreate builds the share API with
 * DingTalkHelper.appId and passes the launching intent to it, and the API calls back onResp.
 * onResp forwards the result code as a local broadcast and closes the activity.
 */
package com.galbeto.fauna.doduo.ddshare

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler
import com.android.dingtalk.share.ddsharemodule.IDDShareApi
import com.android.dingtalk.share.ddsharemodule.message.BaseReq
import com.android.dingtalk.share.ddsharemodule.message.BaseResp
import com.galbeto.fauna.dingtalk.DingTalkHelper
import com.galbeto.fauna.doduo.config.Constants
import com.galbeto.fauna.doduo.util.ULog

class DDShareActivity : Activity(), IDDAPIEventHandler {

    private var shareApi: IDDShareApi? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // Errors are only logged. Since finish is called only in onResp, a failure here leaves
            // this activity open.
            shareApi = DDShareApiFactory.createDDShareApi(this, DingTalkHelper.appId, false)
            shareApi!!.handleIntent(intent, this)
        } catch (e: Exception) {
            ULog.errorWithTag(e.message)
        }
    }

    override fun onResp(baseResp: BaseResp) {
        val intent = Intent()
        intent.action = Constants.dingTalkShareAction
        // Receivers must register on LocalBroadcastManager for Constants.dingTalkShareAction and
        // read the code under this key; a global receiver will not see it.
        intent.putExtra("dingtalkShareResult", baseResp.mErrCode)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        finish()
    }

    /**
     * Incoming requests are ignored; only responses are forwarded.
     */
    override fun onReq(baseReq: BaseReq) {

    }
}
