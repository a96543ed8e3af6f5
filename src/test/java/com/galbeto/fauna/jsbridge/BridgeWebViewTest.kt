/*
 * Follows one JS bridge call through BridgeWebView, reading Robolectric's last loaded URL to see
 * what the native side sent to the page.
 */
package com.galbeto.fauna.jsbridge

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BridgeWebViewTest {
    /** A call made before the page has loaded waits; once sent, the page's answer reaches the caller's callback. */
    @Test
    fun pageAnswerReachesTheCallback() {
        val web = BridgeWebView(RuntimeEnvironment.getApplication())
        val answers = mutableListOf<String>()
        web.callHandler("notify", "{\"notiName\":\"shareResult\"}") { answers.add(it) }
        assertEquals(null, shadowOf(web).lastLoadedUrl)

        // Sending the held messages loads a javascript: URL with the message JSON. Setting the
        // list to null lets later calls go out directly.
        web.startupMessages.forEach { web.dispatchMessage(it) }
        web.startupMessages = null
        val sent = shadowOf(web).lastLoadedUrl
        assertTrue(sent.startsWith("javascript:WebViewJavascriptBridge._handleMessageFromNative("))
        // The message JSON sits escaped inside that URL, so the pattern matches backslash-quoted
        // keys. The captured id is what the page's answer must name as responseId.
        val callbackId = Regex("callbackId\\\\\":\\\\\"([^\\\\]+)").find(sent)!!.groupValues[1]

        web.flushMessageQueue()
        assertEquals("javascript:WebViewJavascriptBridge._fetchQueue();", shadowOf(web).lastLoadedUrl)
        web.handleReturnData("yy://return/_fetchQueue/[{\"responseId\":\"$callbackId\",\"responseData\":\"ok\"}]")

        assertEquals(listOf("ok"), answers)
    }
}
