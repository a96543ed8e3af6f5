/*
 * Carries one network error report as a data class of nullable fields that Android can pass
 * between components in a Parcel. writeToParcel writes the nine fields in a fixed order, and the
 * Parcel constructor reads them back in that same order, so adding or moving a field means
 * changing both. Nullable numbers go through writeValue and readValue so that null survives the
 * round trip. CREATOR lets the framework rebuild an instance through the Parcel constructor.
 */
package com.galbeto.fauna.weex.bean

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

// 错误来源
const val errorTypeImageUpload = "imageUpload"
const val errorTypeNative = "native"
const val errorTypeWeex = "weex"

data class NetErrorRequestParam(var requestUrl: String? = null,//请求url
                                var wxRequestJson: String? = null,//请求json
                                var currentTimeMills: Long? = null,//毫秒时间戳
                                var networkType: String? = null,//网络类型
                                var downstreamBandwidthKbps: Int? = null,//下行带宽Kbps
                                var upstreamBandwidthKbps: Int? = null,//上行带宽Kbps
                                var wxResponseJson: String? = null,//返回json
                                var errorType: String? = null,// 错误来源
                                var extra: String? = null//扩展字段
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.requestUrl)
        dest.writeString(this.wxRequestJson)
        // writeValue stores a type tag before the value, so a null Long is kept as null instead of
        // turning into 0.
        dest.writeValue(this.currentTimeMills)
        dest.writeString(this.networkType)
        dest.writeValue(this.downstreamBandwidthKbps)
        dest.writeValue(this.upstreamBandwidthKbps)
        dest.writeString(this.wxResponseJson)
        dest.writeString(this.errorType)
        dest.writeString(this.extra)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NetErrorRequestParam> = object : Parcelable.Creator<NetErrorRequestParam> {
            override fun createFromParcel(source: Parcel): NetErrorRequestParam {
                return NetErrorRequestParam(source)
            }

            override fun newArray(size: Int): Array<NetErrorRequestParam?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Starts from the all-null primary constructor, then fills fields in exactly the order they
     * were written; a mismatch would shift every later field.
     */
    constructor(`in`: Parcel) : this() {
        this.requestUrl = `in`.readString()
        this.wxRequestJson = `in`.readString()
        // A boxed Long comes back as java.lang.Long or null, so the cast to Long? keeps null
        // intact.
        this.currentTimeMills = `in`.readValue(Long::class.java.getClassLoader()) as Long?
        this.networkType = `in`.readString()
        this.downstreamBandwidthKbps = `in`.readValue(Int::class.java.getClassLoader()) as Int?
        this.upstreamBandwidthKbps = `in`.readValue(Int::class.java.getClassLoader()) as Int?
        this.wxResponseJson = `in`.readString()
        this.errorType = `in`.readString()
        this.extra = `in`.readString()
    }
}
