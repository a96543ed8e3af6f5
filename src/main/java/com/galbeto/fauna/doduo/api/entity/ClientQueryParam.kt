/*
 * Describes one request by URL, method, body, headers, cookie URL, a load-wait flag, a halt
 * interval, script content and platform. writeToParcel writes the ten fields in declaration order,
 * and the Parcel constructor reads them back in that order. ClientQuery uses CREATOR to rebuild
 * lists of these.
 */
package com.galbeto.fauna.doduo.api.entity

import android.os.Parcel
import android.os.Parcelable
import java.util.HashMap

class ClientQueryParam(
        var queryUrl: String?,
        var queryMethod: String?,
        var queryData: String?,
        var headerMap: HashMap<String, String>?,
        var sendToServer: String?,
        var persistentCookieUrl: String?,
        var shouldWaitFinishload: Boolean?,
        var haltInterval: Int?,
        var jsContent: String?,
        var platform:String?
) : Parcelable {
    /**
     * Builds an instance whose ten fields are all null.
     */
    constructor() : this(null, null, null, null, null,
            null, null, null, null,null)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(queryUrl)
        dest.writeString(queryMethod)
        dest.writeString(queryData)
        // Written with Java serialization, and read back with an unchecked cast to HashMap<String,
        // String>?.
        dest.writeSerializable(headerMap)
        dest.writeString(sendToServer)
        dest.writeString(persistentCookieUrl)
        // writeValue keeps null apart from false and 0 for the nullable Boolean and Int; the
        // matching readValue calls are in the seventh and eighth positions.
        dest.writeValue(shouldWaitFinishload)
        dest.writeValue(haltInterval)
        dest.writeString(jsContent)
        dest.writeString(platform)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readSerializable() as HashMap<String, String>?,
            source.readString(),
            source.readString(),
            source.readValue(Boolean::class.java.classLoader) as Boolean?,
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readString(),
            source.readString()
    )

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ClientQueryParam> = object : Parcelable.Creator<ClientQueryParam> {
            override fun createFromParcel(source: Parcel): ClientQueryParam = ClientQueryParam(source)
            override fun newArray(size: Int): Array<ClientQueryParam?> = arrayOfNulls(size)
        }
    }
}
