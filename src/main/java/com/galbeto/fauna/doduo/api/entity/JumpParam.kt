/*
 * Pairs a page id with a nested page parameter object and makes both parcelable. The nested object
 * is written by its own writeToParcel right after the id, and it is read back through its CREATOR.
 */
package com.galbeto.fauna.doduo.api.entity

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

class JumpParam() : Parcelable {
    var pageId: String? = null
    var pageParam: MainPageSectionItemPageParam? = null

    constructor(pageId: String?, pageParam: MainPageSectionItemPageParam?) : this() {
        this.pageId = pageId
        this.pageParam = pageParam
    }

    constructor(source: Parcel) : this() {
        this.pageId = source.readString()
        this.pageParam = source.readParcelable(MainPageSectionItemPageParam::class.java.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.pageId)
        // The reading constructor expects exactly this order: the id string, then the nested
        // parcelable. A null pageParam is written as a null marker and read back as null.
        dest.writeParcelable(this.pageParam, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JumpParam> = object : Parcelable.Creator<JumpParam> {
            override fun createFromParcel(source: Parcel): JumpParam {
                return JumpParam(source)
            }

            override fun newArray(size: Int): Array<JumpParam?> {
                return arrayOfNulls(size)
            }
        }
    }
}
