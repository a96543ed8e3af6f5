/*
 * Shows a bottom popup with three map entries and a cancel action, dimming the host activity while
 * it is open. The constructor inflates the layout, wires each map entry to the caller's click
 * listener and sizes the window full width with wrapped height. showAtLocation lowers the activity
 * window alpha to 0.4 and dismiss restores it to 1, so the dim state follows the popup only when
 * it is opened through showAtLocation.
 */
package com.galbeto.fauna.doduo.widget

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.galbeto.fauna.doduo.R

class BottomListDialog(mContext: Activity, clickListener: View.OnClickListener) : PopupWindow(mContext) {
    fun interface BottomListOnClickListener : View.OnClickListener

    /**
     * 布局容器
     */
    private var layoutContainer: LinearLayout? = null
    /**
     * 当前Activity
     */
    private val activity: Activity

    /**
     * 按钮点击事件
     */
    private val clickListener: View.OnClickListener

    /**
     * @return 按钮点击事件
     */
    fun getClickListener(): View.OnClickListener {
        return clickListener
    }

    /**
     * @return 当前Activity
     */
    fun getActivity(): Activity {
        return activity
    }

    /**
     * @param mContext      当前 Activity
     * @param clickListener 按钮点击事件
     */
    init {
        activity = mContext
        this.clickListener = clickListener
        val view = View.inflate(mContext, R.layout.buttom_list_dialog, null)
        view.animation = AnimationUtils.loadAnimation(mContext, R.anim.animation_buttom_set_top)
        layoutContainer = view.findViewById(R.id.layout_container)
        val cancelAction = view.findViewById<TextView>(R.id.cancel_action)
        val tencentMap = view.findViewById<View>(R.id.tencent_map)
        // One listener receives clicks from all three entries, so it has to tell them apart by the
        // clicked view.
        tencentMap.setOnClickListener(this.clickListener)
        val gaodeMap = view.findViewById<View>(R.id.gaode_map)
        gaodeMap.setOnClickListener(this.clickListener)
        val baiduMap = view.findViewById<View>(R.id.baidu_map)
        baiduMap.setOnClickListener(this.clickListener)
        cancelAction.setOnClickListener(View.OnClickListener {
            // 关闭弹窗
            dismiss()
        })
        contentView = view
        width = LinearLayout.LayoutParams.MATCH_PARENT
        height = LinearLayout.LayoutParams.WRAP_CONTENT
        // Being focusable lets the popup take key input while it is shown.
        isFocusable = true
        animationStyle = R.style.AnimBottom
        // A translucent black ARGB colour fills the area behind the content.
        val dw = ColorDrawable(0xb0000000.toInt())
        setBackgroundDrawable(dw)
        // 点击内容区域上方时关闭弹窗
        view.setOnTouchListener(View.OnTouchListener(fun(v: View?, event: MotionEvent): Boolean {
            // Touch y is measured in the root view's coordinates. With the container top at 600, a
            // release at y=300 dismisses and a release at y=700 does not. Returning true consumes
            // every touch on the root.
            val container = view.findViewById<View>(R.id.container)
            val containerTop = container.top
            val y = event.y.toInt()
            if (event.action == MotionEvent.ACTION_UP) {
                if (y < containerTop) {
                    dismiss()
                }
            }
            return true
        }))
        cancelAction.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
    }

    override fun dismiss() {
        super.dismiss()
        // Full opacity comes back on every dismiss, whether from cancel, a tap above the content
        // or a caller.
        setWindowAlpha(1f)
    }

    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        // Dimming happens after the popup is shown; opening it another way skips the dim.
        setWindowAlpha(0.4f)
    }

    private fun setWindowAlpha(f: Float) {
        val window = activity.window
        val params = window.attributes
        params.alpha = f
        // The dim flag is added on both the dim and the restore call and is never cleared here;
        // only alpha changes between them.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        activity.window.attributes = params
    }
}
