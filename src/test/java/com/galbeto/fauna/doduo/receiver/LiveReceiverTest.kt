/*
 * Drives LiveReceiver directly with a live-room request intent and checks the broadcast it sends
 * back. The request helper registers a listener for the answer action on the Robolectric
 * application before calling onReceive, then pumps the main looper until an answer arrives or ten
 * seconds pass. Each test names the request type, the answer action and the request's extras, then
 * reads the typed result extra out of the returned intent.
 */
package com.galbeto.fauna.doduo.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import com.galbeto.fauna.broadcastlive.bean.LiveCouponInfo
import com.galbeto.fauna.broadcastlive.bean.LiveGoodsView
import com.galbeto.fauna.doduo.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The live room asks the app for data by broadcast; LiveReceiver answers from the server. */
@RunWith(AppTestRunner::class)
class LiveReceiverTest {

    /** Sends the live room's request of [type] and waits for the answer on [answerAction]. */
    private fun request(type: String, answerAction: String, extras: Intent.() -> Unit): Intent {
        val app = RuntimeEnvironment.getApplication()
        var answer: Intent? = null
        // Registered before onReceive, so an answer broadcast during the call is still caught;
        // each delivery overwrites the captured intent, so the last answer wins.
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                answer = intent
            }
        }, IntentFilter(answerAction))

        LiveReceiver().onReceive(app, Intent("com.galbeto.fauna.requestNetworkAction").putExtra("type", type).apply(extras))

        // Broadcasts to registered receivers are delivered through the main looper, so it is idled
        // on each round, and the short sleep lets background work progress.
        val deadline = System.currentTimeMillis() + 10_000
        while (answer == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // If no answer came within ten seconds this throws NullPointerException, which fails the
        // test.
        return answer!!
    }

    @Test
    fun goodsRequestAnswersWithTheTermGoods() {
        val answer = request("queryLiveGoodsNew", "com.galbeto.fauna.goodsListAction") { putExtra("termId", 1L) }
        @Suppress("UNCHECKED_CAST")
        val goods = answer.getSerializableExtra("liveGoodsResult") as List<LiveGoodsView>
        assertEquals("all", answer.getStringExtra("goodsType"))
        assertEquals(listOf("机油滤清器", "刹车片套装", "雨刮器"), goods.map { it.goodsName })
    }

    @Test
    fun couponShowRequestAnswersWithTheCoupon() {
        // what LiveActivity sends when the anchor shows a coupon
        val answer = request("liveCouponShow", "com.galbeto.fauna.couponShowAction") { putExtra("liveCouponShowId", 1L) }
        assertEquals("直播专享券", (answer.getSerializableExtra("liveCouponShowResult") as LiveCouponInfo).couponsName)
    }
}
