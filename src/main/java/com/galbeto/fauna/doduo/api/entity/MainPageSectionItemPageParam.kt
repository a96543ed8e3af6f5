/*
 * Holds three nullable strings, url, name and jsonParam, and writes them into a Parcel as three
 * plain strings in that order. The Parcel constructor reads them back in the same order, so
 * changing the order on only one side would swap the values without any error.
 */
package com.galbeto.fauna.doduo.api.entity

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

class MainPageSectionItemPageParam() : Parcelable {
    var url: String? = null
    var name: String? = null
    var jsonParam: String? = null

    constructor(url: String?, name: String?, jsonParam: String?) : this() {
        this.url = url
        this.name = name
        this.jsonParam = jsonParam
    }

    constructor(source: Parcel) : this() {
        this.url = source.readString()
        this.name = source.readString()
        this.jsonParam = source.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.url)
        dest.writeString(this.name)
        dest.writeString(this.jsonParam)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MainPageSectionItemPageParam> =
            object : Parcelable.Creator<MainPageSectionItemPageParam> {
                override fun createFromParcel(source: Parcel): MainPageSectionItemPageParam {
                    return MainPageSectionItemPageParam(source)
                }

                override fun newArray(size: Int): Array<MainPageSectionItemPageParam?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
