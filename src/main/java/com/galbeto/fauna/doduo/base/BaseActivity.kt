/*
 * Base for every screen: onCreate applies the theme and orientation, sets the content from a
 * data-binding layout id or a supplied view, pushes the activity on ActivityStack, injects extras,
 * copies the display size, registers the login/logout receiver and wires the toolbar and retry
 * button, then calls initParams, initView and initData in that order. Subclasses react through
 * open hooks for login, logout, first focus, back and retry. onDestroy undoes that setup: it
 * unregisters the receiver, disposes cancelRequestList, removes the stack entry and stops every
 * scanner component added through the add methods. Camera permission goes through
 * launchCameraPermissionRequester, which combines a per-instance flag with a stored notice
 * preference. Analytics and push run only when privacy agreement is stored.
 */
package com.galbeto.fauna.doduo.base

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.umeng.analytics.MobclickAgent
import com.umeng.message.PushAgent
import com.galbeto.fauna.annotation.ExtraInject
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.activity.MainActivity
import com.galbeto.fauna.doduo.config.Constants
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.doduo.push.PushUtils
import com.galbeto.fauna.doduo.util.ActivityStack
import com.galbeto.fauna.doduo.util.closeActivity
import com.galbeto.fauna.doduo.util.DoduoCommonUtil
import com.galbeto.fauna.doduo.util.ULog
import com.galbeto.fauna.doduo.weex.BarcodeScannerComponent
import com.galbeto.fauna.doduo.weex.PlateComponent
import com.galbeto.fauna.doduo.weex.VinCodeComponent
import com.galbeto.fauna.doduo.widget.CommonToolBar
import com.galbeto.fauna.rxdownload3.appUpdate.AppUpdateUtil
import com.galbeto.fauna.util.CommonSharedPreferenceManager
import com.galbeto.fauna.util.MsgUtil
import com.galbeto.fauna.util.SnackbarUtilKT

import io.reactivex.rxjava3.disposables.Disposable

import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.ktx.constructPermissionsRequest
import permissions.dispatcher.ktx.PermissionsRequester

abstract class BaseActivity : FragmentActivity() {
    /**
     * Assigned in onCreate. Reading any of these lateinit properties earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var mContext: Context
    protected lateinit var mActivity: BaseActivity
    protected lateinit var mInflater: LayoutInflater
    // The same three under the names the screens use (Java reads them as fields).
    protected lateinit var inflater: LayoutInflater
    /**
     * Java callers see this getter as context() instead of getContext().
     */
    @get:JvmName("context")
    protected lateinit var context: Context
    protected lateinit var activity: BaseActivity
    protected var binding: ViewDataBinding? = null

    /**
     * Pixel sizes copied once in onCreate. onConfigurationChanged refreshes only the shared
     * metrics, so after rotation these keep the size from creation.
     */
    protected var screenWidth:Int = 0
    protected var screenHeight:Int = 0

    /**
     * Makes onFirstFocus run at most once per instance. onStart clears it on the first start.
     */
    private var firstFocusPending = true

    protected open fun onLogin() {}
    protected open fun onLogout() {}
    protected open fun onFirstFocus() {}

    var toolBar: CommonToolBar? = null

    var stateFlag : Boolean = false

    private var loginReceiver: BroadcastReceiver? = null
    private lateinit var mLoginIntentFilter: IntentFilter

    /**
     * Filled through the add methods, where null arguments are ignored. A component added twice
     * gets stopScanning twice in onDestroy.
     */
    private val plateComponents = ArrayList<PlateComponent>()
    private val vinCodeComponents = ArrayList<VinCodeComponent>()
    private val barcodeScannerComponents = ArrayList<BarcodeScannerComponent>()

    /**
     * Read once when the activity is constructed. A later change to the agreement only affects
     * activities created afterwards.
     */
    private val pushEnabled = SharedPreferencesManager.getInstance()
        .isPrivacyAgreed()

    fun addPlateComponent(plateComponent: PlateComponent?) {
        if (plateComponent != null) {
            plateComponents.add(plateComponent)
        }
    }

    fun addVinCodeComponent(vinCodeComponent: VinCodeComponent?) {
        if (vinCodeComponent != null) {
            vinCodeComponents.add(vinCodeComponent)
        }
    }

