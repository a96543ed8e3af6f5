/*
 * OkHttp interceptor that rewrites each outgoing request. It sets an optional User-Agent and
 * Cookie, fixed Accept and Accept-Language values, and then every non-null entry of headerMap. For
 * GET requests it also adds a _t query parameter holding the current time in milliseconds, unless
 * one is already present.
 */
package com.galbeto.fauna.doduo.api.base

import android.text.TextUtils
import java.util.ArrayList
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class UserAgentInterceptor(
    private val userAgent: String?,
    private val cookieStr: String?,
    private val headerMap: Map<String, String>?
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val requestBuilder = originalRequest.newBuilder()
        if (!TextUtils.isEmpty(userAgent)) {
            requestBuilder.header(
                "User-Agent",
                userAgent!!
            )
        }
        if (!TextUtils.isEmpty(cookieStr)) {
            requestBuilder.header(
                "Cookie",
                cookieStr!!
            )
        }
        // header replaces any existing value, so a headerMap entry with the same name overrides
        // User-Agent, Cookie, Accept or the language set here.
        requestBuilder.header("Accept", "*/*")
        requestBuilder.header("Accept-Language", "zh-cn")
        if (headerMap != null && headerMap.isNotEmpty()) {
            val keys = ArrayList(headerMap.keys)
            for (key in keys) {
                val value = headerMap[key] ?: continue
                requestBuilder.header(key, value)
            }
        }
        var request: Request = requestBuilder.build()
        // The method is matched ignoring case. A fresh _t value gives each GET a distinct URL, so
        // caches do not serve an earlier reply.
        if (request.method.compareTo("get", ignoreCase = true) == 0) {
            val originalHttpUrl = originalRequest.url
            val url = if(originalHttpUrl.queryParameter("_t") != null) originalHttpUrl else originalHttpUrl
                .newBuilder()
                .addQueryParameter("_t", System.currentTimeMillis().toString())
                .build()
            request = requestBuilder.url(url).build()
        }
        return chain.proceed(request)
    }
}
