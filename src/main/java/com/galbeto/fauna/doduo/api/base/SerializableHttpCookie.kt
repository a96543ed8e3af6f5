package com.galbeto.fauna.doduo.api.base

import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import okhttp3.Cookie

/**
 * The cookie is transient, so writeObject and readObject carry its fields by hand. A deserialized
 * instance holds its rebuilt cookie in decodedCookie.
 */
class SerializableHttpCookie(@Transient private val cookie: Cookie) : Serializable {

    @Transient
    private var decodedCookie: Cookie? = null

    private fun writeObject(out: ObjectOutputStream) {
        out.writeObject(cookie.s())
        out.writeObject(cookie.z())
        out.writeLong(cookie.o())
        out.writeObject(cookie.n())
        out.writeObject(cookie.v())
        out.writeBoolean(cookie.x())
        out.writeBoolean(cookie.q())
        out.writeBoolean(cookie.p())
        out.writeBoolean(cookie.w())
    }

    /**
     * The read order must match writeObject exactly: two objects, a long, two objects, then four
     * booleans.
     */
    @Throws(IOException::class, ClassNotFoundException::class)
    private fun readObject(`in`: ObjectInputStream) {
        val name = `in`.readObject() as String
        val value = `in`.readObject() as String
        val expiresAt = `in`.readLong()
        val domain = `in`.readObject() as String
        val path = `in`.readObject() as String
        val secure = `in`.readBoolean()
        val httpOnly = `in`.readBoolean()
        val hostOnly = `in`.readBoolean()
        // The last flag is read but not applied to the rebuilt cookie.
        `in`.readBoolean()
        var builder = Cookie.Builder()
            .g(name)
            .j(value)
            .d(expiresAt)
        builder = if (hostOnly) builder.e(domain) else builder.b(domain)
        builder = builder.h(path)
        if (secure) builder = builder.i()
        this.decodedCookie = if (httpOnly) builder.f().a() else builder.a()
    }

    fun getCookie(): Cookie {
        // After deserialization the transient cookie is not restored, so the rebuilt copy takes
        // precedence.
        return if (decodedCookie != null) decodedCookie!! else cookie
    }

    companion object {
        /**
         * If this value changes, cookies already stored fail to decode and are dropped on load.
         */
        private const val serialVersionUID = 6374381323722046732L
    }
}
