/*
 * Bridges OkHttp's cookie callbacks to a PersistentCookieStore, storing each response cookie under
 * the response URL and returning the stored cookies for each request.
 */
package com.galbeto.fauna.doduo.api.base

import com.galbeto.fauna.doduo.util.DoduoCommonUtil
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * CookieJar backed by an optional PersistentCookieStore.
 */
class CookieManager() : CookieJar {
    /**
     * Stays null with the no-argument constructor; then nothing is saved and every request gets an
     * empty list.
     */
    private var cookieStore: PersistentCookieStore? = null

    constructor(cookieStore: PersistentCookieStore) : this() {
        this.cookieStore = cookieStore
    }

    override fun saveFromResponse(
        url: HttpUrl,
        cookies: List<Cookie>
    ) {
        if (DoduoCommonUtil.getInstance().isNotEmptyList(cookies)) {
            for (cookie in cookies) {
                cookieStore?.saveCookieForDomain(url, cookie)
            }
        }
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        return cookieStore?.getCookies(url) ?: arrayListOf()
    }

}
