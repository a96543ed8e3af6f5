package com.galbeto.fauna.doduo.widget

import android.content.Context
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
}
