/*
 * Shows a bottom-anchored, dimmed dialog window with a progress spinner and sends a share
 * described by a JSON ShareParam extra. onFirstFocus parses the extras, registers a local receiver
 * for Constants.WECHAT_SHARE_RESULT_ACTION and dispatches the share. When the broadcast arrives,
 * openMainActivity hides the spinner, starts MainActivity on the home page and calls finishAll.
 * onDestroy unregisters the receiver.
 */
package com.galbeto.fauna.doduo.activity.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PixelFormat
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.google.gson.Gson
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.activity.MainActivity
import com.galbeto.fauna.doduo.api.entity.ShareParam
import com.galbeto.fauna.doduo.base.BaseActivity
import com.galbeto.fauna.doduo.config.Constants
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.doduo.databinding.ProgressLayoutBinding
import com.galbeto.fauna.doduo.databinding.TransferActivityBinding
import com.galbeto.fauna.doduo.util.ActivityStack
import com.galbeto.fauna.doduo.util.DoduoCommonUtil
import com.galbeto.fauna.doduo.util.ScreenUtil
import com.galbeto.fauna.doduo.util.closeActivity

class TransferActivity : BaseActivity() {
    private lateinit var progressLayoutBinding : ProgressLayoutBinding

    private var shareReceiver : BroadcastReceiver? = null

    override fun onLogin() {}

    override fun onLogout() {}

    override fun getContentView() : View {
        val binding = TransferActivityBinding.inflate(mInflater)
        this.progressLayoutBinding = binding.progressLayout
        return binding.root
    }

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)

        setTheme(R.style.DialogActivity)
        windowManager.defaultDisplay
        val layoutParams = window.attributes
        val statusBarHeight = ScreenUtil.getStatusBarHeight(this)
        // Sets the window to 70% of the screen height plus the status bar; for example, 2000 px
        // and 80 px give 1480 px.
        layoutParams.height =
                (screenHeight * 0.7 + statusBarHeight).toInt()
        // The window stays opaque while FLAG_DIM_BEHIND darkens what lies behind it by 0.78.
        layoutParams.alpha = 1.0f
        layoutParams.dimAmount = 0.78f
        layoutParams.format = PixelFormat.TRANSPARENT
        window.attributes = layoutParams
        // With the window pinned to the bottom, touches above it arrive at the decor view with a
        // negative y, which onOutsideTouch checks.
        window.setGravity(Gravity.BOTTOM)
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        val bgDrawable = resources.getDrawable(R.drawable.transparent_bg).mutate()
        bgDrawable.setDither(true)
        ColorDrawable()
        window.setBackgroundDrawable(bgDrawable)
        window.decorView.setOnTouchListener { v, event -> onOutsideTouch(v, event) }
    }

    /**
     * Creates the receiver once; every broadcast that matches the filter leads home, whatever the
     * intent contains.
     */
    private fun initShareReceiver() {
        if (shareReceiver == null) {
            shareReceiver = object : BroadcastReceiver() {
                override fun onReceive(context : Context?, intent : Intent?) {
                    openMainActivity()
                }
            }
        }
    }

    private fun onOutsideTouch(view : View, event : MotionEvent) : Boolean {
        // A touch above the window closes the activity
        if (event.y.toInt() < 0) {
            closeActivity()
        }
        // Returning false leaves the touch unconsumed, so normal handling continues even when
        // closing.
        return false
    }

    override fun onFirstFocus() {
        // A missing intent leaves the activity idle, with no spinner and no share.
        if (intent == null) return

        val callback = object : FinishActivityCallback {
            override fun onFinish() {
                this@TransferActivity.closeActivity()
            }
        }
        progressLayoutBinding.progress.visibility = View.VISIBLE
        val shareParamStr = intent.getStringExtra("shareParam")
        // A missing or empty shareParam goes straight home without creating or registering the
        // receiver.
        if (TextUtils.isEmpty(shareParamStr)) {
            // 异常情况
            openMainActivity()
            return
        }
        // The receiver is registered before the share starts so that a result broadcast sent
        // during the share is not missed.
        initShareReceiver()
        shareReceiver?.let {
            val filter = IntentFilter()
            filter.addAction(Constants.WECHAT_SHARE_RESULT_ACTION)
            registerLocalReceiver(it, filter)
        }
        val shareParam = Gson().fromJson(shareParamStr, ShareParam::class.java)
        val type = intent.getStringExtra("type")
        val isQrShare = intent.getBooleanExtra("isQrShare", false)
        // "session" passes scene 0 and "moment" passes scene 1. QR shares send the file path and
        // get the close callback; other shares send the URL and image. Any other type dispatches
        // nothing.
        if (type == "session") {
            if (isQrShare) {
                DoduoCommonUtil.getInstance().shareFileToWechat(this, shareParam.filePath,
                        shareParam.title, shareParam.content, 0, callback)
            } else {
                DoduoCommonUtil.getInstance().share(this, shareParam.targetUrl,
                        shareParam.title, shareParam.content, shareParam.mainImgUrl, 0)
            }
        } else if (type == "moment") {
            if (isQrShare) {
                // 分享二维码
                DoduoCommonUtil.getInstance().shareFileToWechat(this, shareParam.filePath,
                        shareParam.title, shareParam.content, 1, callback)
            } else {
                DoduoCommonUtil.getInstance().share(this, shareParam.targetUrl,
                        shareParam.title, shareParam.content, shareParam.mainImgUrl, 1)
            }
        }
    }

    private fun openMainActivity() {
        progressLayoutBinding.progress.visibility = View.GONE
        val bundle = Bundle()
        DoduoCommonUtil.getInstance().putPageId(bundle, SharedPreferencesManager.getInstance().getHomePagePath())
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtras(bundle)
        val actSta = ActivityStack.getInstanceLazy()
        if (actSta.hasSubStack()) {
            intent.putExtra("activityStack", "subStack")
        }
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.activity_close_enter)
        actSta.finishAll()
    }

    /**
     * shareReceiver is non-null only if onFirstFocus got past the empty-extra check, so the let
     * skips unregistering when nothing was registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        shareReceiver?.let {
            unregisterLocalReceiver(it)
        }
    }

    /**
     * Passed only to the file-share calls; its onFinish closes this activity.
     */
    interface FinishActivityCallback {
        fun onFinish()
    }
}
