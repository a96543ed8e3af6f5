package com.galbeto.fauna.doduo.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.galbeto.fauna.doduo.databinding.CommonToolbarLayoutBinding

/**
 * The title bar of the native screens (layout common_toolbar_layout): a back icon on the left, a
 * centred title and an optional text button on the right.
 */
class CommonToolBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val viewBinding = CommonToolbarLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    fun setTitle(title: String?) {
        viewBinding.headerTitle.text = title
    }

    fun setTitleTextColor(color: Int) {
        viewBinding.headerTitle.setTextColor(color)
    }

    fun setLeftLayoutClickListener(listener: OnClickListener?) {
        viewBinding.titleLeftIcon.setOnClickListener(listener)
        viewBinding.headLeftText.setOnClickListener(listener)
    }

    fun setRightText(text: String?) {
        viewBinding.headRightText.text = text
        setRightLayoutVisibility(View.VISIBLE)
    }

    fun setRightLayoutVisibility(visibility: Int) {
        viewBinding.headRightLayout.visibility = visibility
    }

    fun setRightLayoutClickListener(listener: OnClickListener?) {
        viewBinding.headRightLayout.setOnClickListener(listener)
    }

    /**
     * Shows the drawables (at their own size) around the right text, paddingDp apart from it, and
     * shows the right area.
     */
    fun setCompoundDrawables(left: Drawable?, top: Drawable?, right: Drawable?, bottom: Drawable?, paddingDp: Float) {
        for (drawable in listOf(left, top, right, bottom)) {
            drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        }
        viewBinding.headRightText.setCompoundDrawables(left, top, right, bottom)
        viewBinding.headRightText.compoundDrawablePadding = (paddingDp * resources.displayMetrics.density).toInt()
        setRightLayoutVisibility(View.VISIBLE)
    }

    /** The title's colour (a colour resource) and size in sp. */
    fun setTextColorAndSize(colorRes: Int, sizeSp: Int) {
        viewBinding.headerTitle.setTextColor(resources.getColor(colorRes))
        viewBinding.headerTitle.textSize = sizeSp.toFloat()
    }
}
