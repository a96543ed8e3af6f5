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
        val requestBuilder = originalRequest.n()
        // A null or empty userAgent or cookieStr is not applied.
        if (!TextUtils.isEmpty(userAgent)) {
            requestBuilder.n(
                "User-Agent",
                userAgent!!
            )
        }
        if (!TextUtils.isEmpty(cookieStr)) {
            requestBuilder.n(
                "Cookie",
                cookieStr!!
            )
        }
        requestBuilder.n("Accept", "*/*")
        requestBuilder.n("Accept-Language", "zh-cn")
        if (headerMap != null && headerMap.isNotEmpty()) {
            // Headers whose value is null are skipped.
            val keys = ArrayList(headerMap.keys)
            for (key in keys) {
                val value = headerMap[key] ?: continue
                requestBuilder.n(key, value)
            }
        }
        var request: Request = requestBuilder.b()
        // Only GET requests, with the method compared case-insensitively, get a "_t" parameter
        // holding the current epoch milliseconds. An existing "_t" is kept unchanged.
        if (request.m().compareTo("get", ignoreCase = true) == 0) {
            val originalHttpUrl = originalRequest.q()
            val url = if(originalHttpUrl.P("_t") != null) originalHttpUrl else originalHttpUrl
                .H()
                .g("_t", System.currentTimeMillis().toString())
                .h()
            // Rebuilding from the same builder keeps the headers set above.
            request = requestBuilder.D(url).b()
        }
        return chain.e(request)
    }
}
