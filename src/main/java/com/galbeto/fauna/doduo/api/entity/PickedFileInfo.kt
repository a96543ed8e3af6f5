package com.galbeto.fauna.doduo.api.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * A picked photo or video and its upload state. Stored in MMKV as a Parcelable and passed to and
 * from Weex as JSON.
 */
class PickedFileInfo() : Parcelable {
    var name: String? = null
    var path: String? = null
    var originPath: String? = null
    var localPath: String? = null
    var uploadPath: String? = null
    /** The raw remote path, handed back on every retry. */
    var realUploadPath: String? = null
    var uploadResult: String? = null
    var uploadTime: Long? = null
    var retryTimesCount: Int? = null
    var gmtCreate: Long? = null
    var errorMsg: String? = null

    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        path = parcel.readString()
        originPath = parcel.readString()
        localPath = parcel.readString()
        uploadPath = parcel.readString()
        realUploadPath = parcel.readString()
        uploadResult = parcel.readString()
        uploadTime = parcel.readValue(Long::class.java.classLoader) as Long?
        retryTimesCount = parcel.readValue(Int::class.java.classLoader) as Int?
        gmtCreate = parcel.readValue(Long::class.java.classLoader) as Long?
        errorMsg = parcel.readString()
    }

    /**
     * Written in the order the Parcel constructor reads them.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(path)
        dest.writeString(originPath)
        dest.writeString(localPath)
        dest.writeString(uploadPath)
        dest.writeString(realUploadPath)
        dest.writeString(uploadResult)
        dest.writeValue(uploadTime)
        dest.writeValue(retryTimesCount)
        dest.writeValue(gmtCreate)
        dest.writeString(errorMsg)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PickedFileInfo> {
        override fun createFromParcel(parcel: Parcel): PickedFileInfo = PickedFileInfo(parcel)

        override fun newArray(size: Int): Array<PickedFileInfo?> = arrayOfNulls(size)
    }
}
