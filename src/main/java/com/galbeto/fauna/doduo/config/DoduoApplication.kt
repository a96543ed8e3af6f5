/*
 * Sets up each app process at start. A secondary process starts only Umeng push, and only if its
 * name contains ":channel". The main process initialises logging, the Weex engine with its custom
 * modules and components, storage and utility singletons, the scanning, video and push SDKs, and a
 * global RxJava error handler. It also starts and binds a WebSocketService when privacy consent, a
 * stored prefix and a login are all present, and keeps a heartbeat runnable posting itself on a
 * handler. The companion's instance and mContext are set only in the main process, so they may be
 * read only after onCreate has run there.
 */
package com.galbeto.fauna.doduo.config

import android.app.ActivityManager
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.text.TextUtils

import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication

import com.elvishew.xlog.LogConfiguration
import com.elvishew.xlog.LogLevel
import com.elvishew.xlog.XLog
import com.taobao.weex.InitConfig
import com.taobao.weex.WXEnvironment
import com.taobao.weex.WXSDKEngine
import com.taobao.weex.common.WXException
import com.galbeto.fauna.broadcastlive.LiveHelper
import com.galbeto.fauna.doduo.push.UPushUtils
import com.galbeto.fauna.doduo.util.ActivityStack
import com.galbeto.fauna.doduo.util.DoduoCommonUtil
import com.galbeto.fauna.doduo.util.DoduoErrorHandler
import com.galbeto.fauna.doduo.util.MMKVUtil
import com.galbeto.fauna.doduo.util.ULog
import com.galbeto.fauna.doduo.weex.BarcodeScannerComponent
import com.galbeto.fauna.doduo.weex.DoduoImageWeexModule
import com.galbeto.fauna.doduo.weex.DoduoWXWeb
import com.galbeto.fauna.doduo.weex.DoduoWeexDownloadUtil
import com.galbeto.fauna.doduo.weex.DoduoWeexImageAdapter
import com.galbeto.fauna.doduo.weex.DoduoWeexModule
import com.galbeto.fauna.doduo.weex.MapViewComponentV2
import com.galbeto.fauna.doduo.weex.PassGuardEditComponent
import com.galbeto.fauna.doduo.weex.PlateComponent
import com.galbeto.fauna.doduo.weex.VinCodeComponent
import com.galbeto.fauna.doduo.weex.component.DraggableComponent
import com.galbeto.fauna.doduo.weex.uploader.WeexMediaUtil
import com.galbeto.fauna.doduo.weex.video.VideoComponent
import com.galbeto.fauna.doduo.ws.WebSocketService
import com.galbeto.fauna.exoplayer.PlayerUtils
import com.galbeto.fauna.util.AppUtil
import com.galbeto.fauna.util.CacheUtil
import com.galbeto.fauna.util.CommonLog
import com.galbeto.fauna.util.CommonSharedPreferenceManager
import com.galbeto.fauna.util.DataCleanUtil
import com.galbeto.fauna.util.FileUtils
import com.galbeto.fauna.util.SnackbarUtilKT
import com.galbeto.fauna.util.glide.GlideUtil
import com.galbeto.fauna.vincode.PlateUtil
import com.galbeto.fauna.vincode.VinUtil
import com.galbeto.fauna.weex.component.EChartsComponent
import com.galbeto.fauna.weex.component.MarqueeComponent
import com.galbeto.fauna.weex.component.webview.WXWebViewModule
import com.galbeto.fauna.weex.http.WXStreamModule
import com.galbeto.fauna.weex.websocket.FaunaWebSocketAdapterFactory
import com.galbeto.flora.library.wechat.WeChatHelper

import io.reactivex.rxjava3.exceptions.UndeliverableException
import io.reactivex.rxjava3.plugins.RxJavaPlugins

import java.io.IOException

import kotlin.jvm.JvmStatic

