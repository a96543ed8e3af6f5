/*
 * Bundles a nullable rectangle, a step number, four nullable strings and a nullable layout width
 * and height, and lets them travel between Android components as a Parcelable. Every field starts
 * as null: the no-argument constructor leaves it that way, and the full constructor sets all
 * eight. writeToParcel and the Parcel constructor must visit the fields in the same order, which
 * is not the declaration order: the rectangle goes first and the layout size last.
 */
package com.galbeto.fauna.doduo.api.entity

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

class GuideMaskInfo() : Parcelable {
    var layoutWidth: Float? = null
    var layoutHeight: Float? = null

    constructor(
        rect: RectF?,
        guideStep: Int?,
        guideContent: String?,
        guideTitle: String?,
        guideBg: String?,
        guideGroup: String?,
        layoutWidth: Float?,
        layoutHeight: Float?
    ) : this() {
        this.layoutWidth = layoutWidth
        this.layoutHeight = layoutHeight
        this.rect = rect
        this.guideStep = guideStep
        this.guideContent = guideContent
        this.guideTitle = guideTitle
        this.guideBg = guideBg
        this.guideGroup = guideGroup
    }

    var rect: RectF? = null
    var guideStep: Int? = null
    var guideContent: String? = null
    var guideTitle: String? = null
    var guideBg: String? = null
    var guideGroup: String? = null

    constructor(parcel: Parcel) : this() {
        rect = parcel.readParcelable(RectF::class.java.classLoader)
        // readValue returns the boxed value that writeValue stored, including null, so an absent
        // step comes back as null rather than 0.
        guideStep = parcel.readValue(Int::class.java.classLoader) as Int?
        guideContent = parcel.readString()
        guideTitle = parcel.readString()
        guideBg = parcel.readString()
        guideGroup = parcel.readString()
        layoutWidth = parcel.readValue(Float::class.java.classLoader) as Float?
        layoutHeight = parcel.readValue(Float::class.java.classLoader) as Float?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(rect, flags)
        parcel.writeValue(guideStep)
        parcel.writeString(guideContent)
        parcel.writeString(guideTitle)
        parcel.writeString(guideBg)
        parcel.writeString(guideGroup)
        parcel.writeValue(layoutWidth)
        parcel.writeValue(layoutHeight)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion object CREATOR makes Kotlin emit a static CREATOR field, which is where
     * Android's Parcel looks up the Creator when rebuilding the object.
     */
    companion object CREATOR : Parcelable.Creator<GuideMaskInfo> {
        override fun createFromParcel(parcel: Parcel): GuideMaskInfo {
            return GuideMaskInfo(parcel)
        }

        override fun newArray(size: Int): Array<GuideMaskInfo?> {
            return arrayOfNulls(size)
        }
    }
}
