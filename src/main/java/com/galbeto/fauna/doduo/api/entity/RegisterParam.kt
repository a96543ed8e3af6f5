/*
 * Carries the fields of a register or login request and moves them between Android components as a
 * Parcel. Every field is a nullable String, written by writeToParcel and read back by the Parcel
 * constructor in the same eight-field order.
 */
package com.galbeto.fauna.doduo.api.entity

import android.os.Parcel
import android.os.Parcelable

class RegisterParam(
        var mobilephone: String?,
        var password: String?,
        var verifyCode: String?,
        var messageVerifyCode: String?,
        var md5Password: String?,
        var appName: String?,
        var weChatCode: String?,
        var loginType: String?
) : Parcelable {

    /**
     * Gives an empty form with every field null, for callers that fill in the fields one by one.
     */
    constructor() : this(null, null, null, null, null, null, null, null)

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so reordering either side
     * shifts values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mobilephone)
        parcel.writeString(password)
        parcel.writeString(verifyCode)
        parcel.writeString(messageVerifyCode)
        parcel.writeString(md5Password)
        parcel.writeString(appName)
        parcel.writeString(weChatCode)
        parcel.writeString(loginType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RegisterParam> = object : Parcelable.Creator<RegisterParam> {
            override fun createFromParcel(parcel: Parcel): RegisterParam {
                return RegisterParam(parcel)
            }

            override fun newArray(size: Int): Array<RegisterParam?> {
                return arrayOfNulls(size)
            }
        }
    }
}
