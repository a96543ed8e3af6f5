/*
 * Describes one Weex file entry and lets it travel in a Parcel. The entry holds its name, type,
 * download mode, path, version, md5, local download status and bz2 path. writeToParcel writes the
 * fields in declaration order, and the Parcel constructor reads them back in that order. name and
 * md5 default to empty strings and downloadStatus defaults to 0, so a default instance has no null
 * in those three fields.
 */
package com.galbeto.fauna.weex.bean

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

data class WeexFileInfo(

        var name: String = "",
        var type: String? = null,
        var downloadMode: String? = null,
        var path: String? = null,
        var ver: String? = null,
        var md5: String = "",
        var downloadStatus: Int = 0,//本地更新状态
        var bz2Path: String? = null


) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.name)
        dest.writeString(this.type)
        dest.writeString(this.downloadMode)
        dest.writeString(this.path)
        dest.writeString(this.ver)
        dest.writeString(this.md5)
        // downloadStatus is a non-null Int, so it uses writeInt and readInt without a type tag.
        dest.writeInt(this.downloadStatus)
        dest.writeString(this.bz2Path)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WeexFileInfo> = object : Parcelable.Creator<WeexFileInfo> {
            override fun createFromParcel(source: Parcel): WeexFileInfo {
                return WeexFileInfo(source)
            }

            override fun newArray(size: Int): Array<WeexFileInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reads must follow the write order exactly; moving one line shifts every field after it.
     */
    constructor(`in`: Parcel) : this() {
        this.name = `in`.readString()
        this.type = `in`.readString()
        this.downloadMode = `in`.readString()
        this.path = `in`.readString()
        this.ver = `in`.readString()
        this.md5 = `in`.readString()
        this.downloadStatus = `in`.readInt()
        this.bz2Path = `in`.readString()
    }
}