    fun addBarcodeScannerComponent(barcodeScannerComponent: BarcodeScannerComponent?) {
        if (barcodeScannerComponent != null) {
            barcodeScannerComponents.add(barcodeScannerComponent)
        }
    }

    /**
     * Only senders holding Constants.broadcastPermission can deliver these actions. Registered in
     * onCreate and unregistered in onDestroy.
     */
    private fun registerLoginReceiver() {
        mLoginIntentFilter = IntentFilter()
        mLoginIntentFilter.addAction(Constants.loginAction)
        mLoginIntentFilter.addAction(Constants.logoutAction)

        initLoginReceiver()

        // With a null scheduler, onReceive runs on the main thread, so onLogin and onLogout may
        // touch views.
        registerReceiver(
            loginReceiver,
            mLoginIntentFilter,
            Constants.broadcastPermission,
            null
        )
    }

    /**
     * Builds the receiver only once, so every registration uses the same object and the one
     * unregister call in onDestroy matches it.
     */
    private fun initLoginReceiver() {
        if (loginReceiver == null) {
            loginReceiver = object : BroadcastReceiver() {
                // A null intent or any action other than login or logout is ignored.
                override fun onReceive(context: Context?, intent: Intent?) {
                    intent?.let {
                        when (it.action) {
                            Constants.loginAction -> onLogin()
                            Constants.logoutAction -> onLogout()
                        }
                    }
                }
            }
        }
    }

    // permission: CAMERA
    private var cameraPermissionRequester: PermissionsRequester? = null
    private var cameraPermissionRequested = false

