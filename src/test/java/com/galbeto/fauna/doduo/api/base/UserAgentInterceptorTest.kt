/*
 * Plain JUnit tests for UserAgentInterceptor, built with a fixed user agent, a cookie string and
 * one extra header. On a GET it adds these headers and a "_t" query parameter. A "_t" already in
 * the URL is kept, and a POST gets the headers but no "_t".
 */
package com.galbeto.fauna.doduo.api.base

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test

class UserAgentInterceptorTest {
    /**
     * Written by the capturing interceptor on each call, so it holds the request from the latest
     * send only.
     */
    private var sent: Request? = null

    /**
     * UserAgentInterceptor is added before the capturing interceptor, so the returned request is
     * the rewritten one. The canned empty 200 response keeps the call off the network.
     */
    private fun send(request: Request): Request {
        val client = OkHttpClient.Builder()
            .addInterceptor(UserAgentInterceptor("agent/1", "a=b", mapOf("X-App" to "doduo")))
            .addInterceptor(Interceptor { chain ->
                sent = chain.request()
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200)
                    .message("OK").body("".toResponseBody()).build()
            }).build()
        client.newCall(request).execute().close()
        return sent!!
    }

    @Test
    fun getGetsHeadersAndATimestamp() {
        val r = send(Request.Builder().url("http://127.0.0.1/app.txt").build())
        assertEquals("agent/1", r.header("User-Agent"))
        assertEquals("a=b", r.header("Cookie"))
        assertEquals("doduo", r.header("X-App"))
        assertNotNull(r.url.queryParameter("_t"))
    }

    @Test
    fun givenTimestampAndPostBodiesAreLeftAlone() {
        // A URL already carrying _t=7 keeps that value instead of getting a fresh timestamp.
        assertEquals("7", send(Request.Builder().url("http://127.0.0.1/a?_t=7").build()).url.queryParameter("_t"))
        val post = send(Request.Builder().url("http://127.0.0.1/a").post("{}".toRequestBody()).build())
        // The POST body is "{}"; its URL gets no _t, yet the User-Agent header is still set.
        assertNull(post.url.queryParameter("_t"))
        assertEquals("agent/1", post.header("User-Agent"))
    }
}
