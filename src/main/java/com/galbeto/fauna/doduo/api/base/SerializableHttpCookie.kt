/*
 * Lets an OkHttp Cookie pass through Java serialization by writing its fields by hand, since the
 * wrapped cookie itself is transient. writeObject emits name, value, expiry, domain, path and four
 * flags in a fixed order, and readObject must read them back in that same order to rebuild a
 * cookie. getCookie then returns the rebuilt cookie in place of the original.
 */
package com.galbeto.fauna.doduo.api.base

import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import okhttp3.Cookie

class SerializableHttpCookie(@Transient private val cookie: Cookie) : Serializable {

    @Transient
    private var decodedCookie: Cookie? = null

    private fun writeObject(out: ObjectOutputStream) {
        out.writeObject(cookie.name)
        out.writeObject(cookie.value)
        out.writeLong(cookie.expiresAt)
        out.writeObject(cookie.domain)
        out.writeObject(cookie.path)
        out.writeBoolean(cookie.secure)
        out.writeBoolean(cookie.httpOnly)
        out.writeBoolean(cookie.hostOnly)
        out.writeBoolean(cookie.persistent)
    }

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
            .name(name)
            .value(value)
            .expiresAt(expiresAt)
        // When hostOnly is set, hostOnlyDomain makes the rebuilt cookie match only that exact
        // host; otherwise domain lets subdomains match too.
        builder = if (hostOnly) builder.hostOnlyDomain(domain) else builder.domain(domain)
        builder = builder.path(path)
        if (secure) builder = builder.secure()
        this.decodedCookie = if (httpOnly) builder.httpOnly().build() else builder.build()
    }

    fun getCookie(): Cookie {
        // On a deserialized instance the transient cookie field is not restored, so the decoded
        // copy is what callers get.
        return if (decodedCookie != null) decodedCookie!! else cookie
    }

    companion object {
        private const val serialVersionUID = 6374381323722046732L
    }
}