class DoduoApplication : MultiDexApplication() {
    /**
     * Both lateinit fields are assigned only in the main process's onCreate, and reading them
     * earlier or in another process throws UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context
    lateinit var mApplication: Application
    val context: Context
        get() = mContext

    /** The application context, for callers that start screens with NEW_TASK. */
    fun getActivity(): Context = mContext

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Running in attachBaseContext means classes in secondary dex files can be loaded by the
        // time onCreate and its many initialisers run.
        MultiDex.install(this)
    }
    override fun onCreate() {
        super.onCreate()
        val mainProcessName = packageName
        val currentProcessName = getCurrentProcessName(this)
        // If getCurrentProcessName returns null, TextUtils.equals yields false, so the process is
        // treated as secondary and onCreate returns early.
        val isMainProcess = TextUtils.equals(currentProcessName, mainProcessName)

        if (!isMainProcess) {
            ULog.debug("application onCreate, not main process, return")
            // For example, a process whose name ends in ":channel" gets Umeng initialised, while
            // any other non-main process returns with nothing set up.
            if (currentProcessName != null && currentProcessName.contains(":channel")) {
                ULog.debug("application onCreate, on upush channel, init upush")
                try {
                    UPushUtils.initUmeng(applicationContext)
                } catch (exception: Exception){
                    exception.printStackTrace()
                }
            }
            return
        }

        // Assigned before the rest of setup so later steps, including getInstance() calls in
        // startWebSocketService, see this object.
        instance = this
        mContext = applicationContext
        LiveHelper.setSessionKey(LiveHelper.sqddSource)
        mApplication = this
        val baseBuildInfo = BuildInfo
        // Debug builds log every level under the tag "doduo", and other builds log nothing.
        val xLogConfig = LogConfiguration.Builder()
                .logLevel(if (baseBuildInfo.isDebug()) LogLevel.ALL else LogLevel.NONE)
                .tag("doduo")
                .build()
        XLog.init(xLogConfig)
        DoduoCommonUtil.initialize(mContext)
        val config = InitConfig.Builder()
                .setImgAdapter(DoduoWeexImageAdapter(mContext))
                .setWebSocketAdapterFactory(FaunaWebSocketAdapterFactory())
                .build()
        WXSDKEngine.initialize(this, config)
        // All registrations share one try, so if one throws WXException, every registration after
        // it is skipped.
        try {
            WXSDKEngine.registerModule("event", DoduoWeexModule::class.java)
            WXSDKEngine.registerModule("imageModule", DoduoImageWeexModule::class.java)
            WXSDKEngine.registerModule("webview", WXWebViewModule::class.java)
            WXSDKEngine.registerModule("stream", WXStreamModule::class.java)
            WXSDKEngine.registerComponent("web", DoduoWXWeb::class.java)
            WXSDKEngine.registerComponent("marqueetext", MarqueeComponent::class.java)
            WXSDKEngine.registerComponent("charts", EChartsComponent::class.java)
            WXSDKEngine.registerComponent("vinCode", VinCodeComponent::class.java)
            WXSDKEngine.registerComponent("plateNumber", PlateComponent::class.java)
            WXSDKEngine.registerComponent("passGuardEdit", PassGuardEditComponent::class.java)
            WXSDKEngine.registerComponent("goodsVideo", VideoComponent::class.java)
            WXSDKEngine.registerComponent("barcodeScanner", BarcodeScannerComponent::class.java)
            WXSDKEngine.registerComponent("imageListView", DraggableComponent::class.java)
            WXSDKEngine.registerComponent("mapView", MapViewComponentV2::class.java)
        } catch (e: WXException) {
            e.printStackTrace()
        }
        if (baseBuildInfo.isDebug()) {
            WXEnvironment.sRemoteDebugMode = true
        }
        MMKVUtil.init(mContext)
        SharedPreferencesManager.init(mContext)
        CommonSharedPreferenceManager.init(mContext)
        FileUtils.init(mContext)
        CacheUtil.init(mContext)
        AppUtil.init(mContext)
        DataCleanUtil.init(mContext)
        SnackbarUtilKT.init(mContext)
        try {
            SnackbarUtilKT.disableAccessibility(mContext)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Depends on DoduoCommonUtil.initialize above for its default image options.
        GlideUtil.init(DoduoCommonUtil.getInstance().defaultImageOptions, mContext)
        WeChatHelper.initApi(mContext, "YOUR_WECHAT_APP_ID")
        if (baseBuildInfo.isDebug()) {
            // Looked up by reflection, so the code has no compile-time reference to Stetho, and
            // the call runs only in debug builds.
            val stethoClass = Class.forName("com.facebook.stetho.Stetho")
            val initializeWithDefaults = stethoClass.getMethod("initializeWithDefaults", Context::class.java)
            initializeWithDefaults.invoke(null, mContext)
        }
        //全局注册RxJava异常捕获的回调方法
        initRxErrorHandler()

        DoduoWeexDownloadUtil.getInstanceLazy().setupWeexDownload(mContext, baseBuildInfo.isDebug())
        DoduoErrorHandler.instance

        VinUtil.instance.init("YOUR_VIN_ACCESS_KEY", "SV_ID_VIN_MOBILE")
        PlateUtil.instance.init("YOUR_VIN_ACCESS_KEY")

        CommonLog.setDebug(baseBuildInfo.isDebug())

        ActivityStack.getInstanceLazy().clearAll()

        PlayerUtils.instance.init(mContext, mApplication.packageName)
        //兼容
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        //上传图片视频配置
        WeexMediaUtil.instance.configureUploadConfig()

        //友盟推送初始化
        UPushUtils.initPush(mContext)

        // Umeng initialisation runs on a new background thread, and only after the user has agreed
        // to the privacy terms.
        if (SharedPreferencesManager.requireInstance().isPrivacyAgreed() && UPushUtils.isMainProcess(mContext)) {
            Thread { initUPush(this) }.start()
        }

        try {
            // Catching Throwable also covers UnsatisfiedLinkError, which is an Error rather than
            // an Exception, so a failed load is logged and startup continues.
            System.loadLibrary("msaoaidsec")
        } catch (e: Throwable) {
            ULog.errorWithTag("init oaid fail : " + e.message)
        }

        //启动 WebSocket 服务
        if (SharedPreferencesManager.requireInstance().isPrivacyAgreed() && SharedPreferencesManager.requireInstance().getWsPrefix() != null && SharedPreferencesManager.requireInstance().isLogin){
            // All three conditions must hold: consent given, a WebSocket prefix stored, and a
            // logged-in user.
            startWebSocketService()
        }
    }

    /**
     * 获取当前进程名
     */
    private fun getCurrentProcessName(context: Context): String? {
        // Compares this process's pid with each running app process and returns the matching name,
        // or null if the list is unavailable or nothing matches.
        val pid = android.os.Process.myPid()
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val info: List<*> = manager.runningAppProcesses ?: return null
        for (processInfo in info) {
            if ((processInfo as ActivityManager.RunningAppProcessInfo).pid == pid) return processInfo.processName
        }
        return null
    }

    /**
     * 初始化UMeng
     */
    private fun initUPush(app: DoduoApplication) {
        UPushUtils.initUmeng(app.mContext)
    }

    /**
     * 全局注册RxJava 异常捕获回调
     */
    private fun initRxErrorHandler() {
        // The handler is set once, globally, so RxJava errors that cannot be delivered to a
        // subscriber are routed to handleRxError.
        RxJavaPlugins.setErrorHandler(io.reactivex.rxjava3.functions.Consumer { error ->
            handleRxError(error)
        })
    }

    /**
     * Undeliverable errors are first unwrapped to their cause. IO and interrupt errors are
     * dropped. Null-pointer, illegal-argument, illegal-access and illegal-state errors go to the current thread's
     * uncaught handler. Every other type is dropped silently.
     */
    private fun handleRxError(error: Throwable) {
        // If an UndeliverableException has no cause, e becomes null, matches none of the checks
        // below, and is dropped.
        var e: Throwable? = error
        if (e is UndeliverableException) {
            e = e.cause
        }
        if (e is IOException) {
            return
        }
        if (e is InterruptedException) {
            return
        }
        if (e is NullPointerException || e is IllegalArgumentException || e is IllegalAccessException) {
            Thread.currentThread().uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), e)
            return
        }
        if (e is IllegalStateException) {
            Thread.currentThread().uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), e)
            return
        }
    }

    /**
     * The interval is 60000 ms (one minute) in release builds and 10000 ms otherwise.
     */
    private val heartbeatInterval: Long = if (BuildInfo.isRelease()) 60000 else 10000
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the Application.
     */
    private val mainHandler = Handler()

    /**
     * 定时重复投递自身
     */
    private val webSocketRunnable = object : Runnable {
        override fun run() {
            // Each run reposts itself, so one initial post keeps the chain going until
            // removeCallbacks or removeCallbacksAndMessages clears it.
            mainHandler.postDelayed(this, heartbeatInterval)
        }
    }


    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected, so it is null whenever no
     * binder is held.
     */
    private var webSocketService: WebSocketService? = null

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            ULog.debug("WebSocket服务与Application成功绑定")
            try {
                // If the binder is of another type, the cast throws, the error is logged, and the
                // field keeps its previous value.
                webSocketService = (service as WebSocketService.DoduoWebSocketClientBinder).service
            } catch (e: Exception){
                ULog.errorCmdMessage("onServiceConnected error: " + e.message)
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            //断开服务时，会触发这个方法
            ULog.debug("WebSocket服务与Application成功断开")
            // Android calls this when the connection is lost, for example when the service's
            // process dies, not on a normal unbindService.
            webSocketService = null
        }
    }

    private fun startWebSocketService(){
        SharedPreferencesManager.requireInstance().setWsInitInApplication(true)
        val intent = Intent(this, WebSocketService::class.java)
        // The service is both started and bound: starting keeps it running after an unbind until
        // stopService, and binding delivers the binder to serviceConnection.
        getInstance().startService(intent)//启动服务
        getInstance().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)//绑定服务，绑定后，会回调 ServiceConnection
        //心跳操作
        mainHandler.removeCallbacks(webSocketRunnable)
        mainHandler.postDelayed(webSocketRunnable, heartbeatInterval)
    }

    fun stopWebSocketService(){
        try {
            val intent = Intent(this@DoduoApplication, WebSocketService::class.java)
            // The service is destroyed only once it has been stopped and no bindings remain, so
            // both calls are needed.
            getInstance().stopService(intent)//停止服务
            getInstance().unbindService(serviceConnection)//释放连接服务
            // A null token removes every pending callback and message on mainHandler, including
            // the heartbeat.
            mainHandler.removeCallbacksAndMessages(null)
        } catch (e: Exception){
            ULog.errorCmdMessage("stop WebSocket Service error: " + e.message)
        }

    }

    companion object {
        // Callers reach it as instance and as getInstance().
        @get:JvmName("instanceProp")
        lateinit var instance: DoduoApplication
            private set

        @JvmStatic
        fun getInstance(): DoduoApplication {
            // Throws UninitializedPropertyAccessException if onCreate has not set instance, as in
            // any non-main process.
            return instance
        }
    }
}
