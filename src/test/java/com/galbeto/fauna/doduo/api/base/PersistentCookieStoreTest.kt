/*
 * Tests PersistentCookieStore under the name "fauna" with a Robolectric application context. The
 * tests cover four cases: a cookie saved by one instance is read back by a new instance, a cookie
 * whose path lies outside /fauna is dropped, a session cookie survives being saved after a
 * persistent one, and a server expiry removes a stored cookie.
 */
package com.galbeto.fauna.doduo.api.base

import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PersistentCookieStoreTest {
    private val url = "http://127.0.0.1/fauna/user/login".toHttpUrl()
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun sessionCookieIsReadBackByANewStore() {
        // Cookie.parse returns null for a header it cannot parse, and the !! then fails the test.
        val cookie = Cookie.parse(url, "JSESSIONID=abc123; Path=/fauna; HttpOnly")!!
        PersistentCookieStore(context, "fauna").saveCookieForDomain(url, cookie)

        // A fresh instance means the value must come from storage tied to the context, not from
        // the first instance's memory.
        val loaded = PersistentCookieStore(context, "fauna").getCookies(url)
        assertEquals(1, loaded.size)
        assertEquals("abc123", loaded[0].value)
        assertEquals("/fauna", loaded[0].path)
        assertTrue(loaded[0].httpOnly)
    }

    @Test
    fun cookieOfAnotherSystemsPathIsNotKept() {
        val store = PersistentCookieStore(context, "fauna")
        store.saveCookieForDomain(url, Cookie.parse(url, "JSESSIONID=one; Path=/fauna")!!)
        // The request path is /fauna/user/login, so a cookie scoped to /launa is expected to be
        // discarded.
        store.saveCookieForDomain(url, Cookie.parse(url, "OTHER=two; Path=/launa")!!)

        assertEquals(listOf("one"), store.getCookies(url).map { it.value })
    }

    @Test
    fun persistentCookieOnAFirstResponseLeavesTheSessionCookieSaved() {
        val store = PersistentCookieStore(context, "fauna")
        // Order matters: the persistent cookie is saved first, and the later session cookie must
        // not be lost.
        store.saveCookieForDomain(url, Cookie.parse(url, "remember=1; Max-Age=3600; Path=/fauna")!!)
        store.saveCookieForDomain(url, Cookie.parse(url, "JSESSIONID=abc123; Path=/fauna")!!)

        assertTrue(store.getCookies(url).any { it.value == "abc123" })
    }

    @Test
    fun persistentCookieIsKeptUntilTheServerExpiresIt() {
        val store = PersistentCookieStore(context, "fauna")
        store.saveCookieForDomain(url, Cookie.parse(url, "remember=1; Max-Age=3600; Path=/fauna")!!)
        assertEquals(listOf("1"), PersistentCookieStore(context, "fauna").getCookies(url).map { it.value })

        // OkHttp parses Max-Age=0 as already expired; saving it must remove the stored "remember"
        // cookie.
        store.saveCookieForDomain(url, Cookie.parse(url, "remember=1; Max-Age=0; Path=/fauna")!!)
        assertEquals(emptyList<String>(), store.getCookies(url).map { it.value })
    }
}
