/*
 * Base class for the login-flow screens. onCreate applies the theme, builds the layout from either
 * a data-binding layout id or a ready view, injects intent extras, caches the screen size and
 * registers the activity on the shared ActivityStack. Navigation helpers start and finish screens
 * with slide transitions. The back key is routed through popView, so a back press also hides the
 * keyboard and plays the exit animation. The resumed flag follows onResume and onStop, and
 * onFirstFocus fires once on the first window focus change.
 */
package com.galbeto.fauna.doduo.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import com.google.android.material.snackbar.Snackbar
import com.galbeto.fauna.annotation.ExtraInject
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.config.Constants
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.doduo.util.ActivityStack
import com.galbeto.fauna.doduo.util.ULog
import com.galbeto.fauna.util.MsgUtil
import com.galbeto.fauna.util.SnackbarUtilKT

/**
 * 功能：登录模块所有Activity的基类
 */
abstract class LoginBaseActivity : FragmentActivity() {
    /**
     * Only set when the subclass supplies contentLayoutId; it stays null on the contentView path.
     */
    var binding: ViewDataBinding? = null
    protected lateinit var context: Context  //当前Activity的Context对象
    protected lateinit var inflater: LayoutInflater //用于创建View的LayoutInflater对象
    /**
     * Not cleared in onPause, so a screen that is paused but still visible still counts as
     * resumed.
     */
    var resumed = false //当前Activity是否处于活动状态，用于在异步获取到数据后，确保UI绘制仍然安全
    /**
     * Filled once in onCreate; onConfigurationChanged refreshes Constants.displayMetrics but not
     * these two fields.
     */
    var screenWidth = 0 //手机屏幕宽度
    var screenHeight = 0 //手机屏幕高度

    /**
     * 当前的Activity，方便在Lambda表达式中使用
     */
    protected lateinit var activity: LoginBaseActivity
    protected lateinit var activityIntent: Intent //开启当前Activity的intent

    /**
     * Flipped to false on the first onWindowFocusChanged call, so onFirstFocus runs once per
     * instance.
     */
    private var firstFocus = true //判断当前Activity是否第一次获取到焦点，用于绘制进入动画
    /**
     * The action variant is used only when both actionText and listener are non-null; otherwise a
     * plain message is anchored on the root content view.
     */
    fun showLongSnack(text: String, actionText: String? = null, listener: View.OnClickListener? = null) {
        if (actionText != null && listener != null) {
            SnackbarUtilKT.instance.showMessageWithAction(findViewById(android.R.id.content), text,
                    Snackbar.LENGTH_LONG, actionText, listener)
        } else {
            SnackbarUtilKT.instance.showMessage(findViewById(android.R.id.content), text, Snackbar.LENGTH_LONG)
        }
    }

    fun showShortSnack(text: String, actionText: String? = null, listener: View.OnClickListener? = null) {
        if (actionText != null && listener != null) {
            SnackbarUtilKT.instance.showMessageWithAction(findViewById(android.R.id.content), text,
                    Snackbar.LENGTH_SHORT, actionText, listener)
        } else {
            SnackbarUtilKT.instance.showMessage(findViewById(android.R.id.content), text, Snackbar.LENGTH_SHORT)
        }
    }

    fun showToast(text: String) {
        MsgUtil.showShortMessage(this, text)
    }

    /**
     * 清空Activity栈
     */
    fun clearActivityStack() {
        // Delegates to the same ActivityStack singleton that onCreate pushes every instance onto.
        ActivityStack.getInstanceLazy().finishAllLoginActivity()
    }

    /**
     * 第一次获取到焦点时回调
     */
    protected abstract fun onFirstFocus()
    /**
     * Subclasses override one of these two. The value -1 means no layout id and sends onCreate to
     * contentView; if both keep their defaults, onCreate throws.
     */
    protected open val contentLayoutId: Int
        protected get() = -1
    protected open val contentView: View?
        protected get() = null

