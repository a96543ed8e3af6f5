/*
 * fetch runs off the UI thread and turns the JSON options into an OkHttp request. A new client is
 * built for each call, and the timeout is applied to connect, read and write alike. The progress
 * callback gets readyState 1 just before the call is queued. The result, or the error map, is then
 * delivered from OkHttp's callback thread. defaultTimeout is kept in the companion, so it is
 * shared by all module instances.
 */
package com.galbeto.fauna.weex.http

import com.google.gson.Gson
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule
import com.galbeto.fauna.weex.base.WXCallbackManager
import com.galbeto.fauna.weex.bean.NetErrorRequestParam
import com.galbeto.fauna.weex.bean.errorTypeWeex
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * The `stream` module: pages fetch over HTTP with it. fetch takes the options as JSON
 * ({method, url, headers, body, type: "json"|"text", timeout in ms}) and answers callback with
 * {status, ok, statusText, headers, data}; data is parsed when type is "json". Failed requests are
 * also reported to WXCallbackManager as weex net errors.
 */
class WXStreamModule : WXModule() {

    @JSMethod(uiThread = false)
    fun fetch(optionsStr: String?, callback: JSCallback?, progressCallback: JSCallback?) {
        val options = try {
            // A null options string becomes "", which JSONObject rejects, so it gets the same
            // ERR_INVALID_REQUEST as malformed JSON.
            JSONObject(optionsStr ?: "")
        } catch (e: Exception) {
            callback?.invoke(errorResult("ERR_INVALID_REQUEST"))
            return
        }
        val url = options.optString("url")
        // Uppercasing lets "get" or "head" also go without a body below.
        val method = options.optString("method", "GET").uppercase()
        val type = options.optString("type", "text")
        // The shared default is read at call time, so setDefaultTimeout only affects later
        // fetches. With timeout 5000, each of the three timeouts is 5 s.
        val timeout = options.optLong("timeout", defaultTimeout.toLong())
        val builder = try {
            // A missing url gives "", and OkHttp rejects that with IllegalArgumentException, so it
            // is reported as ERR_INVALID_REQUEST.
            Request.Builder().url(url)
        } catch (e: IllegalArgumentException) {
            callback?.invoke(errorResult("ERR_INVALID_REQUEST"))
            return
        }
        // Used as the body's media type unless a headers entry named Content-Type, in any letter
        // case, overrides it.
        var contentType = "application/x-www-form-urlencoded"
        options.optJSONObject("headers")?.let { headers ->
            for (name in headers.keys()) {
                val value = headers.optString(name)
                if (name.equals("Content-Type", true)) contentType = value
                builder.header(name, value)
            }
        }
        val body = if (options.has("body")) options.optString("body") else null
        // OkHttp rejects a body on GET and HEAD. Every other method gets one, and a missing "body"
        // becomes a zero-length body with contentType.
        builder.method(method, if (method == "GET" || method == "HEAD") null else (body ?: "").toRequestBody(contentType.toMediaTypeOrNull()))

        // Each client has its own connection pool, so connections are not reused across fetches.
        val client = OkHttpClient.Builder()
            .connectTimeout(timeout, TimeUnit.MILLISECONDS)
            .readTimeout(timeout, TimeUnit.MILLISECONDS)
            .writeTimeout(timeout, TimeUnit.MILLISECONDS)
            .build()
        progressCallback?.invoke(hashMapOf<String, Any>("readyState" to 1))
        client.newCall(builder.build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                reportError(url, optionsStr, e.message)
                callback?.invoke(errorResult("ERR_CONNECT_FAILED"))
            }

            override fun onResponse(call: Call, response: Response) {
                // string() reads the whole body into memory and closes it.
                val text = response.body?.string() ?: ""
                val result = HashMap<String, Any?>()
                result["status"] = response.code
                result["ok"] = response.isSuccessful
                result["statusText"] = response.message
                // toMap keeps one value per name, the last one seen, so for repeated headers such
                // as several Set-Cookie only the last one is returned.
                result["headers"] = response.headers.toMap()
                // Gson maps JSON objects to maps, arrays to lists and numbers to Double.
                // Unparseable text gives null data while status and ok are still filled in.
                result["data"] = if (type == "json") parseJson(text) else text
                // Non-2xx answers are reported as net errors with the body text, but the page
                // still gets the full result with ok false.
                if (!response.isSuccessful) reportError(url, optionsStr, text)
                callback?.invoke(result)
            }
        })
    }

    /**
     * Status -1 cannot be an HTTP code, so pages can tell a local or connection failure from a
     * server answer.
     */
    private fun errorResult(statusText: String): HashMap<String, Any> =
        hashMapOf("status" to -1, "ok" to false, "statusText" to statusText)

    private fun parseJson(text: String): Any? = try {
        Gson().fromJson(text, Any::class.java)
    } catch (e: Exception) {
        null
    }

    private fun reportError(url: String, requestJson: String?, responseJson: String?) {
        WXCallbackManager.instance.dispatchNetError(NetErrorRequestParam(
            requestUrl = url,
            wxRequestJson = requestJson,
            currentTimeMills = System.currentTimeMillis(),
            wxResponseJson = responseJson,
            errorType = errorTypeWeex))
    }

    companion object {
        /** Milliseconds; the app sets it from the server's timeout settings. */
        private var defaultTimeout = 30 * 1000

        @JvmStatic
        fun setDefaultTimeout(timeout: Int) {
            defaultTimeout = timeout
        }
    }
}
