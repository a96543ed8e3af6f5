/*
 * Holds the options for uploading one photo as a Parcelable: a type label, size limits,
 * compression quality and crop or edit flags. The no-argument constructor supplies defaults, and
 * writeToParcel and the Parcel constructor keep the same seven-field order.
 */
package com.galbeto.fauna.doduo.api.entity

import android.os.Parcel
import android.os.Parcelable

class UploadPhotoType(
        var uploadType: String?,
        var maxWidth: Float?,
        var maxHeight: Float?,
        var maxFileSize: Int?,
        var compressionQuality: Float?,
        var needCrop: Boolean?,
        var needEdit: Boolean?
) : Parcelable {

    /**
     * Defaults are type "default", a 1600 by 1600 size limit, maxFileSize 1024, quality 1f, and no
     * crop or edit.
     */
    constructor() : this("default", 1600F, 1600F, 1024, 1f, false, false)
    /**
     * Reads each boxed value with readValue, so a null written by writeValue comes back as null;
     * the cast on each line must match the type written at the same position.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as Float?,
            parcel.readValue(Int::class.java.classLoader) as Float?,
            parcel.readValue(Int::class.java.classLoader) as Int?,
            parcel.readValue(Int::class.java.classLoader) as Float?,
            parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
            parcel.readValue(Boolean::class.java.classLoader) as Boolean?
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uploadType)
        parcel.writeValue(maxWidth)
        parcel.writeValue(maxHeight)
        parcel.writeValue(maxFileSize)
        parcel.writeValue(compressionQuality)
        parcel.writeValue(needCrop)
        parcel.writeValue(needEdit)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UploadPhotoType> = object : Parcelable.Creator<UploadPhotoType> {
            override fun createFromParcel(parcel: Parcel): UploadPhotoType {
                return UploadPhotoType(parcel)
            }

            override fun newArray(size: Int): Array<UploadPhotoType?> {
                return arrayOfNulls(size)
            }
        }
    }
}
