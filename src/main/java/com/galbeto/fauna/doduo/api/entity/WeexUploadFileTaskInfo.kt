/*
 * Describes one upload task and serializes it through a Parcel: an id, an arbitrary payload,
 * counters, a list of per-file error entries, timestamps and a status. writeToParcel and the
 * Parcel constructor must keep the same eight-field order. Nullable numbers go through writeValue
 * and readValue, which store a type tag so a null survives the round trip. The imgs list is nested
 * by writing each WeexUploadFileErrorInfo with its own writeToParcel and rebuilding it through
 * that class's CREATOR.
 */
package com.galbeto.fauna.doduo.api.entity

import android.os.Parcel
import android.os.Parcelable

class WeexUploadFileTaskInfo() : Parcelable {
    var taskId: String? = null
    /**
     * writeValue accepts only types Parcel can marshal, such as strings, boxed primitives, lists,
     * maps and Parcelables. Any other payload makes writeToParcel throw.
     */
    var json: Any? = null
    var needUploadedCount: Int? = null
    var imgs: MutableList<WeexUploadFileErrorInfo>? = null
    var retryTimes: Int? = null
    var createTime: Long? = null
    var lastRequestTime: Long? = null
    var status: String? = null

    constructor(taskId: String?, json: Any?, needUploadedCount: Int?, imgs: MutableList<WeexUploadFileErrorInfo>?, retryTimes: Int?, createTime: Long?, lastRequestTime: Long?, status: String?) : this() {
        this.taskId = taskId
        this.json = json
        this.needUploadedCount = needUploadedCount
        this.imgs = imgs
        this.retryTimes = retryTimes
        this.createTime = createTime
        this.lastRequestTime = lastRequestTime
        this.status = status
    }

    /**
     * readValue returns whatever boxed type was written, so the casts to Int? and Long? hold only
     * while the fields keep those types when written.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readValue(Any::class.java.classLoader),
            source.readValue(Int::class.java.classLoader) as Int?,
            source.createTypedArrayList(WeexUploadFileErrorInfo.CREATOR),
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readValue(Int::class.java.classLoader) as Long?,
            source.readValue(Int::class.java.classLoader) as Long?,
            source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(taskId)
        writeValue(json)
        writeValue(needUploadedCount)
        // A null list is written as a -1 length, and createTypedArrayList turns that back into
        // null. Elements carry no class name, so the reader must supply
        // WeexUploadFileErrorInfo.CREATOR.
        writeTypedList(imgs)
        writeValue(retryTimes)
        writeValue(createTime)
        writeValue(lastRequestTime)
        writeString(status)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WeexUploadFileTaskInfo> = object : Parcelable.Creator<WeexUploadFileTaskInfo> {
            override fun createFromParcel(source: Parcel): WeexUploadFileTaskInfo = WeexUploadFileTaskInfo(source)

            override fun newArray(size: Int): Array<WeexUploadFileTaskInfo?> = arrayOfNulls(size)
        }
    }
}
