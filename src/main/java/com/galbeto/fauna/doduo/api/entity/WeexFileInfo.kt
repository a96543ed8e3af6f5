/*
 * Holds the metadata of one Weex file and lets Android pass it between components as a Parcel,
 * using a Parcel constructor and writeToParcel.
 */
package com.galbeto.fauna.doduo.api.entity

import android.os.Parcel
import android.os.Parcelable

data class WeexFileInfo(var name: String, var type: String?, var downloadMode: String?, var path: String?,
                        var ver: String?, var md5: String, var downloadStatus: Int) : Parcelable {
    /**
     * No-argument form: empty name and md5, null optional fields, downloadStatus 0.
     */
    constructor() : this("", null, null, null, null, "", 0)

    /**
     * Reads the seven values in exactly the order writeToParcel writes them, so both must change
     * together.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeString(type)
        writeString(downloadMode)
        writeString(path)
        writeString(ver)
        writeString(md5)
        writeInt(downloadStatus)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        final val CREATOR: Parcelable.Creator<WeexFileInfo> = object : Parcelable.Creator<WeexFileInfo> {
            override fun createFromParcel(source: Parcel): WeexFileInfo = WeexFileInfo(source)
            // Returns an all-null array of the requested size for the framework to fill.
            override fun newArray(size: Int): Array<WeexFileInfo?> = arrayOfNulls(size)
        }
    }
}
