/*
 * A bottom popup that offers share choices in a grid. Its constructor turns a map of share key to
 * ReplyCommand into ShareInfo entries: each key that matches a companion constant gets a label, an
 * icon and its command, and any other key is dropped. The entries go to a NoScrollGridView through
 * SharePopWindowAdapter. While the popup is shown through showAtLocation, the activity window is
 * dimmed to 0.4 alpha, and dismiss restores it to 1. Releasing a touch above the content container
 * closes the popup.
 */
package com.galbeto.fauna.doduo.widget

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.api.entity.ShareInfo
import com.galbeto.fauna.mvvmtool.command.ReplyCommand

class SharePopWindow : PopupWindow {
    private val activity: Activity
    private val popupView: View

    /**
     * A null map gives an empty grid. Entries follow the map's iteration order: for example, a
     * LinkedHashMap with qr_code and then wechat_friend shows the poster entry first. Duplicate
     * keys cannot occur in a Map, so each choice appears at most once.
     */
    constructor(context: Activity, clickCommandMap: Map<String, ReplyCommand<*>>?) : super(context) {
        this.activity = context
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        popupView = inflater.inflate(R.layout.share_popup_window_layout, null)
        var shareInfoList = arrayListOf<ShareInfo>()
        clickCommandMap?.forEach {
            if (it.key == wechatFriendKey) {
                shareInfoList.add(
                    ShareInfo().apply {
                        name = activity.resources.getString(R.string.wechat_friend)
                        icon = R.drawable.ico_haoyou
                        clickCommand = it.value
                    }
                )
            } else if (it.key == wechatMomentKey) {
                shareInfoList.add(
                    ShareInfo().apply {
                        name = activity.resources.getString(R.string.circle_of_Friends)
                        icon = R.drawable.ico_pengyouquan
                        clickCommand = it.value
                    }
                )
            } else if (it.key == qrCodeKey) {
                shareInfoList.add(
                    ShareInfo().apply {
                        name = activity.resources.getString(R.string.poster_share_text)
                        icon = R.drawable.poster
                        clickCommand = it.value
                    }
                )
            } else if (it.key == copyUrlKey) {
                shareInfoList.add(
                    ShareInfo().apply {
                        name = activity.resources.getString(R.string.copy_share_url)
                        icon = R.drawable.ico_lianjie
                        clickCommand = it.value
                    }
                )
            } else if (it.key == qqFriendKey) {
                shareInfoList.add(
                    ShareInfo().apply {
                        name = activity.resources.getString(R.string.qq_friend)
                        icon = R.drawable.ico_qq
                        clickCommand = it.value
                    }
                )
            }else if (it.key == qzoneKey) {
                shareInfoList.add(
                    ShareInfo().apply {
                        name = activity.resources.getString(R.string.qzone_str)
                        icon = R.drawable.ico_qqkonjian
                        clickCommand = it.value
                    }
                )
            }else if (it.key == smsKey) {
                shareInfoList.add(
                    ShareInfo().apply {
                        name = activity.resources.getString(R.string.mobile_contact)
                        icon = R.drawable.ico_shoujilianxiren
                        clickCommand = it.value
                    }
                )
            } else if (it.key == pushKey) {
                shareInfoList.add(
                    ShareInfo().apply {
                        name = activity.resources.getString(R.string.push_str)
                        icon = R.drawable.icon_share_url
                        clickCommand = it.value
                    }
                )
            } else if (it.key == dingtalkKey) {
                shareInfoList.add(
                    ShareInfo().apply {
                        name = activity.resources.getString(R.string.dingTalk)
                        icon = R.drawable.ico_dingtalk
                        clickCommand = it.value
                    }
                )
            }
        }
        // The NoScrollGridView lays out all rows at full height, so the popup's WRAP_CONTENT
        // height covers every choice.
        val gridView =
            popupView.findViewById<NoScrollGridView>(R.id.grid_view)
        gridView.adapter = SharePopWindowAdapter(activity, shareInfoList)
        this.setContentView(popupView)
        this.width = LayoutParams.MATCH_PARENT
        this.height = LayoutParams.WRAP_CONTENT
        // Being focusable lets the popup take key input, such as back, away from the activity.
        this.isFocusable = true
        this.animationStyle = R.style.AnimBottom
        // The value is an ARGB colour with alpha 0xb0, about 69% opaque black. It is written as a
        // Long literal, so toInt is needed.
        val dw = ColorDrawable(0xb0000000.toInt())
        this.setBackgroundDrawable(dw)
        // Dismiss when the touch is released above the content container
        popupView.setOnTouchListener { v, event ->
            val height = popupView.findViewById<LinearLayout>(R.id.container).top
            val y = event.y.toInt()
            if (event.action.toInt() == MotionEvent.ACTION_UP) if (y < height) {
                dismiss()
            }
            true
        }
    }
    /**
     * Dims the whole activity window by changing its alpha. FLAG_DIM_BEHIND is added on every call
     * and is never cleared here.
     */
    private fun setWindowAlpha(alpha: Float) {
        val lp = activity.window.attributes
        lp.alpha = alpha
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        activity.window.attributes = lp
    }

    override fun dismiss() {
        super.dismiss()
        // Runs after super.dismiss, so the window is restored on every dismissal path that goes
        // through this override, including the outside-touch one above.
        setWindowAlpha(1f)
    }

    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        // Only this show method dims the window; the other show methods are not overridden here,
        // so they leave the alpha unchanged.
        setWindowAlpha(0.4f)
    }

    /**
     * The keys are private; read-only getters expose them so callers can build the constructor's
     * map with the same strings, for example mapOf(SharePopWindow.qrCode to command).
     */
    companion object {
        private val wechatFriendKey = "wechat_friend"
        private val wechatMomentKey = "wechat_moment"
        private val dingtalkKey = "dingtalk"
        private val qrCodeKey = "qr_code"
        private val copyUrlKey = "copy_url"
        private val smsKey = "send_sms"
        private val qqFriendKey = "qq_friend"
        private val qzoneKey ="qzone"
        private val pushKey="push"

        val wechatFriend:String
            get() = wechatFriendKey
        val wechatMoment:String
            get()= wechatMomentKey

        val dingtalk:String
            get() = dingtalkKey
        val qrCode:String
            get() = qrCodeKey
        val copyUrl:String
            get() = copyUrlKey
        val sms:String
            get() = smsKey
        val qqFriend:String
            get() = qqFriendKey
        val qzone:String
            get() = qzoneKey
        val push:String
            get() = pushKey
    }
}
