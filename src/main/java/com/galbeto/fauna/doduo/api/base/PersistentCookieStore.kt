/*
 * Keeps OkHttp cookies in an in-memory map keyed by host and mirrors them into a SharedPreferences
 * file named from source. Each host entry holds a comma-joined list of name@domain keys. Each
 * cookie is stored under cookie_ plus its key, as the uppercase hex of its serialized
 * SerializableHttpCookie. The constructor rebuilds the map from these entries. The save and remove
 * methods change the map first and then write the host's key list from it, using apply, so the
 * file is updated asynchronously.
 */
package com.galbeto.fauna.doduo.api.base

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Cookie
import okhttp3.HttpUrl

class PersistentCookieStore(context: Context, private val source: String) {

    private val tag = "PersistentCookieStore"
    private val prefsFileSuffix = "CookiePrefsFile"
    private val cookieKeyPrefix = "cookie_"
    private val prefs: SharedPreferences


    // url key -> (cookie key -> cookie)
    private val cookies: HashMap<String, ConcurrentHashMap<String, Cookie>>

    init {
        prefs = context.getSharedPreferences(source + prefsFileSuffix, Context.MODE_PRIVATE)
        cookies = HashMap()

        // Load any previously stored cookies into the cache.
        for ((host, value) in prefs.all) {
            // Entries whose value starts with cookie_ are skipped. Every other value is split on
            // commas, and each part is looked up as cookie_ plus that part, so only parts with a
            // stored, decodable cookie reach the map.
            if (value != null && !value.toString().startsWith(cookieKeyPrefix)) {
                val cookieKeys = TextUtils.split(value.toString(), ",")
                for (name in cookieKeys) {
                    val encodedCookie = prefs.getString(cookieKeyPrefix + name, null)
                    if (encodedCookie != null) {
                        val decodedCookie = decodeCookie(encodedCookie)
                        if (decodedCookie != null) {
                            if (!cookies.containsKey(host)) {
                                cookies[host] = ConcurrentHashMap()
                            }
                            cookies[host]?.put(name, decodedCookie)
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the file for the given source, which need not be this store's own, yet empties this
     * store's whole cache.
     */
    fun clearCookies(context: Context, source: String) {
        context.getSharedPreferences(source + prefsFileSuffix, Context.MODE_PRIVATE).edit().clear()
            .apply()
        cookies.clear()
    }

    /**
     * A future expiry adds or replaces the cookie under its key, while an expired one is dropped
     * from the map. Both branches then rewrite the host's key list and write the cookie's encoded
     * form.
     */
    fun saveCookie(url: HttpUrl?, cookie: Cookie) {
        val name = cookieKey(cookie)
        if (url == null) {
            return
        }
        if (cookie.expiresAt > System.currentTimeMillis()) {
            if (!cookies.containsKey(url.host)) {
                cookies[url.host] = ConcurrentHashMap<String, Cookie>()
            }
            cookies[url.host]?.put(name, cookie)
        } else {
            if (cookies.containsKey(url.host)) {
                cookies[url.host]?.remove(name)
            }
        }

        // Save cookie into persistent store
        val prefsWriter = prefs.edit()
        prefsWriter.putString(url.host, TextUtils.join(",", cookies[url.host]?.keys.orEmpty()))
        prefsWriter.putString(cookieKeyPrefix + name, encodeCookie(SerializableHttpCookie(cookie)))
        prefsWriter.apply()
    }

    /**
     * Adds one first branch to saveCookie's rules. If the host has no map yet, the path check
     * fails and control reaches the expiry check, so a cookie whose path lacks source can still be
     * stored.
     */
    fun saveCookieForDomain(
        url: HttpUrl?,
        cookie: Cookie
    ) {
        val name = cookieKey(cookie)
        if (url == null) {
            return
        }
        // A cookie whose path lacks source is removed here.
        if (cookie.path?.contains(source) == false && cookies.containsKey(url.host))
            cookies[url.host]?.remove(name)
        else if (cookie.expiresAt > System.currentTimeMillis()) {
            if (!cookies.containsKey(url.host)) {
                cookies[url.host] = ConcurrentHashMap()
            }
            cookies[url.host]?.put(name, cookie)
        } else {
            if (cookies.containsKey(url.host)) {
                cookies[url.host]?.remove(name)
            }
        }

        // Save cookie into persistent store
        val prefsWriter = prefs.edit()
        prefsWriter.putString(url.host, TextUtils.join(",", cookies[url.host]?.keys.orEmpty()))
        prefsWriter.putString(cookieKeyPrefix + name, encodeCookie(SerializableHttpCookie(cookie)))
        prefsWriter.apply()
    }

    /**
     * Each pair of hex digits becomes one byte: the high digit shifted left 4 plus the low digit,
     * e.g. 4F gives 4*16+15 = 79. The length must be even, or the last pair reads past the end.
     */
    fun hexToBytes(hexString: String): ByteArray {
        val len = hexString.length
        val data = ByteArray(len / 2)
        var i = 0
        while (i < len) {
            data[i / 2] = ((Character.digit(hexString[i], 16) shl 4) +
                    Character.digit(hexString[i + 1], 16)).toByte()
            i += 2
        }
        return data
    }

    /**
     * Masking with 0xFF keeps a negative byte to two digits, e.g. -1 becomes ff, and single digits
     * get a leading 0.
     */
    fun bytesToHex(bytes: ByteArray): String {
        val hexString = StringBuilder(2 * bytes.size)
        for (i in bytes.indices) {
            val hex = Integer.toHexString(0xFF and bytes[i].toInt())
            if (hex.length == 1) {
                hexString.append('0')
            }
            hexString.append(hex)
        }
        return hexString.toString().uppercase(Locale.US)
    }

    /**
     * IOException and ClassNotFoundException yield null, which the constructor treats as a cookie
     * to skip.
     */
    fun decodeCookie(cookieString: String): Cookie? {
        val bytes = hexToBytes(cookieString)
        val byteArrayInputStream = ByteArrayInputStream(bytes)
        var cookie: Cookie? = null
        try {
            val objectInputStream = ObjectInputStream(
                byteArrayInputStream
            )
            cookie = (objectInputStream.readObject() as SerializableHttpCookie).getCookie()
        } catch (e: IOException) {
        } catch (e: ClassNotFoundException) {
        }
        return cookie
    }

    fun encodeCookie(cookie: SerializableHttpCookie?): String? {
        if (cookie == null) return null
        val os = ByteArrayOutputStream()
        try {
            val outputStream = ObjectOutputStream(os)
            outputStream.writeObject(cookie)
        } catch (e: IOException) {
            return null
        }
        return bytesToHex(os.toByteArray())
    }

    /**
     * Path is not part of the key, so cookies with the same name and domain but different paths
     * replace one another.
     */
    fun cookieKey(cookie: Cookie): String {
        return cookie.name + "@" + cookie.domain
    }

    /**
     * Returns a copy, empty for a null url or an unknown host. Expiry is checked only when saving,
     * so expired cookies can be returned.
     */
    fun getCookies(url: HttpUrl?): List<Cookie> {
        val ret = ArrayList<Cookie>()
        if (cookies.containsKey(url?.host)) {
            ret.addAll(cookies[url?.host]?.values!!)
        }
        return ret
    }

    /**
     * Returns false unless the key is in the host's map, even if a cookie_ entry is stored.
     * Otherwise it drops the key, removes that entry and rewrites the host's list.
     */
    fun removeCookie(
        url: HttpUrl,
        cookie: Cookie
    ): Boolean {
        val name = cookieKey(cookie)
        if (cookies.containsKey(url.host) && cookies[url.host]?.containsKey(
                name
            )!!
        ) {
            cookies[url.host]?.remove(name)
            val prefsWriter = prefs.edit()
            if (prefs.contains(cookieKeyPrefix + name)) {
                prefsWriter.remove(cookieKeyPrefix + name)
            }
            prefsWriter.putString(
                url.host,
                cookies[url.host]?.keys?.let { TextUtils.join(",", it) }
            ).apply()
            return true
        }
        return false
    }

    fun removeAllCookies(): Boolean {
        val prefsWriter = prefs.edit()
        prefsWriter.clear().apply()
        cookies.clear()
        return true
    }

    val allCookies: List<Cookie>
        get() {
            val ret = ArrayList<Cookie>()
            for (key in cookies.keys) ret.addAll(cookies[key]?.values!!)
            return ret
        }
}
