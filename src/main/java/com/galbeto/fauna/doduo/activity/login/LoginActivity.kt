/*
 * Shows the login screen, which has no exit by the back key. Once the window first gains focus, it
 * binds the already displayed layout to a LoginViewModel and makes the phone and password rows
 * focus their fields. At the same time it registers a receiver for scanner results, which can
 * switch on Weex debugging or open Weex pages. onFirstFocus must run before onDestroy can
 * unregister that receiver, so the two are tied through the non-null binding.
 */
package com.galbeto.fauna.doduo.activity.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent

import com.taobao.weex.WXEnvironment
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.activity.WeexActivity
import com.galbeto.fauna.doduo.activity.login.viewModel.LoginViewModel
import com.galbeto.fauna.doduo.base.LoginBaseActivity
import com.galbeto.fauna.doduo.config.BuildInfo
import com.galbeto.fauna.doduo.config.Constants
import com.galbeto.fauna.doduo.config.DoduoApplication
import com.galbeto.fauna.doduo.databinding.LoginActivityBinding
import com.galbeto.fauna.doduo.util.StatusBarCompat
import com.galbeto.fauna.doduo.util.ULog
import com.galbeto.fauna.doduo.weex.DoduoWeexUtil
import com.galbeto.fauna.scanner.CaptureActivity
import com.galbeto.fauna.scanner.ScannerUtils
import android.view.View
import android.view.ViewGroup
import android.databinding.DataBindingUtil

class LoginActivity: LoginBaseActivity() {
    private var dataBinding: LoginActivityBinding? = null

    companion object {
        /**
         * 外部方法调用入口
         */
        fun start() {
            // The Intent is built from, and started by, the activity that DoduoApplication
            // currently returns, so this can be called without a Context of its own.
            val intent = Intent(DoduoApplication.getInstance().getActivity(), LoginActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            DoduoApplication.getInstance().getActivity().startActivity(intent)
        }
    }

    override val contentLayoutId: Int get() {
        return R.layout.login_activity
    }

    override fun onFirstFocus() {
        StatusBarCompat.setStatusBarColor(this, resources.getColor(R.color.yellow_0))
        // Binds the content view's existing first child instead of inflating a new layout, so the
        // binding drives the views already on screen; every dataBinding!! below depends on this
        // having succeeded.
        dataBinding = DataBindingUtil.bind(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        // The view model receives this activity and uses it for toasts, the keyboard, dialogs and
        // navigation.
        dataBinding!!.viewModel = LoginViewModel(this)

        //点击view获取焦点
        dataBinding!!.llPhone.setOnClickListener{
            // Tapping anywhere on the row moves focus into its field and opens the keyboard, so
            // the whole row acts as the touch target; the password row below works the same way.
            dataBinding!!.etPhone.requestFocus()
            showKeyboard(dataBinding!!.etPhone)
        }
        dataBinding!!.llPassword.setOnClickListener{
            dataBinding!!.etPassword.requestFocus()
            showKeyboard(dataBinding!!.etPassword)
        }

        //广播初始化，扫码结果
        var filter = IntentFilter()
        filter.addAction(ScannerUtils.OPEN_WEB_PAGE_ACTION)
        // Registered with the broadcast permission, so only senders holding that permission are
        // delivered here; unregistered in onDestroy.
        registerReceiver(openWebPageReceiver, filter, Constants.PushActions.getBroadcastPermission(), null)

        if (BuildInfo.isDebug()) {
            // Debug builds only: a long press on the toolbar opens the scanner, handing over the
            // same permission name under "broadcastPermission".
            findViewById<View>(R.id.toolbar).setOnLongClickListener {
                var bundle = Bundle()
                bundle.putString("broadcastPermission", Constants.PushActions.getBroadcastPermission())
                pushForResultView(CaptureActivity::class.java, bundle, 0)
                true
            }
        }
    }

    //屏蔽系统返回键
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back key so the screen cannot be dismissed by it; all other
        // keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    //扫码结果，调起对应页面
    private val openWebPageReceiver = object : BroadcastReceiver() {
        // A non-empty webUrl takes priority over resultStr; resultStr is only looked at when
        // webUrl is null or empty.
        override fun onReceive(context: Context, intent: Intent?) {
            intent?.let {
                var webUrl = it.getStringExtra("webUrl")
                var resultContent = it.getStringExtra("resultStr")
                if (!TextUtils.isEmpty(webUrl)) {
                    var bundle = Bundle()
                    // The devtool test comes first. In a debug build, a URL containing both
                    // "_wx_devtool" and "weex.js" only enables debugging with the _wx_devtool
                    // query value. In a release build the same URL falls to the weex.js branch,
                    // which also does nothing outside debug builds.
                    if (webUrl.contains("_wx_devtool") && BuildInfo.isDebug()) {
                        var uri = Uri.parse(webUrl)
                        DoduoWeexUtil.initWeexDebug(true, uri.getQueryParameter("_wx_devtool"))
                    } else if(webUrl.contains("weex.js")) {
                        if (BuildInfo.isDebug() && WXEnvironment.sRemoteDebugMode) {
                            bundle.putString("url", webUrl)
                            // For a webUrl such as ".../weex.js?params=abc", "abc" is passed to
                            // WeexActivity as initParams, alongside the full URL under "url".
                            val initParams = Uri.parse(webUrl).getQueryParameter("params")
                            if (!TextUtils.isEmpty(initParams)) {
                                ULog.errorWithTag("====================initParams: $initParams")
                                bundle.putString("initParams", initParams)
                            }
                            pushView(WeexActivity::class.java, bundle)
                        }
                    } else if (webUrl.contains("bindStoreQR")) {
                    }
                } else if (!TextUtils.isEmpty(resultContent)) {
                    // A plain scanned string such as "weex.js/home" opens WeexActivity with that
                    // string as pageId; other strings are ignored.
                    if (resultContent.startsWith("weex.js")) {
                        var bundle = Bundle()
                        bundle.putString("pageId", resultContent)
                        pushView(WeexActivity::class.java, bundle)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The receiver is registered only after dataBinding is set in onFirstFocus, so a null
        // binding means there is nothing to unregister, and calling unregisterReceiver then would
        // throw IllegalArgumentException.
        if (dataBinding != null) {
            unregisterReceiver(openWebPageReceiver)
        }
    }
}
