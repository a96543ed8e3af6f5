/*
 * Holds start, money and unit text plus an optional checkNum flag as a Parcelable data class, so
 * equality and copy cover all four fields.
 */
package com.galbeto.fauna.doduo.api.entity

import android.os.Parcel
import android.os.Parcelable

data class VoiceBean(
        var start: String?,
        var money: String?,
        var unit: String?,
        var checkNum: Boolean?
) : Parcelable {
    constructor() : this(null, null, null, null)

    /**
     * The safe cast turns a value that is not a Boolean into null instead of throwing, and the
     * reading order matches writeToParcel.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(start)
        parcel.writeString(money)
        parcel.writeString(unit)
        parcel.writeValue(checkNum)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VoiceBean> {
        override fun createFromParcel(parcel: Parcel): VoiceBean {
            return VoiceBean(parcel)
        }

        override fun newArray(size: Int): Array<VoiceBean?> {
            return arrayOfNulls(size)
        }
    }
}
