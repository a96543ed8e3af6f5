/*
 * Calls WXStreamModule.fetch with JSON option strings and takes the map passed to the JSCallback
 * from a one-slot queue. It checks a JSON request that succeeds, a connection that fails and is
 * reported, and options that are rejected.
 */
package com.galbeto.fauna.weex.http

import backend.TestBackend
import com.galbeto.fauna.doduo.AppTestRunner
import com.galbeto.fauna.weex.base.WXCallbackManager
import com.galbeto.fauna.weex.base.WXCallbacks
import com.galbeto.fauna.weex.bean.NetErrorRequestParam
import com.taobao.weex.bridge.JSCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import java.net.ServerSocket
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(AppTestRunner::class)
class WXStreamModuleTest {
    /**
     * Capacity 1: a second put blocks until the first answer is taken, so each fetch must be
     * polled before the next.
     */
    private val answers = ArrayBlockingQueue<Map<*, *>>(1)
    private val callback = JSCallback { answers.put(it as Map<*, *>) }
    @After
    fun tearDown() {
        // The net-error callback is held by a shared manager instance, so it is cleared after each
        // test to keep one test's listener from seeing another's failures.
        WXCallbackManager.instance.clearNetErrorCallback()
    }

    private fun fetch(options: String): Map<*, *> {
        WXStreamModule().fetch(options, callback, null)
        // poll gives null after 10 seconds, and the !! then fails the test instead of letting it
        // hang.
        return answers.poll(10, TimeUnit.SECONDS)!!
    }

    @Test
    fun pageFetchesJsonFromTheServer() {
        val answer = fetch("""{"url":"${TestBackend.server.url()}/fauna/app/metaData","type":"json"}""")
        assertEquals(200, answer["status"])
        assertEquals(true, answer["ok"])
        assertEquals(true, (answer["data"] as Map<*, *>)["success"])
    }

    @Test
    fun failedRequestIsAnsweredAndReportedAsWeexNetError() {
        // Binds a free port and closes it at once, so a connection to that port is refused.
        val port = ServerSocket(0).use { it.localPort }
        var reported: NetErrorRequestParam? = null
        WXCallbackManager.instance.setNetErrorCallback(object : WXCallbacks.NetErrorCallback {
            override fun onNetError(param: NetErrorRequestParam?) {
                reported = param
            }
        })
        val answer = fetch("""{"url":"http://127.0.0.1:$port/x","method":"POST","body":"a=1"}""")
        assertEquals(-1, answer["status"])
        assertEquals("ERR_CONNECT_FAILED", answer["statusText"])
        assertNotNull(reported)
        assertEquals("weex", reported!!.errorType)
        assertEquals("http://127.0.0.1:$port/x", reported!!.requestUrl)
    }

    @Test
    fun malformedOptionsAreRejected() {
        assertEquals("ERR_INVALID_REQUEST", fetch("not json")["statusText"])
        assertEquals("ERR_INVALID_REQUEST", fetch("""{"url":"no scheme"}""")["statusText"])
    }
}
