/*
 * Shows a bottom-anchored dialog-style activity that lets the user pick one of three share actions
 * and returns the choice to the caller as an activity result. onCreate sizes and dims the window
 * and closes the activity when a touch lands above it. onFirstFocus sets the labels from the type
 * extra and wires the rows. getContentView must run before it so viewBinding is set. Each row
 * click returns RESULT_OK with the type, shareParam and a share action constant under
 * Constants.shareActionKey, then closes. Cancel closes without calling setResult.
 */
package com.galbeto.fauna.doduo.activity.share

import android.annotation.SuppressLint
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
import com.galbeto.fauna.doduo.databinding.ShareDialogBinding
import com.galbeto.fauna.doduo.util.ScreenUtil
import com.galbeto.fauna.doduo.util.closeActivity
import kotlin.jvm.JvmField

class ShareDialogActivity : BaseActivity() {
    /**
     * Copied back unchanged into the result intent under the "type" key by every row click.
     */
    @Extra
    @JvmField
    var shareParam: ShareParam? = null

    @Extra
    @JvmField
    var type: String? = null

    private lateinit var viewBinding: ShareDialogBinding

    /**
     * Despite the name, the first row reports Constants.shareActionMultiImage, so the caller
     * decides what that action means.
     */
    private fun onImageShareClick(activity: ShareDialogActivity, v: View) {
        val intent = Intent()
        intent.putExtra("type", activity.type)
        intent.putExtra(Constants.shareActionKey, Constants.shareActionMultiImage)
        intent.putExtra("shareParam", activity.shareParam)
        activity.setResult(RESULT_OK, intent)
        activity.closeActivity()
    }

    /**
     * The second row reports Constants.shareActionSingleImage with the same type and shareParam
     * extras as the other rows.
     */
    private fun onLinkShareClick(activity: ShareDialogActivity, v: View) {
        val intent = Intent()
        intent.putExtra("type", activity.type)
        intent.putExtra(Constants.shareActionKey, Constants.shareActionSingleImage)
        intent.putExtra("shareParam", activity.shareParam)
        activity.setResult(RESULT_OK, intent)
        activity.closeActivity()
    }

    private fun onTextShareClick(activity: ShareDialogActivity, v: View) {
        val intent = Intent()
        intent.putExtra("type", activity.type)
        intent.putExtra(Constants.shareActionKey, Constants.shareActionText)
        intent.putExtra("shareParam", activity.shareParam)
        activity.setResult(RESULT_OK, intent)
        activity.closeActivity()
    }

    private fun onCloseClick(activity: ShareDialogActivity, v: View) {
        activity.closeActivity()
    }

    @SuppressLint("SetTextI18n")
    override fun onFirstFocus() {
        // TextUtils.equals is null-safe, so a null or unknown type matches neither branch and the
        // labels keep the text they already have.
        if (TextUtils.equals(type, "wechat")) {
            viewBinding.titleText.text = "分享到朋友圈"
            viewBinding.firstTipText.text = "保存商品图片，手动发送朋友圈"
            viewBinding.secondTipText.text = "复制商品链接，跳转微信转发"
            viewBinding.thirdTipText.text = "一件转发，方便但不够吸引人"
        } else if (TextUtils.equals(type, "qq")) {
            viewBinding.titleText.text = "分享到QQ空间"
            viewBinding.firstTipText.text = "保存商品图片，手动发送QQ空间"
            viewBinding.secondTipText.text = "复制商品链接，跳转QQ空间转发"
            viewBinding.thirdTipText.text = "一件转发，方便但不够吸引人"
        }
        // shareParam is dereferenced with !!, so this requires the shareParam extra; a null
        // imgList gives size 0.
        val size = if (this.shareParam!!.imgList != null) {
            this.shareParam!!.imgList!!.size
        } else {
            0
        }
        // For an imgList of 3 URLs, this builds a 3-slot array and the loop fills indices 0 to 2
        // in order.
        val imgArray = arrayOfNulls<String>(size)
        if ((shareParam!!.imgList != null) && (shareParam!!.imgList!!.size > 0)) {
            for (i in shareParam!!.imgList!!.indices) {
                imgArray[i] = shareParam!!.imgList!![i]
            }
        }
        viewBinding.firstItem.setOnClickListener { v -> this.onImageShareClick(this, v) }
        viewBinding.secondItem.setOnClickListener { v -> this.onLinkShareClick(this, v) }
        viewBinding.thirdItem.setOnClickListener { v -> this.onTextShareClick(this, v) }
        viewBinding.cancelBtn.setOnClickListener { v -> this.onCloseClick(this, v) }
    }

    override fun getContentView(): View {
        // The lateinit viewBinding is assigned only here, so onFirstFocus and its listeners would
        // throw if this had not run first.
        viewBinding = ShareDialogBinding.inflate(mInflater)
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
        // Adds the status bar height on top of 70% of the screen; with screenHeight 2000 and a
        // status bar of 80, the window is 1400 + 80 = 1480 px tall.
        p.height = (screenHeight * 0.7 + ignoredOutHeight).toInt() // 高度设置为屏幕的0.7
        p.alpha = 1.0f // 设置本身透明度
        p.dimAmount = 0.78f // 设置遮罩透明度

        p.format = PixelFormat.TRANSLUCENT
        window.attributes = p

        // 设置对话框的位置。中间：Gravity.CENTER; 下方：Gravity.BOTTOM; 居左：Gravity.LEFT...
        window.setGravity(Gravity.BOTTOM)
        // dimAmount only has an effect while FLAG_DIM_BEHIND is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        // mutate() keeps the dither change from reaching other drawables that share this
        // resource's state.
        val dw = resources.getDrawable(R.drawable.transparent_bg).mutate()
        dw.setDither(true)
        val bggg = ColorDrawable()
        window.setBackgroundDrawable(dw)
        // 点击对话框上方区域时关闭
        window.decorView.setOnTouchListener { v1: View?, event: MotionEvent ->
            val touchY = event.y.toInt()
            // event.y is relative to the decor view, so a negative value is a touch above the
            // bottom-anchored window. Returning false leaves the event unconsumed.
            if (touchY < 0) {
                this.closeActivity()
            }
            false
        }
    }
}
