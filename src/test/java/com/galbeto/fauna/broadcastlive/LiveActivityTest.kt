package com.galbeto.fauna.broadcastlive

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.support.v7.widget.RecyclerView
import backend.TestBackend
import com.easemob.easeui.BaseMessage
import com.easemob.easeui.MessageHelper
import com.galbeto.fauna.broadcastlive.bean.LiveRoomInfo
import com.galbeto.fauna.broadcastlive.bean.UserForbidInfo
import com.galbeto.fauna.doduo.AppTestRunner
import com.galbeto.fauna.doduo.activity.login.waitFor
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** The live room asks the app (LiveReceiver) for its goods and coupons by broadcast and shows them. */
@RunWith(AppTestRunner::class)
class LiveActivityTest {

    /**
     * roomStatus defaults to 1. The live-start test passes 0.
     */
    private fun openRoom(userId: Long, roomStatus: Int = 1): LiveActivity {
        val room = LiveRoomInfo().apply {
            id = 1L; roomId = 1L; chatRoomId = "1"; anchorName = "主播"; status = roomStatus; rtmpLiveUrl = "rtmp://live/1"
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), LiveActivity::class.java)
            .putExtra("liveRoomInfo", room).putExtra("userId", userId)
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(LiveActivity::class.java, intent).setup().get()
    }

    @Test
    fun roomShowsTheTermGoodsAndCouponsFromTheServer() {
        val activity = openRoom(5L)
        val goodsText = activity.findViewById<TextView>(R.id.goods_text)

        // A single deadline covers both waiting loops, so the coupon loop gets only what is left
        // of the 10 s.
        val deadline = System.currentTimeMillis() + 10_000
        while (goodsText.text.isEmpty() && System.currentTimeMillis() < deadline) {
            // idleFor advances the looper clock and runs due tasks. The sleep gives background
            // threads real time to deliver server responses.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertEquals("宝贝(3)", goodsText.text.toString())

        // the coupon icon opens the coupon list once the room's coupons have arrived
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (app.latestPopupWindow?.isShowing != true && System.currentTimeMillis() < deadline) {
            activity.findViewById<View>(R.id.coupon_icon_img).performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertEquals(1, (app.latestPopupWindow.contentView as RecyclerView).adapter!!.itemCount)
    }

    @Test
    fun bannedViewerSeesTheBanCountdownAndAnUnbannedOneIsSentToTheLoginChoice() {
        // The ban is recorded for user 6 in chat room "1", the same chatRoomId that openRoom sets.
        TestBackend.server.forbidTalk(6L, "1")
        val banned = openRoom(6L)
        val label = banned.findViewById<TextView>(R.id.user_was_forbid)
        waitFor { label.text.startsWith("您已被禁言 ") }
        assertTrue(label.text.toString(), label.text.matches(Regex("您已被禁言 23:59:\\d\\d"))) // counts down to the end of a one-day ban
        label.performClick()
        // A click by a banned viewer starts no activity.
        assertNull(shadowOf(banned).nextStartedActivity)

        val free = openRoom(5L)
        // User 5 has no ban, so the same click leads to the login choice screen.
        free.findViewById<View>(R.id.user_was_forbid).performClick()
        assertEquals("com.galbeto.fauna.doduo.activity.login.ChooseLoginTypeActivity",
            shadowOf(free).nextStartedActivity.component!!.className)
    }

    @Test
    fun banEndsWhenItsCountdownRunsOut() {
        val room = openRoom(7L)
        val label = room.findViewById<TextView>(R.id.user_was_forbid)
        // Runs on the test thread with a ban ending 3 s from now, in the "yyyy-MM-dd HH:mm:ss"
        // form the runnable parses.
        ForbidInfoRunnable(room, UserForbidInfo().apply {
            userId = 7L; isForbid = "Y"
            forbidDate = LocalDateTime.now().plusSeconds(3).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        }).run()
        assertTrue(label.text.startsWith("您已被禁言"))
        // Five seconds of looper time passes the 3 s end, so the countdown finishes and the label
        // shows the chat hint again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals("跟主播聊什么？", label.text.toString())
    }

    @Test
    fun roomOpenedBeforeItWentLiveTakesTheLiveStartMessage() {
        val waiting = openRoom(5L, roomStatus = 0)
        // The message has action "liveStart" and goes through MessageHelper, as a chat message
        // would. The waiting room then shows its loading image.
        MessageHelper.getInstance().notifyReceiveNewMsg(BaseMessage().apply { jsonObject = JSONObject("{\"action\":\"liveStart\"}") })
        assertEquals(View.VISIBLE, waiting.findViewById<View>(R.id.loading_img).visibility)
    }
}
