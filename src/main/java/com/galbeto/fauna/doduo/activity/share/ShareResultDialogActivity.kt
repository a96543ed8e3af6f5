/*
 * Shows a follow-up dialog for a share action the caller has already chosen. It offers to hand
 * that action back or to publish instead, and returns the choice as an activity result.
 * onFirstFocus titles the dialog from the action extra, shows multiImgWrapper only for the
 * multi-image action and picks the app hint from type. It then wires the second row, third row and
 * cancel button. Every result carries the received shareParam and type under the same keys that
 * ShareDialogActivity uses. Window sizing, dimming and close-on-outside-touch match
 * ShareDialogActivity.
 */
package com.galbeto.fauna.doduo.activity.share

import android.content.Intent
import android.graphics.PixelFormat
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.galbeto.fauna.annotation.Extra
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.api.entity.ShareParam
import com.galbeto.fauna.doduo.base.BaseActivity
import com.galbeto.fauna.doduo.config.Constants
import com.galbeto.fauna.doduo.databinding.ShareDialogResultActivityBinding
import com.galbeto.fauna.doduo.util.ScreenUtil
import com.galbeto.fauna.doduo.util.closeActivity
import kotlin.jvm.JvmField

class ShareResultDialogActivity : BaseActivity() {
    @Extra
    @JvmField
    var shareParam: ShareParam? = null

    @Extra
    @JvmField
    var type: String? = null

    /**
     * The share action chosen earlier; it decides the title and layout and is echoed back by
     * onShareClick.
     */
    @Extra
    @JvmField
    var action: String? = null

    private lateinit var viewBinding: ShareDialogResultActivityBinding

    /**
     * Returns the received action unchanged, so the caller gets back the same action it passed in,
     * including null.
     */
    private fun onShareClick(activity: ShareResultDialogActivity, v: View) {
        val intent = Intent()
        intent.putExtra("shareParam", activity.shareParam)
        intent.putExtra("type", activity.type)
        intent.putExtra(Constants.shareActionKey, activity.action)
        activity.setResult(RESULT_OK, intent)
        activity.closeActivity()
    }

    /**
     * Replaces the action with Constants.shareActionPublish while keeping shareParam and type.
     */
    private fun onPublishClick(activity: ShareResultDialogActivity, v: View) {
        val intent = Intent()
        intent.putExtra("shareParam", activity.shareParam)
        intent.putExtra("type", activity.type)
        intent.putExtra(Constants.shareActionKey, Constants.shareActionPublish)
        activity.setResult(RESULT_OK, intent)
        activity.closeActivity()
    }

    private fun onCloseClick(activity: ShareResultDialogActivity, v: View) {
        activity.closeActivity()
    }

    override fun onFirstFocus() {
        // A null or unrecognised action matches neither branch, so the title text and
        // multiImgWrapper visibility stay as they were.
        if (TextUtils.equals(this.action, Constants.shareActionSingleImage)) {
            viewBinding.titleText.text = "单图分享"
            viewBinding.multiImgWrapper.visibility = View.GONE
        } else if (TextUtils.equals(this.action, Constants.shareActionMultiImage)) {
            viewBinding.titleText.text = "多图分享"
            viewBinding.multiImgWrapper.visibility = View.VISIBLE
        }
        // Any type other than "qq", null included, gets the WeChat hint.
        if (TextUtils.equals(type, "qq")) {
            viewBinding.secondTipText.text = "启动QQ，去空间发布"
        } else {
            viewBinding.secondTipText.text = "启动微信，去朋友圈发布"
        }
        viewBinding.secondItem.setOnClickListener { v -> this.onShareClick(this, v) }
        viewBinding.thirdItem.setOnClickListener { v -> this.onPublishClick(this, v) }
        viewBinding.cancelBtn.setOnClickListener { v -> this.onCloseClick(this, v) }
    }

    override fun getContentView(): View {
        // This must run before onFirstFocus, which reads the lateinit viewBinding.
        viewBinding = ShareDialogResultActivityBinding.inflate(mInflater)
        return viewBinding.root
    }

    override fun onLogin() {
    }

    override fun onLogout() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.DialogActivity)
        val d = this.windowManager.defaultDisplay
        val p = window.attributes // 获取对话框当前的参数值
        val ignoredOutHeight = ScreenUtil.getStatusBarHeight(this)
        // The height is 70% of screenHeight plus the status bar height; for example, 2000 * 0.7 +
        // 80 = 1480 px.
        p.height = (screenHeight * 0.7 + ignoredOutHeight).toInt() // 高度设置为屏幕的0.7
        p.alpha = 1.0f // 设置本身透明度
        p.dimAmount = 0.78f // 设置遮罩透明度

        p.format = PixelFormat.TRANSLUCENT
        window.attributes = p

        // 设置对话框的位置。中间：Gravity.CENTER; 下方：Gravity.BOTTOM; 居左：Gravity.LEFT...
        window.setGravity(Gravity.BOTTOM)
        // Required for the 0.78 dimAmount to darken the content behind the window.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        val dw = resources.getDrawable(R.drawable.transparent_bg).mutate()
        dw.setDither(true)
        val bggg = ColorDrawable()
        window.setBackgroundDrawable(dw)
        // 点击对话框上方区域时关闭
        window.decorView.setOnTouchListener { v: View?, event: MotionEvent ->
            val touchY = event.y.toInt()
            // A negative y relative to the decor view means the touch landed above the window,
            // which closes the dialog without a result; false leaves the event unconsumed.
            if (touchY < 0) {
                this.closeActivity()
            }
            false
        }
    }
}
