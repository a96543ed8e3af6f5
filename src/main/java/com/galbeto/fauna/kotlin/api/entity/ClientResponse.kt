/*
 * Carries three nullable strings, a token, page content and callback data, and writes them to and
 * reads them from an Android Parcel in one fixed order. Both secondary constructors call the empty
 * primary one, which leaves every field null.
 */
package com.galbeto.fauna.kotlin.api.entity

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

public class ClientResponse() : Parcelable {

    var token: String? = null
    var pageContent: String? = null
    var callbackData: String? = null

    constructor(token: String?, pageContent: String?, callbackData: String?) : this() {
        this.token = token
        this.pageContent = pageContent
        this.callbackData = callbackData
    }

    /**
     * The read order must match writeToParcel: token, then pageContent, then callbackData.
     */
    constructor(source: Parcel) : this() {
        token = source.readString()
        pageContent = source.readString()
        callbackData = source.readString()
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(token)
        parcel.writeString(pageContent)
        parcel.writeString(callbackData)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ClientResponse> = object : Parcelable.Creator<ClientResponse> {
            override fun createFromParcel(source: Parcel): ClientResponse {
                return ClientResponse(source)
            }

            override fun newArray(size: Int): Array<ClientResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
