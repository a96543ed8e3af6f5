/*
 * Builds HuaweiPushActivity with Robolectric, with and without an "extra" payload, and gives it
 * window focus after setup. In both cases it must start MainActivity and be finishing. When a
 * payload is present, it is forwarded as JSON under "doduoHuaweiPushInfo".
 */
package com.galbeto.fauna.doduo.receiver

import android.content.Intent
import com.galbeto.fauna.doduo.AppTestRunner
import com.galbeto.fauna.doduo.activity.MainActivity
import com.galbeto.fauna.doduo.api.entity.PushInfo
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A Huawei notification click hands its payload to the main screen and closes itself. */
@RunWith(AppTestRunner::class)
class HuaweiPushActivityTest {

    @Test
    fun clickForwardsThePayloadToTheMainScreen() {
        val intent = Intent(RuntimeEnvironment.getApplication(), HuaweiPushActivity::class.java)
            .putExtra("extra", """{"code":"weex","name":"sqdd/order/orderList.weex.js","msgType":"system"}""")
        // Window focus is delivered after setup and before the started activity is read, so the
        // check covers what the activity does by the time it has focus.
        val activity = Robolectric.buildActivity(HuaweiPushActivity::class.java, intent).setup().windowFocusChanged(true).get()

        val main = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // The forwarded text is parsed back into PushInfo with Gson, and only its name is compared
        // to the payload's.
        val forwarded = Gson().fromJson(main.getStringExtra("doduoHuaweiPushInfo"), PushInfo::class.java)
        assertEquals("sqdd/order/orderList.weex.js", forwarded.name)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun clickWithoutPayloadStillOpensTheMainScreen() {
        val intent = Intent(RuntimeEnvironment.getApplication(), HuaweiPushActivity::class.java)
        // The Intent carries no "extra", yet the activity is still expected to open the main
        // screen and finish.
        val activity = Robolectric.buildActivity(HuaweiPushActivity::class.java, intent).setup().windowFocusChanged(true).get()

        val main = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
