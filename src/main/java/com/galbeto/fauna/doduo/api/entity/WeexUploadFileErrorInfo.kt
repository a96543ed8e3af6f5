/*
 * Holds a file path, a description and a file type, each nullable, and moves them through a
 * Parcel. The Parcel constructor reads three strings in the order writeToParcel writes them: path,
 * desc, fileType. Reordering either side alone would put values into the wrong fields.
 */
package com.galbeto.fauna.doduo.api.entity

import android.os.Parcel
import android.os.Parcelable

class WeexUploadFileErrorInfo() : Parcelable {

    var path: String? = null
    var desc: String? = null
    var fileType: String? = null

    constructor(path: String?, desc: String?, fileType: String?) : this() {
        this.path = path
        this.desc = desc
        this.fileType = fileType
    }

    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(path)
        writeString(desc)
        writeString(fileType)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WeexUploadFileErrorInfo> = object : Parcelable.Creator<WeexUploadFileErrorInfo> {
            override fun createFromParcel(source: Parcel): WeexUploadFileErrorInfo = WeexUploadFileErrorInfo(source)
            override fun newArray(size: Int): Array<WeexUploadFileErrorInfo?> = arrayOfNulls(size)
        }
    }
}
