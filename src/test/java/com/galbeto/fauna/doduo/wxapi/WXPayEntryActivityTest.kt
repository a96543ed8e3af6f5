/*
 * Checks the pay result path from the WeChat SDK into the app. The SDK's MMessageActV2.send packs
 * a PayResp with errCode -2 into an intent aimed at the app's WXPayEntryActivity, and that
 * activity is built from it. The test expects one local broadcast with WECHAT_PAY_RESULT_ACTION
 * carrying -2 under wechatResult, and the activity finishing.
 */
package com.galbeto.fauna.doduo.wxapi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.galbeto.fauna.doduo.config.Constants
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WXPayEntryActivityTest {
    /** WeChat answers a pay request: the pay entry activity broadcasts the result code to the page's host. */
    @Test
    fun weChatPayAnswerIsBroadcastAsPayResult() {
        val app = RuntimeEnvironment.getApplication()
        val received = mutableListOf<Intent>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {
                received.add(intent)
            }
        }, IntentFilter(Constants.WECHAT_PAY_RESULT_ACTION))

        val extras = Bundle()
        PayResp().apply { errCode = -2; prepayId = "prepay-1" }.toBundle(extras)
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token")
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = app.packageName + ".wxapi.WXPayEntryActivity"
            content = "weixin://sendresp"
            bundle = extras
        })
        // Robolectric records the started intent rather than launching it; taking it here lets the
        // activity see exactly what the SDK packed.
        val fromWeChat = shadowOf(app).nextStartedActivity

        val activity = Robolectric.buildActivity(WXPayEntryActivity::class.java, fromWeChat).setup().get()

        assertEquals(1, received.size)
        // The default 0 differs from -2, so a missing wechatResult extra fails the check.
        assertEquals(-2, received[0].getIntExtra("wechatResult", 0))
        assertTrue(activity.isFinishing)
    }
}
