/*
 * Wraps a list of CityInfo and parcels it as a typed list. Each element is written by CityInfo's
 * own writeToParcel and rebuilt through CityInfo.CREATOR.
 */
package com.galbeto.fauna.doduo.api.entity

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class CityStationInfo(
        var allStation: MutableList<CityInfo>?
) : Parcelable, Serializable {

    constructor() : this(null)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null list is written as length -1, which createTypedArrayList turns back into null,
        // while an empty list stays empty.
        dest.writeTypedList(allStation)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(source: Parcel) : this(
            source.createTypedArrayList(CityInfo.CREATOR)
    )

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CityStationInfo> = object : Parcelable.Creator<CityStationInfo> {
            override fun createFromParcel(source: Parcel): CityStationInfo = CityStationInfo(source)
            override fun newArray(size: Int): Array<CityStationInfo?> = arrayOfNulls(size)
        }
    }
}
