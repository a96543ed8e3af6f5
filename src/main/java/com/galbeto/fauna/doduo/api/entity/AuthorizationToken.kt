/*
 * Holds an authorization string, URI prefix, method, expiry and REST and transfer locations as one
 * mutable object. It can be passed between Android components as a Parcelable or written with Java
 * serialization. writeToParcel and the Parcel constructor must handle the fields in the same
 * order, and CREATOR is how the framework reaches that constructor.
 */
package com.galbeto.fauna.doduo.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.galbeto.fauna.util.DateUtils
import java.io.Serializable

/**
 * Token实体类
 */
class AuthorizationToken : Parcelable, Serializable {
    var authorization: String? = null
    var uriPrefix: String? = null
    var method: String? = null
    /**
     * Boxed and nullable, so it is written with writeValue rather than writeLong, which could not
     * carry null.
     */
    var expire: Long? = null
    var restApiBase: String? = null
    var transferDir: String? = null

    constructor(authorization: String?, uriPrefix: String?, method: String?, expire: Long?, restApiBase: String?,
                transferDir: String?) {
        this.authorization = authorization
        this.uriPrefix = uriPrefix
        this.method = method
        this.expire = expire
        this.restApiBase = restApiBase
        this.transferDir = transferDir
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(authorization)
        dest.writeString(uriPrefix)
        dest.writeString(method)
        dest.writeValue(expire)
        dest.writeString(restApiBase)
        dest.writeString(transferDir)
    }

    constructor() {}

    /**
     * Fields are read in the order writeToParcel writes them; a new field must go in the same
     * position in both places, or every field after it is read from the wrong slot.
     */
    constructor(`in`: Parcel) {
        this.authorization = `in`.readString()
        this.uriPrefix = `in`.readString()
        this.method = `in`.readString()
        this.expire = `in`.readValue(Long::class.java.classLoader) as Long?
        this.restApiBase = `in`.readString()
        this.transferDir = `in`.readString()
    }

    override fun toString(): String {
        return """
            Authorization: ${authorization}, 
            uriPrefix: ${uriPrefix},
            method: ${method},
            expire: ${expire},
            format expire: ${expire?.let { DateUtils.convertDateToyyyyMMddHHmmssss(DateUtils.long2Date(it * 1000)) }},
            restApiBase: ${restApiBase},
            transferDir: ${transferDir}
        """
                .trimIndent()
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AuthorizationToken> = object : Parcelable.Creator<AuthorizationToken> {
            override fun createFromParcel(source: Parcel): AuthorizationToken {
                return AuthorizationToken(source)
            }

            override fun newArray(size: Int): Array<AuthorizationToken?> {
                return arrayOfNulls(size)
            }
        }
    }
}
