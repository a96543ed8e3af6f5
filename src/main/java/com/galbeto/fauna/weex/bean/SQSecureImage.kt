/*
 * Holds an image URL together with its request headers, and flattens both into a Parcel. The URL
 * is written as a string and the header map as a Serializable, and the Parcel constructor reads
 * them back in the same order.
 */
package com.galbeto.fauna.weex.bean

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

data class SQSecureImage(var url:String? = null,//加密图片地址
                         var headers:HashMap<String,String>? = null) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.url)
        dest.writeSerializable(this.headers)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SQSecureImage> = object : Parcelable.Creator<SQSecureImage> {
            override fun createFromParcel(source: Parcel): SQSecureImage {
                return SQSecureImage(source)
            }

            override fun newArray(size: Int): Array<SQSecureImage?> {
                return arrayOfNulls(size)
            }
        }
    }

    constructor(`in`: Parcel) : this() {
        this.url = `in`.readString()
        // readSerializable returns a plain Serializable, so the generic types in this cast are not
        // checked at runtime; a map written as null reads back as null.
        this.headers = `in`.readSerializable() as HashMap<String, String>?
    }
}
