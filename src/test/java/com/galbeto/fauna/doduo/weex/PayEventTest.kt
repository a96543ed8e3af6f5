/*
 * Checks the pay event of DoduoWeexModule, whose payParam is a JSON string with a payId. For
 * hzBankAlipay, the requestParam URL is started as the data of a new activity and the callback is
 * held. Opening HandleAlipayIntentActivity with a result URI later answers that held callback. An
 * unrecognised payId starts nothing.
 */
package com.galbeto.fauna.doduo.weex

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.galbeto.fauna.doduo.AppTestRunner
import com.galbeto.fauna.doduo.activity.WeexActivity
import com.galbeto.fauna.doduo.activity.common.HandleAlipayIntentActivity
import com.taobao.weex.bridge.JSCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class PayEventTest {
    /** A bank Alipay payment opens the bank's URL; the result the bank sends back reaches the page's callback. */
    @Test
    fun payResultReachesThePage() {
        val page = Robolectric.buildActivity(WeexActivity::class.java).setup().get()
        val module = DoduoWeexModule().apply { mWXSDKInstance = page.getWxInstance() }
        val results = mutableListOf<Any?>()

        module.handleEvent("pay", mapOf("payParam" to """{"payId":"hzBankAlipay","requestParam":"bankpay://pay?o=1"}"""),
            JSCallback { results.add(it) })
        // nextStartedActivity takes the intent off the page's shadow, so it can be read only once.
        assertEquals("bankpay://pay?o=1", shadowOf(page).nextStartedActivity.dataString)

        // Opening this activity with the result URI is how the bank's answer comes back into the
        // app; the following idle runs the work it posted to the main looper.
        Robolectric.buildActivity(HandleAlipayIntentActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("sqddappstorealipay://result?flag=true"))).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // A flag=true result reaches the page as alipayResult "0", and exactly one answer is
        // expected.
        assertEquals(listOf(mapOf("alipayResult" to "0")), results)
    }

    /** A payment of a kind the app doesn't know only tells the user so. */
    @Test
    fun unknownPayIdStartsNothing() {
        val page = Robolectric.buildActivity(WeexActivity::class.java).setup().get()
        val module = DoduoWeexModule().apply { mWXSDKInstance = page.getWxInstance() }

        // With a null callback, this case is judged only by what the page starts.
        module.handleEvent("pay", mapOf("payParam" to """{"payId":"unionPay"}"""), null)

        assertEquals(null, shadowOf(page).nextStartedActivity)
    }
}
