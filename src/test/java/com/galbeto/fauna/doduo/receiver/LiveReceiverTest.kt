package com.galbeto.fauna.doduo.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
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

    @Test
    fun goodsRequestAnswersWithTheTermGoods() {
        val app = RuntimeEnvironment.getApplication()
        var answer: Intent? = null
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                answer = intent
            }
        }, IntentFilter("com.galbeto.fauna.goodsListAction"))

        LiveReceiver().onReceive(app, Intent("com.galbeto.fauna.requestNetworkAction")
            .putExtra("type", "queryLiveGoodsNew").putExtra("termId", 1L))

        val deadline = System.currentTimeMillis() + 10_000
        while (answer == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        @Suppress("UNCHECKED_CAST")
        val goods = answer!!.getSerializableExtra("liveGoodsResult") as List<LiveGoodsView>
        assertEquals("all", answer!!.getStringExtra("goodsType"))
        assertEquals(listOf("机油滤清器", "刹车片套装", "雨刮器"), goods.map { it.goodsName })
    }
}
