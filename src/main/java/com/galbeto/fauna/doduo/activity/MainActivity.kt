/*
 * Hosts the main Weex page and, in onCreate, runs app-wide startup: a signature check, SDK setup
 * (OAID, TTS, Tencent, map privacy), brand-specific push registration, a delayed emoji load and,
 * when the application has not already done so, a WebSocket service bound through the application
 * context. The @Extra fields feed the Weex accessors. onNewIntent can replace pageId or initParams
 * and trigger refreshPage. Push payloads from both the first and later intents go through
 * handlePushInfo. onDestroy releases what onCreate registered, and stops the WebSocket under the
 * same preference check that initSdks uses to start it.
 */
package com.galbeto.fauna.doduo.activity

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent
import com.xiaomi.mipush.sdk.MiPushClient
import com.galbeto.fauna.annotation.Extra
import com.galbeto.fauna.doduo.config.BuildInfo
import com.galbeto.fauna.doduo.config.DoduoApplication
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.doduo.push.PushUtils
import com.galbeto.fauna.doduo.util.AMapInitializer
import com.galbeto.fauna.doduo.util.ActivityStack
import com.galbeto.fauna.doduo.util.ChatNetworkListener
import com.galbeto.fauna.doduo.util.DoDuoChatUtils
import com.galbeto.fauna.doduo.util.DoduoCommonUtil
import com.galbeto.fauna.doduo.util.EmojiUtil
import com.galbeto.fauna.doduo.util.MMKVUtil
import com.galbeto.fauna.doduo.util.TencentHelper
import com.galbeto.fauna.doduo.util.ULog
import com.galbeto.fauna.doduo.util.oaid.OaidHelper
import com.galbeto.fauna.doduo.util.oaid.TAG
import com.galbeto.fauna.doduo.util.tts.TTSUtil
import com.galbeto.fauna.doduo.weex.uploader.WeexMediaProgressManager
import com.galbeto.fauna.doduo.weex.uploader.WeexMediaUtil
import com.galbeto.fauna.doduo.widget.GrayFrameLayout
import com.galbeto.fauna.doduo.ws.WebSocketService
import com.galbeto.fauna.rxdownload3.DownloadUtil
import com.galbeto.fauna.util.DateUtils
import com.galbeto.fauna.util.MsgUtil
import com.galbeto.fauna.weex.base.WXCallbackManager
import com.galbeto.fauna.weex.base.WXCallbacks
import com.galbeto.fauna.weex.bean.NetErrorRequestParam
import java.util.Date

class MainActivity : WeexActivity() {

    @Extra
    private var url: String? = null

    @Extra
    private var pageId: String? = null

    @Extra
    private var initParams: String? = null

    // WebSocket相关变量
    private var webSocketService: WebSocketService? = null
    private val handler = Handler()
    /**
     * Heartbeat reschedule period in milliseconds: 60,000 (one minute) in release builds, 10,000
     * (ten seconds) otherwise.
     */
    private val heartbeatInterval = if (BuildInfo.isRelease()) (1 * 60 * 1000).toLong() else (10 * 1000).toLong()
    /**
     * Set once the content FrameLayout has been swapped for GrayFrameLayout, so onCreateView
     * replaces at most one view per activity instance.
     */
    private var grayFrameApplied = false

    @Extra
    private var finishLoginActivities: String? = null
    @Extra
    private var loginChatAfterInit: String? = null

