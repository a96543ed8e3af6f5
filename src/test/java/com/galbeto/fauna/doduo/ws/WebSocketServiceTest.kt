/*
 * Runs WebSocketService against the WebSocket server that TestBackend provides. One helper logs a
 * user in through the server's login URL and stores the user and the WebSocket prefix in
 * SharedPreferencesManager. Another retries a push until a connection for that user takes it. The
 * tests expect three things: a pushed JSON text reaches the Weex instance held by DoDuoChatUtils
 * as a rescueMissionNotice event; a message handled while no instance is set is not delivered
 * later; and a closed client is opened again.
 */
package com.galbeto.fauna.doduo.ws

import android.os.Looper
import backend.TestBackend
import com.galbeto.fauna.doduo.AppTestRunner
import com.galbeto.fauna.doduo.api.entity.UserInfo
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.doduo.util.DoDuoChatUtils
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.taobao.weex.WXSDKInstance
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/** The WebSocket service: what the server pushes reaches the main page; a closed link comes back. */
@RunWith(AppTestRunner::class)
class WebSocketServiceTest {

    private val server = TestBackend.server

    /** Logs a new user in on the server and stores it and the WebSocket prefix, as login and metadata do. */
    private fun loggedInUser(code: String): String {
        val login = URL(server.url() + "/fauna/user/login?loginType=wechat&weChatCode=" + code).readText()
        val user = Gson().fromJson(JsonParser.parseString(login).asJsonObject["data"], UserInfo::class.java)
        val spm = SharedPreferencesManager.requireInstance()
        spm.setUserInfo(user)
        spm.setWsPrefix(server.wsUrl() + "/ws/")
        // Returned as text because sendToUser picks connections by the user id string.
        return user.id.toString()
    }

    private fun sendWhenConnected(userId: String, text: String): Boolean {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            // A count above zero means at least one connection of this user took the text. Until
            // then it retries every 50 ms, and it returns false after 10 seconds.
            if (server.sendToUser(userId, text) > 0) return true
            Thread.sleep(50)
        }
        return false
    }

    @Test
    fun serverMessageReachesThePageAsGlobalEvent() {
        val userId = loggedInUser("ws-notice")
        val events = CopyOnWriteArrayList<Pair<String, Any?>>()
        DoDuoChatUtils.getInstance().wxInstance = WXSDKInstance(RuntimeEnvironment.getApplication()).apply {
            addEventListener { _, type, data -> events.add(type to data) }
        }

        val service = Robolectric.buildService(WebSocketService::class.java).create().startCommand(0, 1).get()
        // The result is not checked here; if the push never lands, the event wait below times out
        // and the assertion fails.
        sendWhenConnected(userId, """{"missionId":7}""")
        val deadline = System.currentTimeMillis() + 10_000
        while (events.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        service.onDestroy()
        // The number arrives as the Double 7.0, so the expected map must use 7.0; an Int 7 would
        // not compare equal.
        assertEquals(listOf("rescueMissionNotice" to mapOf("missionId" to 7.0)), events)
    }

    @Test
    fun aMessageThatCameBeforeThePageReachesItWhenSentAgain() {
        val chat = DoDuoChatUtils.getInstance()
        chat.wxInstance = null
        chat.handleWsMessage("""{"missionId":8}""")
        val events = CopyOnWriteArrayList<Pair<String, Any?>>()
        chat.wxInstance = WXSDKInstance(RuntimeEnvironment.getApplication()).apply {
            addEventListener { _, type, data -> events.add(type to data) }
        }
        chat.handleWsMessage("""{"missionId":8}""")
        // The listener was added only after the first call and exactly one event is seen, so the
        // first message was not kept and replayed when the instance was set.
        assertEquals(listOf("rescueMissionNotice" to mapOf("missionId" to 8.0)), events)
    }

    @Test
    fun heartbeatReconnectsAClosedConnection() {
        val userId = loggedInUser("ws-reconnect")
        val service = Robolectric.buildService(WebSocketService::class.java).create().startCommand(0, 1).get()
        assertTrue(sendWhenConnected(userId, "{}"))
        // Waits until the service's own client reports open, so the close below acts on a live
        // connection.
        while (!service.client.isOpen) Thread.sleep(10)

        // closeBlocking returns only after the close completes, so isOpen is already false on the
        // next line.
        service.client.closeBlocking()
        assertFalse(service.client.isOpen)
        val deadline = System.currentTimeMillis() + 10_000
        while (!service.client.isOpen && System.currentTimeMillis() < deadline) {
            // Each pass moves the main looper 10 seconds ahead, so delayed main-thread tasks run
            // without real waiting. The sleep gives the connection thread time to open.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
            Thread.sleep(50)
        }

        assertTrue(service.client.isOpen)
        // A second push that lands proves the server accepted the new connection for the same
        // user.
        assertTrue(sendWhenConnected(userId, "{}"))
        service.onDestroy()
    }
}
