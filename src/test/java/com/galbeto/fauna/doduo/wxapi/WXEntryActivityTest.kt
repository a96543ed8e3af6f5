package com.galbeto.fauna.doduo.wxapi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.galbeto.fauna.doduo.config.Constants
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WXEntryActivityTest {
    /** WeChat answers the login request: the app's entry activity passes the code on to the login screen. */
    @Test
    fun weChatLoginAnswerIsBroadcastToTheLoginScreen() {
        val app = RuntimeEnvironment.getApplication()
        val received = mutableListOf<Intent>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {
                received.add(intent)
            }
        }, IntentFilter(Constants.wechatLoginAction))

        // What the WeChat app sends back: an auth response, through the SDK's own message channel.
        val extras = Bundle()
        SendAuth.Resp().apply { errCode = 0; code = "wx-auth-code"; state = "doduo_wechat_login" }.toBundle(extras)
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token")
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            content = "weixin://sendresp"
            bundle = extras
        })
        val fromWeChat = shadowOf(app).nextStartedActivity

        val activity = Robolectric.buildActivity(WXEntryActivity::class.java, fromWeChat).setup().get()

        assertEquals(1, received.size)
        assertEquals(0, received[0].getIntExtra("wechatLoginResult", -1))
        assertEquals("wx-auth-code", received[0].getStringExtra("wechatLoginResultCode"))
        assertTrue(activity.isFinishing)
    }
}
