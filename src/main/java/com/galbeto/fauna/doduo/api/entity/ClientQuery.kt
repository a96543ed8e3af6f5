/*
 * Carries a callback target, a list of ClientQueryParam requests, app, action and device values,
 * and a notice map as one Parcelable. Unlike the other entities here, it is not Serializable. The
 * parameter list goes through each ClientQueryParam's own parcel code and the map through Java
 * serialization, in a fixed order that the Parcel constructor repeats.
 */
package com.galbeto.fauna.doduo.api.entity

import android.os.Parcel
import android.os.Parcelable
import java.util.HashMap

class ClientQuery(
        var callbackUrl: String?,
        var callbackMethod: String?,
        var callbackData: String?,
        var clientQueryParamList: MutableList<ClientQueryParam>?,
        var sqVoice: String?,
        var appName: String?,
        var action: String?,
        var deviceId: String?,
        var noticeMap: HashMap<String, Any>?
) : Parcelable {

    constructor() : this(null, null, null, null, null,
            null, null, null, null)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(callbackUrl)
        dest.writeString(callbackMethod)
        dest.writeString(callbackData)
        // Rebuilt at the fourth position through ClientQueryParam.CREATOR.
        dest.writeTypedList(clientQueryParamList)
        dest.writeString(sqVoice)
        dest.writeString(appName)
        dest.writeString(action)
        dest.writeString(deviceId)
        // Every key and value in noticeMap must be serializable, or writing the parcel fails.
        dest.writeSerializable(noticeMap)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.createTypedArrayList(ClientQueryParam.CREATOR),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readSerializable() as HashMap<String, Any>?
    )

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ClientQuery> = object : Parcelable.Creator<ClientQuery> {
            override fun createFromParcel(source: Parcel): ClientQuery = ClientQuery(source)
            override fun newArray(size: Int): Array<ClientQuery?> = arrayOfNulls(size)
        }
    }
}