    /**
     * 隐藏键盘
     */
    fun hideKeyboard() {
        // Does nothing when no view has focus.
        val focusView = currentFocus // 直接获得当前的焦点所在的view
        if (focusView != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            //“隐藏输入法”的方法，参数就是接收按键事件的任意对象
            imm.hideSoftInputFromWindow(focusView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    fun popView(useAnimate: Boolean = true) {
        // Hides the keyboard before finishing so the input method is not left open over the
        // previous screen; the transition override must follow finish to replace its default
        // animation.
        hideKeyboard()
        activity.finish()
        if (useAnimate) {
            overridePendingTransition(R.anim.activity_close_enter, R.anim.slide_out_right)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // The shared metrics are refreshed before super runs, and a preference flag records that
        // the change happened on a native page.
        windowManager.defaultDisplay.getMetrics(Constants.displayMetrics)
        super.onConfigurationChanged(newConfig)
        SharedPreferencesManager.getInstance().setConfigurationChangedOnNativePage(true)
        ULog.info("configuration changed on login page")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before super.onCreate so the theme is in place before the window and views are
        // created.
        setTheme(R.style.HeaderTheme)
        super.onCreate(savedInstanceState)
        // These fields are assigned before the layout is built, because subclass contentView
        // getters may use context or inflater.
        context = this
        activity = this
        inflater = LayoutInflater.from(context)
        activityIntent = intent
        // For example, a subclass returning a real layout id gets a binding, while one returning
        // -1 must supply a non-null contentView.
        if (contentLayoutId != -1) {
            binding = DataBindingUtil.setContentView(this, contentLayoutId)
        } else {
            val view = contentView
                    ?: throw Exception("Use getContentLayout() or getContentView() to pass your layout")
            setContentView(view)
        }
        ExtraInject.inject(this)
        // 获取屏幕尺寸
        windowManager.defaultDisplay.getMetrics(Constants.displayMetrics)
        screenWidth = Constants.displayMetrics.widthPixels
        screenHeight = Constants.displayMetrics.heightPixels
        ActivityStack.getInstanceLazy().pushActivity(this)
    }

    /**
     * @see Activity.onDestroy
     */
    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 拦截手机物理按键回退键
     *
     * @param keyCode
     * @param event
     * @return
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Reads the key code from the event rather than the keyCode argument. A null event yields
        // null, the == true check fails, and the call falls through to super.
        val keyValue = event?.keyCode
        return if (keyValue?.equals(KeyEvent.KEYCODE_BACK) == true) {
            // Returning true consumes the back press, so the default finish never runs and
            // popView's animation is used instead.
            popView()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * @see Activity.onResume
     */
    protected override fun onResume() {
        super.onResume()
        resumed = true
    }

    /**
     * @see Activity.onStop
     */
    protected override fun onStop() {
        super.onStop()
        resumed = false //执行onStop方法后，用于判断UI是否处于活动状态，被标记为false只能是当前活动被其他页面隐藏
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (firstFocus) {
            firstFocus = false
            onFirstFocus()
        }
    }

    /**
     * 推出一个页面
     *
     * @param toWhere
     * @param arg
     * @param requestCode
     * @param isAnimator
     */
    fun pushForResultView(toWhere: Class<out Activity>, arg: Bundle?, requestCode: Int, isAnimator: Boolean = true) {
        // Extras are copied only when arg is non-null. The slide-in transition override must
        // follow the start call.
        val intent = Intent(activity, toWhere)
        if (arg != null) {
            intent.putExtras(arg)
        }
        startActivityForResult(intent, requestCode)
        if (isAnimator) {
            overridePendingTransition(R.anim.slide_in_right, R.anim.activity_close_enter)
        }
    }

    fun pushView(toWhere: Class<out Activity>, arg: Bundle?, isAnimator: Boolean = true) {
        val intent = Intent(activity, toWhere)
        if (arg != null) {
            intent.putExtras(arg)
        }
        startActivity(intent)
        if (isAnimator) {
            overridePendingTransition(R.anim.slide_in_right, R.anim.activity_close_enter)
        }
    }

    /**
     * 显示键盘
     */
    fun showKeyboard(focusView: View?) {
        // A null view is ignored, so callers can pass an optional field directly.
        if (focusView == null) {
            return
        }
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(focusView, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * 开启一个线程后台执行不耗时的任务，耗时的任务可使用[java.util.concurrent.ExecutorService]
     *
     * @param run
     */
    fun runInBackground(run: Runnable) {
        // Each call creates a new unpooled thread.
        Thread(run).start()
    }

    /**
     * 发送App内广播，广播只处理业务逻辑，不可在广播接收器中刷新界面，因为尚不清楚Activity当前的状态，导致崩溃
     *
     * @param action
     */
    fun sendAppBroadcast(action: String) {
        // Empty actions are skipped. The broadcast reaches only receivers holding
        // Constants.broadcastPermission.
        if (!TextUtils.isEmpty(action)) {
            val intent = Intent()
            intent.setAction(action)
            sendBroadcast(intent, Constants.broadcastPermission)
        }
    }
}
