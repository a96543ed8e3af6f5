/*
 * Each test wraps a JSON payload in an Intent with the Umeng click action, under the "message"
 * extra. It passes that Intent to UmengPushMessageReceiver.onReceive and reads the activity the
 * application then started. A "weex" code leads to WeexActivity with pageId and initParams, and a
 * "url" code to WebPageActivity with webUrl. Text that is not JSON starts nothing.
 */
package com.galbeto.fauna.doduo.push

import android.content.Intent
import com.galbeto.fauna.doduo.AppTestRunner
import com.galbeto.fauna.doduo.activity.WeexActivity
import com.galbeto.fauna.doduo.activity.common.WebPageActivity
import com.galbeto.fauna.doduo.config.Constants
import com.galbeto.fauna.doduo.receiver.UmengPushMessageReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A clicked push notification opens the page its payload names. */
@RunWith(AppTestRunner::class)
class PushPageTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun click(payload: String): Intent? {
        UmengPushMessageReceiver().onReceive(app, Intent(Constants.umengClickAction()).putExtra("message", payload))
        // Robolectric returns null when no activity was started, and removes the Intent it returns
        // from its queue.
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun weexPayloadOpensItsWeexPage() {
        // jsonParam is a JSON string nested in the payload; it reaches initParams unchanged, as
        // text.
        val page = click("""{"code":"weex","name":"sqdd/order/orderList.weex.js","jsonParam":"{\"tab\":1}"}""")!!
        assertEquals(WeexActivity::class.java.name, page.component!!.className)
        assertEquals("sqdd/order/orderList.weex.js", page.getStringExtra("pageId"))
        assertEquals("{\"tab\":1}", page.getStringExtra("initParams"))
    }

    @Test
    fun urlPayloadOpensTheWebPage() {
        val page = click("""{"code":"url","url":"https://example.com/notice"}""")!!
        assertEquals(WebPageActivity::class.java.name, page.component!!.className)
        assertEquals("https://example.com/notice", page.getStringExtra("webUrl"))
    }

    @Test
    fun malformedPayloadIsIgnored() {
        assertNull(click("not a payload"))
    }
}
