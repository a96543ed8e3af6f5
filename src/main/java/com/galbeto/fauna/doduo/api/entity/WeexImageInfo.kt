/*
 * Carries one nullable image URL across Android components through a Parcel. writeToParcel and the
 * Parcel constructor must keep the same single-string layout, and CREATOR rebuilds instances from
 * it.
 */
package com.galbeto.fauna.doduo.api.entity

import android.os.Parcel
import android.os.Parcelable

data class WeexImageInfo(
        var imageUrl : String?
) : Parcelable{
    /**
     * The no-argument form starts with a null URL, to be set later through the var.
     */
    constructor():this(null)
    constructor(parcel: Parcel) : this(
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WeexImageInfo> {
        override fun createFromParcel(parcel: Parcel): WeexImageInfo {
            return WeexImageInfo(parcel)
        }

        override fun newArray(size: Int): Array<WeexImageInfo?> {
            return arrayOfNulls(size)
        }
    }
}