    // WebSocket服务与Activity间连接
    private val serviceConn: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            ULog.wtf("TAG, WebSocket服务与Application成功绑定")
            // Keeps the service instance taken from its binder until onServiceDisconnected clears
            // it.
            webSocketService = (service as WebSocketService.DoduoWebSocketClientBinder).service
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            ULog.errorWithTag("TAG, WebSocket服务与Application成功断开")
            webSocketService = null
        }
    }

    override fun getInitParams(): String? = initParams

    override fun setInitParams(initParams: String?) {
        this.initParams = initParams
    }

    override fun getUrl(): String? = url

    override fun setUrl(url: String?) {
        this.url = url
    }

    override fun getPageId(): String? = pageId

    override fun setPageId(pageId: String?) {
        this.pageId = pageId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The check only shows a dialog on mismatch; onCreate carries on with the steps below in
        // the same call.
        checkAppGenuine()

        initSdks()

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL)

        // 初始化推送相关服务
        if (DoduoCommonUtil.getInstance().isBrand("xiaomi") || DoduoCommonUtil.getInstance().isBrand("redmi")) {
            // Only Xiaomi and Redmi devices register MiPush here; a failure is logged without
            // aborting onCreate, and a null registration ID leaves the stored ID unchanged. Other
            // brands apart from Huawei get no push setup.
            try {
                PushUtils.initMiPush(getContext())
                val regId = MiPushClient.getRegId(getContext())
                if (regId != null) {
                    ULog.wtf("mi push regId: $regId")
                    SharedPreferencesManager.requireInstance().setMipushRegistrationId(regId)
                }
            } catch (e: Exception) {
                ULog.errorWithTag("mi push register error: ${e.message}")
            }
        } else if (DoduoCommonUtil.getInstance().isBrand("huawei")) {
            PushUtils.initHuaweiPush(getContext())
        }
        // A fresh Handler on the main thread, not the heartbeat handler, so stopWebSocket's
        // removeCallbacksAndMessages cannot cancel this 10,000 ms (10 s) emoji load.
        Handler().postDelayed({
            // 初始化 emoji 表情
            initEmoji()
        }, 10 * 1000)

        // Debug builds only: logs the pending photo and video upload tasks as JSON.
        if (BuildInfo.isDebug()) {
            val gson = Gson()
            ULog.print("photo task list: [${gson.toJson(WeexMediaUtil.instance.getUploadTaskInfos(MMKVUtil.FileType.Photo))}]")
            ULog.print("video task list: [${Gson().toJson(WeexMediaUtil.instance.getUploadTaskInfos(MMKVUtil.FileType.Video))}]")
        }

        // Only the exact value "Y" closes the login activities; null or anything else leaves them
        // on the stack.
        if (TextUtils.equals(finishLoginActivities, "Y")) {
            ActivityStack.getInstanceLazy().finishAllLoginActivity()
        }

        // Each Weex network error is tagged "weex" before reporting, and a null param is passed on
        // unchanged. onDestroy clears this callback.
        WXCallbackManager.instance.setNetErrorCallback(object : WXCallbacks.NetErrorCallback {
            override fun onNetError(param: NetErrorRequestParam?) {
                param?.errorType = "weex"
                DoduoCommonUtil.getInstance().reportNetError(param)
            }

        })

        initMediaProgress()

        // 网络监听统一管理下 初始化
        ChatNetworkListener.getInstance().refresh()

        handlePushInfo(intent)
    }

    override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? {
        // Only on a memorial day, and only for the first inflated FrameLayout whose id resolves to
        // android:id/content, is the view replaced so the whole window turns grey. Any parse or
        // lookup failure is printed and falls back to normal inflation.
        if (SharedPreferencesManager.requireInstance().isMemorialDay && !grayFrameApplied) {
            try {
                if ("FrameLayout" == name) {
                    val count: Int = attrs.attributeCount
                    for (i in 0 until count) {
                        val attrName = attrs.getAttributeName(i)
                        val attrValue = attrs.getAttributeValue(i)
                        if (attrName.equals("id")) {
                            // Id attributes arrive as "@" followed by a number, so substring(1)
                            // drops the '@' before parsing, e.g. "@123" becomes 123.
                            val id = attrValue.substring(1).toInt()
                            val idVal = resources.getResourceName(id)
                            if ("android:id/content" == idVal) {
                                grayFrameApplied = true
                                return GrayFrameLayout(context, attrs)
                            }
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        return super.onCreateView(name, context, attrs)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Teardown reverses onCreate's registrations: downloads, the net-error callback, TTS, the
        // media progress listener and the handled-message cache.
        DownloadUtil.instance.release()

        WXCallbackManager.instance.clearNetErrorCallback()

        // 关闭语音播报
        TTSUtil.instance.release()
        // 反注册Weex媒体上传进度监听
        WeexMediaProgressManager.instance.unregister()
        // 清空存储的已处理消息
        DoDuoChatUtils.getInstance().clearHandledMessages()
        // 关闭 WebSocket 服务
        if (!SharedPreferencesManager.requireInstance().isWsInitInApplication()) {
            // Only stops the service when the application did not start it, mirroring the check in
            // initSdks.
            ULog.debug("stop websocket in MainActivity")
            stopWebSocket()
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent?) {
        // setIntent makes later getIntent calls see this new intent.
        setIntent(intent)

        // A non-empty pageId forces a refresh even without needRefresh; new initParams alone
        // refresh only when needRefresh is "Y". Example: pageId "home" with needRefresh absent
        // sets the page and runs refreshPage.
        val newPageId = intent?.getStringExtra("pageId")
        var needRefresh = intent?.getStringExtra("needRefresh")
        val newInitParams = intent?.getStringExtra("initParams")
        if (!TextUtils.isEmpty(newPageId)) {
            setPageId(newPageId)
            needRefresh = "Y"
        }
        if (!TextUtils.isEmpty(newInitParams)) {
            setInitParams(newInitParams)
            ULog.wtf("~~~~~~~~~~~~~~~~~~~newInitParams : $newInitParams")
        }
        ULog.wtf("~~~~~~~~~~~~~~~~~~~needRefresh : $needRefresh")
        if (TextUtils.equals(needRefresh, "Y")) {
            refreshPage()
        }

        handlePushInfo(intent)
    }

    override fun onResume() {
        super.onResume()

        // Checked on every resume, so coming back to the app on a new day reports a wake-up
        // without the activity being recreated.
        refreshIfNewDay()
    }

    private fun handlePushInfo(intent: Intent?) {
        // Null when the extra is absent, in which case no page is opened.
        val pushInfo = intent?.getStringExtra("doduoHuaweiPushInfo")
        ULog.wtf("~~~~~~~~~~~~~~~~~~~pushInfo : $pushInfo")
        pushInfo?.let {
            PushUtils.openPushPage(this, it)
        }
    }

    private fun initOaid() {
        // 初始化 Oaid
        OaidHelper(object : OaidHelper.AppIdsUpdater {
            // Completion is flagged in every outcome. The stored OAID is null when the device
            // lacks support or limits tracking, and otherwise is the returned value.
            override fun onIdsUpdated(isSupported: Boolean, isLimited: Boolean, oaid: String) {
                ULog.wtf("$TAG, init result oaid: $oaid, isSupported: $isSupported, isLimited: $isLimited")
                SharedPreferencesManager.requireInstance().setOaidInitializationComplete(true)
                if (!isSupported) {
                    SharedPreferencesManager.requireInstance().setDeviceOaid(null)
                } else if (isLimited) {
                    SharedPreferencesManager.requireInstance().setDeviceOaid(null)
                } else {
                    SharedPreferencesManager.requireInstance().setDeviceOaid(oaid)
                }
            }
        }).fetchOaid(getContext())
    }

    private fun initEmoji() {
        // 初始化 emoji 表情
        EmojiUtil.initialize()
    }

    private fun initMediaProgress() {
        WeexMediaProgressManager.instance.register()
    }

    private fun initSdks() {
        initOaid()

        // 初始化语音播报
        TTSUtil.instance.init(this)

        // A Tencent init failure is only logged, so the remaining setup still runs.
        try {
            // 初始化腾讯相关服务
            TencentHelper.instance.init(getContext(), "YOUR_TENCENT_APP_ID")
        } catch (e: Exception) {
            ULog.errorWithTag(e.message)
        }

        // 设置统一 wx 入口
        DoDuoChatUtils.getInstance().wxInstance = getWxInstance()

        // 初始化 WebSocket 连接
        if (!SharedPreferencesManager.requireInstance().isWsInitInApplication()) {
            // Starts the socket only when the application has not, and only once a WebSocket
            // prefix has been stored.
            ULog.debug("init websocket in MainActivity")
            if (SharedPreferencesManager.requireInstance().getWsPrefix() != null) {
                startWebSocket()
            }
        }

        // 高德SDK初始化
        AMapInitializer.updatePrivacy(this, true)
    }

    /**
     * Compares today's date string with the stored wake-up day; any mismatch, including a first
     * launch with nothing stored, calls wakeAppUp.
     */
    private fun refreshIfNewDay() {
        // 当天第一次打开时上报唤醒时间 埋点
        val today = DateUtils.convertDateToYMD(Date())
        if (SharedPreferencesManager.requireInstance().getWakeAppUpDay() != today) {
            DoduoCommonUtil.getInstance().wakeAppUp()
        }
    }

    /**
     * Starts and binds through the application context, so the binding does not depend on this
     * activity's context. Removing the runnable before posting keeps a single heartbeat chain if
     * this is called twice.
     */
    private fun startWebSocket() {
        val serviceIntent = Intent(this, WebSocketService::class.java)
        DoduoApplication.getInstance()
            .startService(serviceIntent)
        DoduoApplication.getInstance()
            .bindService(serviceIntent, serviceConn, BIND_AUTO_CREATE)
        handler.removeCallbacks(webSocketRunnable)
        handler.postDelayed(webSocketRunnable, heartbeatInterval)
    }

    /**
     * Stops and unbinds the service and clears every pending message on the heartbeat handler. Any
     * exception, such as unbinding a connection that was never bound, is logged rather than
     * thrown.
     */
    private fun stopWebSocket() {
        try {
            val serviceIntent = Intent(this, WebSocketService::class.java)
            DoduoApplication.getInstance().stopService(serviceIntent)
            DoduoApplication.getInstance().unbindService(serviceConn)
            handler.removeCallbacksAndMessages(null)
        } catch (e: Exception) {
            ULog.errorCmdMessage("stop WebSocket Service error: ${e.message}")
        }
    }

    // 定义WebSocket的心跳逻辑
    private val webSocketRunnable: Runnable = object : Runnable {
        // Reposts itself every heartbeatInterval until stopWebSocket clears the handler;
        // startWebSocket schedules the first run.
        override fun run() {
            handler.postDelayed(this, heartbeatInterval)
        }
    }

    /**
     * Compares the stored SHA-1 with the installed package via isSha1Match. On mismatch it shows a
     * dialog with no cancel option, and confirming it calls exitApp.
     */
    private fun checkAppGenuine() {
        // 校验安装包签名
        val currentSha1 = SharedPreferencesManager.requireInstance().getAppCurrentSha()
        if (!DoduoCommonUtil.getInstance().isSha1Match(getContext(), currentSha1)) {
            MsgUtil.confirmWithoutCancel(getContext(), "重要提示", "检测到当前App并非正版，继续使用存在风险，请及时卸载并前往官网或者各大应用市场进行下载，切勿安装来源不明的应用") { dialog, which ->
                exitApp(dialog, which)
            }
        }
    }

    // 定义退出应用的弹框确认方法
    private fun exitApp(dialog: DialogInterface, which: Int) {
        // Closes every activity tracked by ActivityStack.
        ActivityStack.getInstanceLazy().finishAll()
    }

    fun getFinishLoginActivities(): String? = finishLoginActivities
    fun getLoginChatAfterInit(): String? = loginChatAfterInit
    fun setFinishLoginActivities(finishLoginActivities: String?) {
        this.finishLoginActivities = finishLoginActivities
    }

    fun setLoginChatAfterInit(loginChatAfterInit: String?) {
        this.loginChatAfterInit = loginChatAfterInit
    }
}
