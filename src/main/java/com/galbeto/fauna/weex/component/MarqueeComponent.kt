/*
 * Shows text from Weex as an endlessly scrolling single-line marquee in a TextView.
 * initComponentHostView builds and configures the TextView and keeps it in marqueeTextView, which
 * every property setter writes to. The color and size setters dereference it with !!, so they
 * depend on the host view already existing. Text comes as plain strings joined with a six-space
 * gap, as one raw string, or as SpecialText items whose colors are applied as spans over the same
 * joined layout.
 */
package com.galbeto.fauna.weex.component

import android.content.Context
import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.taobao.weex.WXSDKInstance
import com.taobao.weex.ui.action.BasicComponentData
import com.taobao.weex.ui.component.WXComponent
import com.taobao.weex.ui.component.WXComponentProp
import com.taobao.weex.ui.component.WXVContainer

class MarqueeComponent(instance: WXSDKInstance,
                       parent: WXVContainer<*>,
                       basicComponentData: BasicComponentData<View>)
    : WXComponent<TextView>(instance, parent, basicComponentData) {

    private var marqueeTextView: TextView? = null

    private val space = "      "

    /**
     * 单个字符串文本格式
     */
    @WXComponentProp(name = "text")
    fun setMarqueeText(stringList: List<String>) {
        // An empty list leaves the current text unchanged; every item, the last included, is
        // followed by the gap, e.g. ["A","B"] gives "A      B      ".
        if (stringList.isNotEmpty()) {
            val sb = StringBuilder()
            sb.delete(0, sb.length)
            for (s in stringList) {
                sb.append(s).append(space)
            }
            marqueeTextView?.text = sb.toString()
        }
    }

    /**
     * 滚动文本颜色
     */
    @WXComponentProp(name = "textColor")
    fun setMarqueeTextColor(textColor: String?) {
        var color = textColor
        // Null or empty falls back to black; any other string must be in a format Color.parseColor
        // accepts, or it throws.
        if (color.isNullOrEmpty()) {
            color = "#000000"
        }
        marqueeTextView!!.setTextColor(Color.parseColor(color))
    }

    /**
     * 滚动文本尺寸
     */
    @WXComponentProp(name = "textSize")
    fun setMarqueeTextSize(textSize: Float) {
        // The Weex value is scaled by 12/25 and set in sp, e.g. 50 becomes 24.
        marqueeTextView!!.textSize = textSize * 12 / 25
    }

    /**
     * 含颜色属性文字体
     */
    @WXComponentProp(name = "textWithColor")
    fun setMarqueeTextWithColor(textList: List<SpecialText>) {
        if (textList.isNotEmpty()) {
            val sbAll = StringBuilder()
            sbAll.delete(0, sbAll.length)
            for (specialText in textList) {
                sbAll.append(specialText.text).append(space)
            }
            val ssb = SpannableStringBuilder(sbAll.toString())

            // leftNum and rightNum mark the start and end of the current item in the joined text,
            // e.g. items "ab" and "cd" give spans 0..2 and 8..10 in "ab      cd      ", leaving
            // the gaps uncolored.
            val blankLength = space.length
            var leftNum = 0
            var rightNum = 0
            for (specialText in textList) {
                // Each item's text must be non-null here or this throws; a missing color is
                // written back to the caller's item as black.
                rightNum += specialText.text!!.length
                if (specialText.color == null) {
                    specialText.color = "#000000"
                }
                ssb.setSpan(ForegroundColorSpan(Color.parseColor(specialText.color)), leftNum, rightNum, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                if (specialText.specialItem != null) {
                    // Sub-item spans are laid end to end from the item's start, using their own
                    // text lengths, on top of the item's whole-text span; their texts are not
                    // added to the displayed string.
                    for (i in specialText.specialItem!!.indices) {
                        val specialItem = specialText.specialItem!![i]
                        if (specialItem.color == null) {
                            specialItem.color = "#000000"
                        }
                        val color = Color.parseColor(specialItem.color)
                        ssb.setSpan(ForegroundColorSpan(color), leftNum, leftNum + specialItem.text!!.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                        leftNum += specialItem.text!!.length
                    }
                }
                // Skips the gap so the next item starts after it.
                rightNum += blankLength
                leftNum = rightNum
            }
            marqueeTextView?.text = ssb
        }
    }

    /**
     * 单独文本属性
     */
    @WXComponentProp(name = "singleText")
    fun setSingleText(string: String) {
        marqueeTextView?.text = string
    }

    override fun initComponentHostView(context: Context): TextView {
        val tv = TextView(context)
        marqueeTextView = tv
        //view的宽高width为match_parent，height为wrap_content
        tv.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        tv.gravity = Gravity.CENTER_VERTICAL
        tv.ellipsize = TextUtils.TruncateAt.MARQUEE //设置跑马灯效果
        tv.isFocusable = true
        tv.isFocusableInTouchMode = true
        //跑马灯重复次数
        tv.marqueeRepeatLimit = -1
        // A single line with horizontal scrolling is what lets the MARQUEE ellipsize scroll
        // instead of wrapping.
        tv.setHorizontallyScrolling(true)
        tv.setSingleLine()
        tv.freezesText = true
        //选中状态下跑马灯才会滚动
        tv.isSelected = true

        return tv
    }

    /**
     * A Parcelable colored text item that may nest sub-items; its fields are mutable because the
     * setters above fill in default colors.
     */
    data class SpecialText(
            /**
             * 文本内容
             */
            var text: String?,
            /**
             * 颜色，例如"#666666"
             */
            var color: String?,
            /**
             * 子类SpecialText
             */
            var specialItem: MutableList<SpecialText>?
    ) : Parcelable {
        constructor() : this(null, null, null)

        constructor(source: Parcel) : this(
                source.readString(),
                source.readString(),
                source.createTypedArrayList(SpecialText.CREATOR)
        )

        /**
         * Writes text, color and list in the order the Parcel constructor reads them; a null list
         * is first replaced by an empty one, so it reads back as empty.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(text)
            writeString(color)
            if (specialItem == null) {
                specialItem = mutableListOf()
            }
            writeTypedList(specialItem)
        }

        override fun describeContents() = 0

        companion object {
            /**
             * Exposed as a static field so the Parcelable machinery and createTypedArrayList above
             * can find it.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<SpecialText> = object : Parcelable.Creator<SpecialText> {
                override fun createFromParcel(source: Parcel): SpecialText = SpecialText(source)
                override fun newArray(size: Int): Array<SpecialText?> = arrayOfNulls(size)
            }
        }
    }
}
