/*
 * Describes one city by id, name and first letter. The three fields are parceled in order, and the
 * Parcel constructor rebuilds them in that same order.
 */
package com.galbeto.fauna.doduo.api.entity

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class CityInfo(
        var cityId: Long?,
        var cityName: String?,
        var firstLetter: String?
) : Parcelable, Serializable {

    /**
     * Builds an instance whose three fields are all null.
     */
    constructor() : this(null, null, null)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeValue keeps a null cityId, which readValue restores in the first position.
        dest.writeValue(cityId)
        dest.writeString(cityName)
        dest.writeString(firstLetter)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(source: Parcel) : this(
            source.readValue(Long::class.java.classLoader) as Long?,
            source.readString(),
            source.readString()
    )

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CityInfo> = object : Parcelable.Creator<CityInfo> {
            override fun createFromParcel(source: Parcel): CityInfo = CityInfo(source)
            override fun newArray(size: Int): Array<CityInfo?> = arrayOfNulls(size)
        }
    }
}
