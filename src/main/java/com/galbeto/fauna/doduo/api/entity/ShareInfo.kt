/*
 * Describes one share target by a display name, an optional icon Int and an optional click
 * command, and passes it through a Parcel.
 */
package com.galbeto.fauna.doduo.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.galbeto.fauna.mvvmtool.command.ReplyCommand

class ShareInfo(
        var name: String?,
        var icon: Int?,
        var clickCommand: ReplyCommand<*>?
) : Parcelable {

    constructor() : this(null, null, null)

    /**
     * The icon and command go through readValue, which returns a null written by writeValue as
     * null; each cast must match the type written at the same position in writeToParcel.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as Int?,
            parcel.readValue(ReplyCommand::class.java.classLoader) as ReplyCommand<*>?
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeValue(icon)
        parcel.writeValue(clickCommand)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShareInfo> = object : Parcelable.Creator<ShareInfo> {
            override fun createFromParcel(parcel: Parcel): ShareInfo {
                return ShareInfo(parcel)
            }

            override fun newArray(size: Int): Array<ShareInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
