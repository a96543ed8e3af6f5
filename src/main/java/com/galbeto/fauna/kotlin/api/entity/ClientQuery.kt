/*
 * Holds eight nullable strings, a token plus query and callback settings, and copies them into and
 * out of an Android Parcel so the object can be passed between components. Writing and reading use
 * one fixed field order. CREATOR is how the framework rebuilds instances.
 */
package com.galbeto.fauna.kotlin.api.entity

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

class ClientQuery() : Parcelable {
    var token: String? = null
    var queryUrl: String? = null
    var queryMethod: String? = null
    var queryData: String? = null
    var queryContentType: String? = null
    var callbackUrl: String? = null
    var callbackMethod: String? = null
    var callbackData: String? = null

    constructor(
        token: String?,
        queryUrl: String?,
        queryMethod: String?,
        queryData: String?,
        queryContentType: String?,
        callbackUrl: String?,
        callbackMethod: String?,
        callbackData: String?
    ) : this() {
        this.token = token
        this.queryUrl = queryUrl
        this.queryMethod = queryMethod
        this.queryData = queryData
        this.queryContentType = queryContentType
        this.callbackUrl = callbackUrl
        this.callbackMethod = callbackMethod
        this.callbackData = callbackData
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing the order on one side
     * only would shift each value into the wrong field. A null that was written comes back as
     * null.
     */
    constructor(source: Parcel) : this() {
        token = source.readString()
        queryUrl = source.readString()
        queryMethod = source.readString()
        queryData = source.readString()
        queryContentType = source.readString()
        callbackUrl = source.readString()
        callbackMethod = source.readString()
        callbackData = source.readString()
    }

    /**
     * with(dest) makes each writeString call target dest, and the function returns Unit.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(token)
        writeString(queryUrl)
        writeString(queryMethod)
        writeString(queryData)
        writeString(queryContentType)
        writeString(callbackUrl)
        writeString(callbackMethod)
        writeString(callbackData)
    }

    /**
     * Returning 0 reports that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ClientQuery> = object : Parcelable.Creator<ClientQuery> {
            override fun createFromParcel(source: Parcel): ClientQuery = ClientQuery(source)
            override fun newArray(size: Int): Array<ClientQuery?> = arrayOfNulls(size)
        }
    }
}