    /**
     * Positive button proceeds to the system permission prompt; negative cancels the request
     * without showing that prompt.
     */
    private fun onCameraShowRationale(request: PermissionRequest) {
        MsgUtil.confirmCancel(
            mContext,
            "为了更好地使用本应用，需要您同意授权使用摄像头的权限，主要用于识别车牌/Vin码/二维码/拍照",
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                request.proceed()
            },
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                request.cancel()
            }
        )
    }

    /**
     * Storing the notice makes later launchCameraPermissionRequester calls in every activity
     * return before requesting (see the check after the flag is set).
     */
    private fun onCameraDenied() {
        CommonSharedPreferenceManager.getInstance()
            .setHaveNoticedCameraPermission(true)
        MsgUtil.showLongMessage(
            mContext,
            "您拒绝授予本应用摄像头权限"
        )
    }

    /**
     * Also stores the notice. The confirm button opens this app's settings page through PushUtils,
     * where the user must grant the camera by hand.
     */
    private fun onCameraNeverAskAgain() {
        CommonSharedPreferenceManager.getInstance()
            .setHaveNoticedCameraPermission(true)
        MsgUtil.pureConfirm(
            mContext,
            "您没有授予本应用使用摄像头的权限。\n" +
                    "如需使用，点击前往授予相关权限。\n" +
                    "授予后，请重新打开当前页面。",
            "前往",
            "取消",
            false,
            "提醒",
            DialogInterface.OnClickListener { dialog, which ->
                PushUtils.openAppSettings(mContext)
                dialog.dismiss()
            },
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
            }
        )
    }

    fun launchCameraPermissionRequester(onPermissionAcquired: () -> Unit) {
        // A held permission runs onPermissionAcquired at once. Otherwise only the first call on
        // each instance goes any further; later calls return without invoking it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            onPermissionAcquired()
            return
        }
        if (cameraPermissionRequested) {
            return
        }

        // The flag is set before the stored-notice check. Once a denial has been recorded, no
        // activity launches the camera request again.
        cameraPermissionRequested = true
        if (CommonSharedPreferenceManager.getInstance()
                .haveNoticedCameraPermission) {
            return
        }

        if (cameraPermissionRequester == null) {
            // The callback passed on this first launch is the one run after the user grants the
            // permission.
            cameraPermissionRequester = constructPermissionsRequest(
                    Manifest.permission.CAMERA,
                    onShowRationale = ::onCameraShowRationale,
                    onPermissionDenied = ::onCameraDenied,
                    onNeverAskAgain = ::onCameraNeverAskAgain,
                    requiresPermission = onPermissionAcquired
            )
        }
        // Because shouldShowRequestPermissionRationale is forced to true for CAMERA, the rationale
        // dialog is the first thing the user sees.
        cameraPermissionRequester!!.launch()
    }

    /**
     * Starts a new unpooled thread on each call. It is not tied to the lifecycle and may outlive
     * the activity.
     */
    open fun runInBackground(run: Runnable) {
        val thread = Thread(run)
        thread.start()
    }

    /**
     * Delegates to runOnUiThread, which runs the task at once when called from the UI thread and
     * posts it otherwise.
     */
    fun runOnUiThread2(run: Runnable) {
        runOnUiThread(run)
    }

    /**
     * Delivery is asynchronous. Returns true when at least one registered local receiver matched
     * the intent.
     */
    fun sendLocalBroadcast(intent: Intent) : Boolean {
       return LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    /**
     * Blocks until every matching local receiver has run on the calling thread.
     */
    fun sendLocalBroadcastSync(intent: Intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcastSync(intent)
    }

    /**
     * System-wide broadcast with no permission and no target package, so any matching receiver can
     * get it.
     */
    fun sendAppBroadcast() {
        val intent = Intent()
        intent.action = Constants.appBroadcastAction
        sendBroadcast(intent)
    }

    /**
     * onDestroy does not unregister local receivers; pair this with unregisterLocalReceiver.
     */
    fun registerLocalReceiver(receiver: BroadcastReceiver, filter: IntentFilter) {
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter)
    }

    fun unregisterLocalReceiver(receiver: BroadcastReceiver) {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
    }

    fun showShortMessage(text: String) {
        showShortSnack(text, null, null)
    }

    /**
     * The action is shown only when both actionText and listener are non-null. Otherwise the plain
     * message is shown and a lone actionText is dropped.
     */
    fun showLongSnack(text: String, actionText: String? = null, listener: View.OnClickListener? = null) {
        if (actionText != null && listener != null) {
            SnackbarUtilKT.instance
                .showMessageWithAction(findViewById(android.R.id.content),
                    text,
                    0,
                    actionText,
                    listener)
        } else {
            SnackbarUtilKT.instance
                .showMessage(findViewById(android.R.id.content),
                    text,
                    0)
        }
    }

    fun showShortSnack(text: String, actionText: String? = null, listener: View.OnClickListener? = null) {
        if (actionText != null && listener != null) {
            SnackbarUtilKT.instance
                .showMessageWithAction(findViewById(android.R.id.content),
                    text,
                    -1,
                    actionText,
                    listener)
        } else {
            SnackbarUtilKT.instance
                .showMessage(findViewById(android.R.id.content),
                    text,
                    -1)
        }
    }

    /**
     * ActivityStack matches entries by simple class name, the same key onCreate and onDestroy use.
     */
    fun popToMainActivity() {
        ActivityStack.getInstance().finishAllExcept(MainActivity::class.java.simpleName)
    }

    fun popToLoginActivity() {
        ActivityStack.getInstance().removeTargetActivity(LoginBaseActivity::class.java.simpleName)
    }

    fun getDrawable2(resId: Int) : Drawable {
        return resources.getDrawable(resId)
    }

    /**
     * Refreshes the shared Constants.displayMetrics before super and stores a flag in preferences,
     * but leaves screenWidth and screenHeight unchanged.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        ULog.wtf("onConfigurationChanged: screenHeightDp[${newConfig.screenHeightDp}], screenWidthDp[${newConfig.screenWidthDp}]")
        windowManager.defaultDisplay.getMetrics(Constants.displayMetrics)
        super.onConfigurationChanged(newConfig)
        SharedPreferencesManager.getInstance().setConfigurationChangedOnNativePage(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Dropping the saved fragment state keeps FragmentActivity from restoring old fragments on
        // recreation, so screens build their fragments afresh.
        savedInstanceState?.remove("android:support:fragments")
        // The theme must be set before super.onCreate and before any view is inflated for it to
        // apply.
        setTheme(R.style.HeaderTheme)
        super.onCreate(savedInstanceState)
        // The extra defaults to true. With no extra on API 29 the page is locked to portrait, on
        // API 26 the orientation is left as is, and with false it is never locked.
        val landscape = intent
            .getBooleanExtra("lockScreenOrientation", true)
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O && landscape) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        mContext = this
        mActivity = this
        mInflater = LayoutInflater.from(mContext)
        context = mContext
        activity = mActivity
        inflater = mInflater
        // A subclass must override contentLayoutId (-1 means unset) or contentView. binding is
        // non-null only when a layout id is used. With neither override, onCreate throws.
        if (getContentLayoutId() != -1) {
            binding = DataBindingUtil.setContentView(this, getContentLayoutId())
        } else {
            val contentView = getContentView()
            if (contentView != null) {
                setContentView(contentView)
            } else {
                throw Exception("Use getContentLayout() or getContentView() to pass your layout")
            }
        }

        // A caller may name the stack with the activityStack extra; without it the activity joins
        // "mainStack".
        ActivityStack.getInstance().pushActivity(this, intent.getStringExtra("activityStack") ?: "mainStack")

        ExtraInject.inject(this)

        // Every activity writes into the same shared displayMetrics object, which is then copied
        // into the two fields.
        windowManager.defaultDisplay.getMetrics(Constants.displayMetrics)
        screenWidth = Constants.displayMetrics.widthPixels
        screenHeight = Constants.displayMetrics.heightPixels

        registerLoginReceiver()

        ULog.wtf("onCreate: ${javaClass.name}")
        ULog.wtf("Current Activity Name: ${javaClass.simpleName}; ${javaClass.name}")

        // Created before the hooks so initData can add disposables. onDestroy disposes every
        // entry.
        cancelRequestList = mutableListOf<Disposable>()

        // The toolbar is looked up inside the content view and is null when the layout has no
        // R.id.toolbar; later toolbar calls are then skipped.
        toolBar = findViewById<View>(android.R.id.content)
            .findViewById<CommonToolBar>(R.id.toolbar)
        toolBar?.setLeftLayoutClickListener { onLeftLayoutClick() }
        // Optional: screens without the loading error button get no retry handler.
        findViewById<View>(R.id.loading_error_btn)?.setOnClickListener { onRetryClick() }

        // onAppStart runs only with stored privacy agreement and when DoduoCommonUtil reports none
        // of the three brands.
        if (pushEnabled) {
            if (DoduoCommonUtil.getInstance().isBrand("xiaomi")
                || DoduoCommonUtil.getInstance().isBrand("redmi")
                || DoduoCommonUtil.getInstance().isBrand("huawei")) {
                // do nothing
            } else {
                ULog.wtf("PushAgent.getInstance(mContext).onAppStart();")
                PushAgent.getInstance(mContext).onAppStart()
            }
        }

        // Runs last, so the hooks can rely on binding, toolbar, injected extras, metrics and
        // cancelRequestList.
        initParams()
        initView()
        initData()
    }

    override fun onStart()
    {
        // Called before super.onStart, so onFirstFocus fires during the first onStart, before the
        // window really has focus. Later focus events find the flag cleared.
        onWindowFocusChanged(true)
        super.onStart()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (firstFocusPending) {
            firstFocusPending = false
            this.onFirstFocus()
        }
    }

    override fun onDestroy() {
        // super runs first, then this class releases what onCreate and later calls set up.
        super.onDestroy()

        ULog.wtf("onDestroy: ${javaClass.name}")

        val receiver = loginReceiver
        if (receiver != null) {
            unregisterReceiver(receiver)
        }

        if (cancelRequestList.isNotEmpty()) {
            for (disposable in cancelRequestList) {
                disposable.dispose()
            }
        }
        ActivityStack.getInstance().removeTargetActivity(javaClass.simpleName)

        // For each of the three lists, stopScanning runs on every component and the list is then
        // cleared, so nothing is stopped twice.
        if (DoduoCommonUtil.getInstance().isNotEmptyList(plateComponents)) {
            for (plateComponent in plateComponents) {
                plateComponent.stopScanning()
            }
            plateComponents.clear()
        }

        if (DoduoCommonUtil.getInstance().isNotEmptyList(vinCodeComponents)) {
            for (vinCodeComponent in vinCodeComponents) {
                vinCodeComponent.stopScanning()
            }
            vinCodeComponents.clear()
        }

        if (DoduoCommonUtil.getInstance().isNotEmptyList(barcodeScannerComponents)) {
            for (barcodeScannerComponent in barcodeScannerComponents) {
                barcodeScannerComponent.stopScanning()
            }
            barcodeScannerComponents.clear()
        }

        // Runs whenever any activity is destroyed, not only the last one.
        AppUpdateUtil.getInstanceLazy().reset()
        if (cameraPermissionRequester != null) {
            cameraPermissionRequester = null
        }
    }

    /**
     * Checks event?.keyCode rather than keyCode, so a null event falls through to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (event?.keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // With only MainActivity left, back exits the app through finishAll, unless an
                // update download is flagged; then a message is shown and nothing closes.
                // Otherwise only this page closes.
                if(ActivityStack.getInstance().onlyHaveActivity(MainActivity::class.java.simpleName)) {
                    if (SharedPreferencesManager.getInstance().isUpdateDownloading) {
                        showLongSnack("正在更新中，请等待更新完毕~")
                    } else {
                        ActivityStack.getInstance().finishAll()
                    }
                } else {
                    closeActivity()
                }
                // Back is consumed in every branch, so the platform's default back handling never
                // runs here.
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Pause and resume both use the same pushEnabled value, so within one instance the analytics
     * calls stay paired.
     */
    override fun onPause() {
        super.onPause()
        if (pushEnabled) {
            MobclickAgent.onPause(this)
        }
    }

    override fun onResume() {
        super.onResume()
        if (pushEnabled) {
            MobclickAgent.onResume(this)
        }
    }

    /**
     * onCreate reads this twice. Overriding either this or getLayoutId chooses the layout.
     */
    protected open fun getContentLayoutId(): Int = getLayoutId()

    /** The layout set as content through data binding; -1 when contentView gives the view. */
    protected open fun getLayoutId(): Int = -1

    /** Run at the end of onCreate, in this order, once the content and extras are in place. */
    protected open fun initParams() {}
    protected open fun initView() {}
    protected open fun initData() {}

    /** The toolbar's back icon; closes the page unless overridden. */
    protected open fun onLeftLayoutClick() {
        // Default back action. closePage is the shared close path that subclasses may override.
        closePage()
    }

    /** The retry button of the loading error view (loading_error_btn). */
    protected open fun onRetryClick() {}

    protected open fun closePage() {
        closeActivity()
    }

    fun backToMainPage() {
        popToMainActivity()
    }

    fun getTitleBar(): CommonToolBar? = toolBar

    fun getDataBinding(): ViewDataBinding? = binding

    fun showToast(text: String?) {
        // A null text shows an empty message.
        MsgUtil.showShortMessage(this, text ?: "")
    }

    fun showMessage(text: String?) {
        showShortMessage(text ?: "")
    }

    fun hideLoading() {
        // Hides R.id.progress when the layout has one; without it the call does nothing.
        findViewById<View>(R.id.progress)?.visibility = View.GONE
    }

    fun getResString(id: Int, vararg formatArgs: Any): String = getFormattedString(id, *formatArgs)

    fun hiddenKeyboard() = hideKeyboard()

    fun requestCameraPermission(onPermissionAcquired: () -> Unit) = launchCameraPermissionRequester(onPermissionAcquired)

    /**
     * Used only when the layout id is -1.
     */
    protected open fun getContentView(): View? = null

    /**
     * Replaced with a new list on each onCreate. Disposables added here are disposed in onDestroy
     * but the list is not cleared.
     */
    lateinit var cancelRequestList: MutableList<Disposable>

    /**
     * Returning true for ACCESS_FINE_LOCATION and CAMERA makes any code that asks this activity
     * treat a rationale as due every time, whatever the system would answer.
     */
    override fun shouldShowRequestPermissionRationale(permission: String): Boolean {
        ULog.wtf("shouldShowRequestPermissionRationale: $permission")
        return when (permission) {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA -> true
            else -> super.shouldShowRequestPermissionRationale(permission)
        }
    }

    fun getFormattedString(id: Int, vararg formatArgs: Any): String {
        return resources.getString(id, *formatArgs)
    }

    fun hideKeyboard() {
        // With no focused view nothing happens, because the window token comes from the focused
        // view.
        if (currentFocus != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }
}
