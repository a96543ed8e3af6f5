/*
 * Runs the launch screen: once privacy consent is given it starts the app update check, the
 * download of boot Weex files and the city and location lookups, then routes to the guide, login,
 * Weex or main screen. Background runnables sleep, then post goToNextActivity to the UI thread,
 * and the download broadcast receiver and the update dialog callbacks call it as well.
 * updateChecking holds back the paths that wait on the update check, and each bootWeexList entry's
 * downloadStatus holds back the path that waits on boot files. When goToNextActivity routes it
 * calls finish(), so runnables posted later see isFinishing and stop.
 */
package com.galbeto.fauna.doduo.activity.loading

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.TextView

import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import com.tencent.tauth.Tencent
import com.galbeto.fauna.bean.AutoUpdateInfo
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.activity.MainActivity
import com.galbeto.fauna.doduo.activity.WeexActivity
import com.galbeto.fauna.doduo.activity.login.ChooseLoginTypeActivity
import com.galbeto.fauna.doduo.api.AppApi
import com.galbeto.fauna.doduo.api.CityStationApi
import com.galbeto.fauna.doduo.api.base.Net
import com.galbeto.fauna.doduo.api.entity.CityStationInfo
import com.galbeto.fauna.doduo.api.entity.Result
import com.galbeto.fauna.doduo.api.util.SimpleSingleObserver
import com.galbeto.fauna.doduo.base.BaseActivity
import com.galbeto.fauna.doduo.config.BuildInfo
import com.galbeto.fauna.doduo.config.Constants
import com.galbeto.fauna.doduo.config.DoduoApplication
import com.galbeto.fauna.doduo.config.ErrorCode
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.doduo.databinding.LoadingActivityBinding
import com.galbeto.fauna.doduo.push.UPushUtils
import com.galbeto.fauna.doduo.util.AMapInitializer
import com.galbeto.fauna.doduo.util.ActivityStack
import com.galbeto.fauna.doduo.util.DoduoCommonUtil
import com.galbeto.fauna.doduo.util.LocationUtil
import com.galbeto.fauna.doduo.util.MMKVUtil
import com.galbeto.fauna.doduo.util.StatusBarCompat
import com.galbeto.fauna.doduo.util.ULog
import com.galbeto.fauna.doduo.weex.DoduoWeexDownloadUtil
import com.galbeto.fauna.doduo.weex.uploader.WeexMediaUtil
import com.galbeto.fauna.rxdownload3.DownloadUtil
import com.galbeto.fauna.rxdownload3.appUpdate.AppUpdateStatusInterface
import com.galbeto.fauna.rxdownload3.appUpdate.AppUpdateUtil
import com.galbeto.fauna.util.Base64Util
import com.galbeto.fauna.util.CacheUtil
import com.galbeto.fauna.weex.bean.WeexFileInfo
import com.galbeto.fauna.weex.download.WeexDownloadUtil
import com.galbeto.fauna.widget.UpdateDialog

import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.Future

class LoadingActivity : BaseActivity() {
    /**
     * Stays true until handleUpdateInfo finds no forced update pending. goNextRunnable and the
     * download receiver do not route while it is true, but delayedGoNextRunnable ignores it.
     */
    private var updateChecking = true
    private var updateDialog: UpdateDialog? = null
    /**
     * Set by the ignore_this_version broadcast and read when the update dialog is cancelled, to
     * remember the offered version.
     */
    private var ignoreThisVersion = false
    private var ignoreVersionReceiver: BroadcastReceiver? = null
    /**
     * Holds only the task most recently passed to runInBackground, so cancelDownloadFuture can
     * interrupt only that one task.
     */
    private var downloadFuture: Future<*>? = null
    private lateinit var viewBinding: LoadingActivityBinding
    private var privacyDialog: Dialog? = null
    private var refuseDialog: Dialog? = null
    private var exitDialog: Dialog? = null
    /**
     * Boot Weex files to wait for. It is assigned in initAfterPrivacy and read by
     * goToNextActivity(true) and the download receiver, so those paths must run after privacy
     * handling.
     */
    private lateinit var bootWeexList: ArrayList<WeexFileInfo>
    private var downloadReceiver: BroadcastReceiver? = null

    /**
     * Returns from the refuse dialog to the privacy dialog, which showPrivacyDialog built and
     * keeps for reuse.
     */
    private fun onRefuseBack(view: View) {
        refuseDialog!!.dismiss()
        if (privacyDialog != null) {
            privacyDialog!!.show()
        }
    }

    /**
     * Declining a second time closes the refuse dialog and offers the exit dialog.
     */
    private fun onRefuseExit(view: View) {
        refuseDialog!!.dismiss()
        showExitDialog()
    }

    private fun onExitDialogRetry(view: View) {
        exitDialog!!.dismiss()
        if (privacyDialog != null) {
            privacyDialog!!.show()
        }
    }

    /**
     * Quit ends every activity that ActivityStack tracks, not just this one.
     */
    private fun onExitDialogQuit(view: View) {
        exitDialog!!.dismiss()
        ActivityStack.getInstanceLazy().finishAll()
    }

    /**
     * Waits one second off the UI thread, then routes without checking boot downloads or
     * updateChecking. It is used wherever the update check ends without a blocking dialog.
     */
    private val delayedGoNextRunnable = Runnable {
        try {
            Thread.sleep(1000)
        } catch (e: InterruptedException) {
            ULog.errorWithTag(e.message)
        }
        // This also runs when the sleep was interrupted by cancelDownloadFuture. That cancel
        // happens inside goToNextActivity just before it routes and calls finish(), so isFinishing
        // is then true unless it returned early at the update dialog check.
        runOnUiThread2 {
            if (!isFinishing) {
                goToNextActivity(false)
            }
        }
    }

    /**
     * With checkWeexDownload true it returns while any boot entry still has downloadStatus 0, a
     * value the download receiver never writes. Entries at 1 or -1 do not block, so a failed
     * download still lets launch continue. It also returns while the update dialog is showing.
     */
    private fun goToNextActivity(checkWeexDownload: Boolean) {
        ULog.wtf("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~goToNextActivity: checkDownload: " + checkWeexDownload + "; currentTime: " + System.currentTimeMillis())

        if (checkWeexDownload) {
            if (DoduoCommonUtil.getInstance().isNotEmptyList(bootWeexList)) {
                for (showInfo in bootWeexList) {
                    if (showInfo.downloadStatus != 1) {
                        if (showInfo.downloadStatus == 0) {
                            return
                        }
                    }
                }
            }
        }

        ULog.wtf("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~goToNextActivity finally: checkDownload: " + checkWeexDownload + "; currentTime: " + System.currentTimeMillis())
        // Cancels the last background runnable before routing. A sleeping task is interrupted and
        // later finds the activity finishing.
        cancelDownloadFuture()
        if (updateDialog != null && updateDialog!!.isShowing()) {
            ULog.wtf("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~updateDialog != null && updateDialog!!.isShowing")
            return
        }
        val intent: Intent?
        val bundle = Bundle()
        val util = DoduoCommonUtil.getInstance()
        // name and jsonParam are URL-encoded intent extras, and either may be absent.
        val name = util.urlDecode(getIntent().getStringExtra("name"))
        val jsonParam = util.urlDecode(getIntent().getStringExtra("jsonParam"))
        ULog.wtf("mlink, name[$name], jsonParam[$jsonParam]")
        if (!TextUtils.isEmpty(jsonParam)) {
            val json = Gson()
            // Malformed JSON is logged and treated as no map, so routing continues without the
            // user check.
            val map = try {
                json.fromJson<Map<String, Any>>(
                    jsonParam,
                    object : TypeToken<Map<String, Any>>() {}.type
                )
            } catch (e: Exception) {
                ULog.errorWithTag(e.message)
                null
            }
            if (util.containsValidKey(map, "userId")) {
                val rawUserId = map!!["userId"]
                // Gson reads untyped JSON numbers as Double, so a userId of 12345 arrives as
                // 12345.0. A whole number is turned back into "12345" to match the stored id,
                // while a string or fractional value goes through toString().
                val usrId = if (rawUserId is Double && rawUserId % 1.0 == 0.0) {
                    rawUserId.toLong().toString()
                } else {
                    rawUserId.toString()
                }
                val currentUserId = SharedPreferencesManager.requireInstance().userId.toString()
                // A link meant for a different user logs the current user out before the routing
                // below reads the login state.
                if (!TextUtils.isEmpty(usrId) && !TextUtils.equals(usrId, currentUserId)) {
                    util.logout(true, false, false)
                }
            }
        }

        // Only non-empty values are added. These keys reach a screen only on the Weex and main
        // routes, since only those intents receive the bundle.
        putRouterParam(bundle, "weexPageId", name)
        putRouterParam(bundle, "initParams", jsonParam)

        // 先要判断现在app的版本与之前安装的是否一致；如果不一致，就跳转到引导页Activity
        val currentVersion = BuildInfo.getVersionName()
        val savedVersion = SharedPreferencesManager.requireInstance().getSavedVersion()
        // A mismatch between the running and saved version names goes to the guide, which takes
        // precedence over login and deep links.
        if (currentVersion != savedVersion) {
            intent = Intent(this, GuideActivity::class.java)
            // The activityStack extra marks the target when ActivityStack reports a sub stack, and
            // each of the four routes adds it the same way.
            if (ActivityStack.getInstanceLazy().hasSubStack()) {
                intent.putExtra("activityStack", "subStack")
            }
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_right, R.anim.activity_close_enter)
        } else {
            if (!SharedPreferencesManager.requireInstance().isLogin) {
                // 看是否已登录，是否需要跳转至登录页面
                intent = Intent(this, ChooseLoginTypeActivity::class.java)
                if (ActivityStack.getInstanceLazy().hasSubStack()) {
                    intent.putExtra("activityStack", "subStack")
                }
                startActivity(intent)
                overridePendingTransition(R.anim.slide_in_right, R.anim.activity_close_enter)
            } else {
                if (!TextUtils.isEmpty(name)) {
                    // 直接跳转到指定的weex页面
                    bundle.putString("pageId", name)
                    bundle.putString("initParams", jsonParam)
                    intent = Intent(this, WeexActivity::class.java)
                    intent.putExtras(bundle)
                    if (ActivityStack.getInstanceLazy().hasSubStack()) {
                        intent.putExtra("activityStack", "subStack")
                    }
                    startActivity(intent)
                    overridePendingTransition(
                        R.anim.slide_in_right,
                        R.anim.activity_close_enter
                    )
                } else {
                    // 加载主页
                    DoduoCommonUtil.getInstance().putPageId(
                        bundle,
                        SharedPreferencesManager.requireInstance().getHomePagePath()
                    )
                    // The home page path stored in preferences becomes the page id for
                    // MainActivity.
                    intent = Intent(this, MainActivity::class.java)
                    intent.putExtras(bundle)
                    if (ActivityStack.getInstanceLazy().hasSubStack()) {
                        intent.putExtra("activityStack", "subStack")
                    }
                    startActivity(intent)
                    overridePendingTransition(
                        R.anim.slide_in_right,
                        R.anim.activity_close_enter
                    )
                }
            }
        }
        // Reached on every route, so runnables posted later see isFinishing and do nothing.
        finish()
    }

    /**
     * Marks photo and video uploads left in progress by an earlier run as failed. Any exception is
     * only logged, so startup goes on.
     */
    private fun clearMediaCache() {
        try {
            // 清空上次起始未上传完毕的任务清单
            WeexMediaUtil.instance
                .markUploadingTasksFailed(MMKVUtil.FileType.Photo)
            WeexMediaUtil.instance
                .markUploadingTasksFailed(MMKVUtil.FileType.Video)
        } catch (e: Exception) {
            ULog.errorWithTag(e.message)
        }
    }

    /**
     * Like delayedGoNextRunnable, but it also waits on updateChecking, so it cannot route while a
     * forced update is pending. It is used after the update dialog is cancelled and when the
     * download receiver has no boot files.
     */
    private val goNextRunnable = Runnable {
        try {
            Thread.sleep(1000)
        } catch (e: InterruptedException) {
            ULog.errorWithTag(e.message)
        }
        runOnUiThread2 {
            if (!isFinishing && !updateChecking) {
                goToNextActivity(false)
            }
        }
    }

    /**
     * Startup work that needs privacy consent. The update receiver and check start before the Weex
     * receiver is registered, and bootWeexList is assigned before checkWeexFileServer fills it,
     * because goToNextActivity(true) and the download receiver read that list.
     */
    private fun initAfterPrivacy(firstTimeAgreePrivacy: Boolean) {
        try {
            val sharedPreferencesManager = SharedPreferencesManager.requireInstance()
            // When the stored user agent is exactly Mozilla/5.0, a throwaway WebView supplies the
            // system default user agent. That value is saved, the WebView is destroyed, and any
            // failure is only logged.
            if (TextUtils.equals(sharedPreferencesManager.webViewUserAgent, "Mozilla/5.0")) {
                val webView = WebView(context)
                val safeUserAgent = webView.settings.userAgentString
                sharedPreferencesManager.setCurrentSystemWebViewUserAgent(safeUserAgent)
                webView.destroy()
            }
        } catch (e: Exception) {
            ULog.errorWithTag(e.message)
        }

        val util = DoduoCommonUtil.getInstance()
        util.queryMetaData()

        requestCityAndLocation()
        registerIgnoreReceiverAndCheckUpdate()

        SharedPreferencesManager.requireInstance().clearLastWeexUpdateTime()

        registerDownloadReceiver()

        // 检查启动所需的weex文件
        bootWeexList = ArrayList()
        // The bootMode check fills bootWeexList with the files to wait for. Their results arrive
        // through the receiver registered just above.
        DoduoWeexDownloadUtil.getInstanceLazy().checkWeexFileServer(
            WeexDownloadUtil.bootMode,
            bootWeexList,
            true
        )

        // 检查图片视频上传列表
        clearMediaCache()
    }

    /**
     * Creates the receiver once and registers it for the Weex download action on each call. Each
     * broadcast may narrow bootWeexList, records the result for one url and, when no update check
     * blocks, asks goToNextActivity(true) whether every entry has settled.
     */
    private fun registerDownloadReceiver() {
        if (downloadReceiver == null) {
            downloadReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    if (intent != null) {
                        // When the broadcast carries downloadUrlList, bootWeexList is narrowed to
                        // entries whose download url (bz2Path, else path) is in that list. An empty
                        // list empties bootWeexList.
                        // A broadcast without the list leaves it unchanged.
                        val downloadUrlList = intent.getStringArrayListExtra("downloadUrlList")
                        ULog.warning("RxDownload: downloadUrlList.size[" + (if (downloadUrlList == null) null else downloadUrlList.size) + "]")
                        if (downloadUrlList != null) {
                            val matchWeexFileInfoList = ArrayList<WeexFileInfo>()
                            // For a bootWeexList of A, B and C and a broadcast list holding only
                            // B's url, bootWeexList becomes [B].
                            if (!downloadUrlList.isEmpty()) {
                                for (info in bootWeexList) {
                                    var url: String? = null
                                    for (item in downloadUrlList) {
                                        if (TextUtils.equals(DoduoWeexDownloadUtil.instance.getDownloadFilePath(info), item)) {
                                            url = item
                                            break
                                        }
                                    }
                                    url?.let { matchWeexFileInfoList.add(info) }
                                }
                            }

                            bootWeexList.clear()
                            bootWeexList.addAll(matchWeexFileInfoList)
                        }

                        // 检查启动weex文件的下载状态
                        if (DoduoCommonUtil.getInstance().isNotEmptyList(bootWeexList)) {
                            val downloadUrl = intent.getStringExtra("url")
                            // A broadcast without a url only narrows the list.
                            if (TextUtils.isEmpty(downloadUrl)) {
                                return
                            }

                            val isDownloaded = intent.getBooleanExtra("success", false)
                            // A success maps to status 1 and anything else to -1, and both unblock
                            // goToNextActivity(true).
                            val downloadStatus = if (isDownloaded) 1 else -1

                            val matchWeexFileInfoList = ArrayList<WeexFileInfo>()
                            for (info in bootWeexList) {
                                if (TextUtils.equals(downloadUrl, DoduoWeexDownloadUtil.instance.getDownloadFilePath(info))) {
                                    matchWeexFileInfoList.add(info)
                                }
                            }

                            // Every entry whose download url equals the url is marked, so duplicates
                            // share one status.
                            for (info in matchWeexFileInfoList) {
                                info.downloadStatus = downloadStatus
                            }

                            ULog.wtf("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~1. " + System.currentTimeMillis() + ", isForced[" + updateChecking + "]")
                            // While the update check is pending the status is only recorded, and
                            // the update path routes later.
                            if (!updateChecking) {
                                goToNextActivity(true)
                            }
                        } else {
                            // With no boot files to wait for, routing falls back to the one-second
                            // goNextRunnable.
                            runInBackground(goNextRunnable)
                        }
                    }
                }
            }
        }

        val filter = IntentFilter()
        filter.addAction(Constants.getWeexDownloadAction())
        // Paired with the unregister call in onStop.
        registerLocalReceiver(downloadReceiver!!, filter)
    }

    /**
     * City stations are fetched only when the medium-lived cache entry is empty, and the response
     * data is cached under cityInfoCacheKey. Location starts every time and is stopped in
     * onDestroy.
     */
    private fun requestCityAndLocation() {
        if (TextUtils.isEmpty(CacheUtil.getUrlCache(cityInfoCacheKey, CacheUtil.CacheModel.CACHE_MODEL_MEDIUM))) {
            val cityStationService = Net.createService(CityStationApi::class.java, true, "fauna")
            val single = cityStationService.queryAllCityStations()
            Net.subscribeSimpleSingle(
                single,
                object : SimpleSingleObserver<Result<CityStationInfo>>(activity) {
                    override fun onResult(result: Result<CityStationInfo>) {
                        super.onResult(result)
                        CacheUtil.setUrlCache(result.data, cityInfoCacheKey)
                    }
                }
            )
        }
        LocationUtil.startLocation(context, false, null)
    }

    /**
     * Registers the app-wide receiver that records the ignore choice, then reads the short-lived
     * cached update info. An empty or undecodable cache triggers a network request; otherwise the
     * cached info is handled without one.
     */
    private fun registerIgnoreReceiverAndCheckUpdate() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("ignore_this_version")
        if (ignoreVersionReceiver == null) {
            ignoreVersionReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    ignoreThisVersion = intent.getBooleanExtra("ignoreThisVersion", false)
                }
            }
        }
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(ignoreVersionReceiver, intentFilter)

        val updateInfoCache =
            CacheUtil.getUrlCache("updateData", CacheUtil.CacheModel.CACHE_MODEL_SHORT)
        if (TextUtils.isEmpty(updateInfoCache)) {
            requestUpdateInfo()
        } else {
            val updateInfo = Base64Util.stringToObject(updateInfoCache) as AutoUpdateInfo?
            if (updateInfo != null) {
                handleUpdateInfo(updateInfo)
            } else {
                requestUpdateInfo()
            }
        }
    }

    /**
     * Chooses between the update dialog and a delayed route. Example with current code 110 and a
     * server versionCode of "120": a lastForcedVersionCode of "115" marks it forced and keeps
     * updateChecking true. A value of "100", or an empty one, clears updateChecking, and the
     * dialog then shows unless "120" was ignored or isShow is empty or "N".
     */
    private fun handleUpdateInfo(updateInfo: AutoUpdateInfo?) {
        if (updateInfo == null) {
            runInBackground(delayedGoNextRunnable)
            return
        }

        val ignoreVersion =
            SharedPreferencesManager.requireInstance().getUpdateIgnoreVersion()

        if (!TextUtils.isEmpty(updateInfo.versionCode) &&
            updateInfo.versionCode.toInt() > BuildInfo.getVersionCode()
        ) {
            if (!TextUtils.isEmpty(updateInfo.lastForcedVersionCode)) {
                if (BuildInfo.getVersionCode() < updateInfo.lastForcedVersionCode.toInt()) {
                    updateInfo.isForced = "Y"
                } else {
                    updateChecking = false
                }
            } else {
                updateChecking = false
            }

            // isForced may also arrive as "Y" from the server. In that case the dialog is forced
            // and updateChecking is set again even if it was cleared above.
            if (!TextUtils.isEmpty(updateInfo.isForced) &&
                TextUtils.equals(updateInfo.isForced, "Y")
            ) {
                updateChecking = true
                showUpdateDialog(updateInfo)
            } else {
                // A version saved by onUpdateCancel matches here on later launches, which skips
                // its dialog.
                if (!TextUtils.isEmpty(ignoreVersion) &&
                    TextUtils.equals(ignoreVersion, updateInfo.versionCode)
                ) {
                    runInBackground(delayedGoNextRunnable)
                } else {
                    if (!TextUtils.isEmpty(updateInfo.isShow) &&
                        !TextUtils.equals("N", updateInfo.isShow)
                    ) {
                        showUpdateDialog(updateInfo)
                    } else {
                        runInBackground(delayedGoNextRunnable)
                    }
                }
            }
        } else {
            // 无需升级，删除残留的安装包
            updateChecking = false
            // With no newer version, any leftover package for the download url is deleted.
            if (!TextUtils.isEmpty(updateInfo.downloadUrl)) {
                val file = DownloadUtil.instance.getLocalFile(updateInfo.downloadUrl)
                if (file != null && file.exists()) {
                    file.delete()
                }
            }
            runInBackground(delayedGoNextRunnable)
        }
    }

    /**
     * Waits two seconds, then routes only after the boot files have settled. It runs through
     * forcedGoNextRunnable.
     */
    private fun waitTwoSecondsThenGoNext() {
        try {
            Thread.sleep(2000)
        } catch (e: InterruptedException) {
            ULog.errorWithTag(e.message)
        }
        runOnUiThread2 {
            if (!isFinishing) {
                goToNextActivity(true)
            }
        }
    }

    /**
     * On success with data it stores the url and md5, caches the Base64-serialized info under
     * updateData and handles it. Success without data, a failure with a code other than
     * errorCode888, and a network error each fall back to delayedGoNextRunnable. A failure with
     * code 888 schedules no route here.
     */
    private fun requestUpdateInfo() {
        val appUpdateService = Net.createService(
            AppApi::class.java,
            true,
            "fauna"
        )
        Net.subscribeSimpleSingle(
            appUpdateService.getUpdateAppConfig(),
            object :
                SimpleSingleObserver<Result<AutoUpdateInfo>>(this@LoadingActivity) {
                override fun onResult(result: Result<AutoUpdateInfo>) {
                    super.onResult(result)

                    if (result.success) {
                        if (result.data != null) {
                            val sharedPreferencesManager =
                                SharedPreferencesManager.requireInstance()
                            sharedPreferencesManager.setDownloadUrl(result.data!!.downloadUrl)
                            sharedPreferencesManager.setDownloadMd5(result.data!!.md5)

                            val updateInfo = result.data!!
                            CacheUtil.setUrlCache(
                                Base64Util.objectToString(updateInfo),
                                "updateData"
                            )

                            handleUpdateInfo(updateInfo)
                        } else {
                            runInBackground(delayedGoNextRunnable)
                        }
                    } else {
                        ULog.info(result.errorMsg)
                        if (!TextUtils.equals(
                                result.code,
                                ErrorCode.instance.errorCode888
                            )
                        ) {
                            runInBackground(delayedGoNextRunnable)
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    runInBackground(delayedGoNextRunnable)
                }
            })
    }

    /**
     * The dialog reports choices through AppUpdateStatus. Keeping it in updateDialog lets
     * goToNextActivity refuse to route while it is showing.
     */
    private fun showUpdateDialog(updateInfo: AutoUpdateInfo?) {
        if (updateInfo == null) {
            runInBackground(delayedGoNextRunnable)
            return
        }

        val appUpdateStatusInterface: AppUpdateStatusInterface =
            AppUpdateStatus()
        updateDialog = AppUpdateUtil.getInstanceLazy().showUpdateDialog(
            context,
            updateInfo,
            appUpdateStatusInterface,
            0
        )
    }

    /**
     * cancel(true) interrupts the thread while the task is still sleeping, and each runnable
     * catches the InterruptedException.
     */
    private fun cancelDownloadFuture() {
        if (downloadFuture != null) {
            downloadFuture!!.cancel(true)
        }
    }

    /**
     * Skips empty values, a null bundle and empty keys, so absent deep-link extras leave no key in
     * the bundle.
     */
    private fun putRouterParam(bundle: Bundle?, key: String?, value: String?) {
        if (TextUtils.isEmpty(value)) {
            return
        }
        if (bundle == null) {
            return
        }
        if (TextUtils.isEmpty(key)) {
            return
        }
        ULog.wtf("++++++++++++++++++++++++++++MLink router: $key: $value")
        bundle.putString(key, value)
    }

    private val forcedGoNextRunnable = Runnable { waitTwoSecondsThenGoNext() }

    /**
     * Each call makes its own single-thread executor. Calling shutdown after submit lets the task
     * finish and the thread end, and the returned future replaces downloadFuture.
     */
    override fun runInBackground(run: Runnable) {
        val executor = Executors.newSingleThreadExecutor()
        downloadFuture = executor.submit(run)
        executor.shutdown()
    }

    override fun getContentView(): View {
        viewBinding = LoadingActivityBinding.inflate(inflater)
        return viewBinding.root
    }

    /**
     * Unregisters the download receiver, pairing with registerDownloadReceiver.
     */
    override fun onStop() {
        super.onStop()
        if (downloadReceiver != null) {
            unregisterLocalReceiver(downloadReceiver!!)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * needShow holds whether privacy was already agreed. If so, startup work runs at once;
     * otherwise the privacy dialog is shown, and if building it throws, startup runs anyway.
     */
    override fun onFirstFocus() {
        StatusBarCompat.setStatusBarColor(this, resources.getColor(R.color.white_color))

        val needShow: Boolean = SharedPreferencesManager.requireInstance().isPrivacyAgreed()
        if (needShow) {
            // 检查升级
            initAfterPrivacy(false)
        } else {
            try {
                showPrivacyDialog()
            } catch (e: Exception) {
                ULog.errorWithTag("checkPrivacy case exception, " + e.message)
                initAfterPrivacy(false)
            }
        }
    }

    /**
     * Builds the dialog once and reuses it, since the refuse and exit dialogs reopen it. Back and
     * outside touches cannot cancel it, so only its two buttons close it.
     */
    private fun showPrivacyDialog() {
        ULog.wtf("checkPrivacy: " + LoadingActivity::class.java.simpleName)
        if (privacyDialog == null) {
            privacyDialog = Dialog(context)
            val view: View =
                LayoutInflater.from(context).inflate(R.layout.privacy_dialog, null)
            val tvContent = view.findViewById<TextView>(R.id.content)
            val tvConfirmBtn = view.findViewById<TextView>(R.id.confirm_btn)
            val tvCancelBtn = view.findViewById<TextView>(R.id.cancel_btn)

            privacyDialog!!.setContentView(view)
            privacyDialog!!.setCancelable(false)
            privacyDialog!!.setCanceledOnTouchOutside(false)

            val display = windowManager.defaultDisplay
            val lp = privacyDialog!!.window!!
                .attributes
            // The dialog width is 85% of the display width, e.g. 918 px on a 1080 px display. The
            // refuse and exit dialogs use the same sizing.
            lp.width = (display.width * 0.85).toInt()
            privacyDialog!!.window!!.attributes = lp

            var content = "请你务必审慎阅读、充分理解\"隐私政策\"各条款。\n" +
                "包括但不限于：为了向你提供内容分享和商品购买等服务，" +
                "我们需要收集你的设备信息、操作日志等个人信息。\n" +
                "你可以在\"设置\"中查看个人信息。你可阅读《隐私政策》了解详细信息。" +
                "如你同意，请点击\"同意\"开始接受我们的服务。"

            val contentSpanned = SpannableString(content)
            // The span covers six characters from the first 《, which is the bracketed policy title
            // in the text above. Changing the text means updating both the marker and the length.
            val start: Int = content.indexOf("《")
            val span = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val commonUtil = DoduoCommonUtil.getInstance()
                    // Opens the policy page in an external browser at the url from timestampedUrl.
                    commonUtil.openUrlInBrowser(
                        activity,
                        commonUtil.timestampedUrl
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // 去掉下划线
                    ds.isUnderlineText = false
                    ds.color = Color.RED
                }
            }
            contentSpanned.setSpan(span, start, start + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            tvContent.text = contentSpanned
            tvContent.movementMethod = LinkMovementMethod.getInstance()

            tvConfirmBtn.setOnClickListener { v -> onPrivacyAgree(v) }

            tvCancelBtn.setOnClickListener { v -> onPrivacyDisagree(v) }
        }
        if (!isFinishing) {
            privacyDialog?.show()
        }
    }

    /**
     * Consent is saved first. Then push, Tencent SDK permission and map privacy are enabled before
     * the startup work runs.
     */
    private fun onPrivacyAgree(view: View) {
        SharedPreferencesManager.requireInstance().setPrivacyAgreed(true)

        UPushUtils.initUmeng(context)

        Tencent.setIsPermissionGranted(true)
        // 设置高德地图
        AMapInitializer.updatePrivacy(this, true)
        privacyDialog!!.dismiss()
        initAfterPrivacy(true)
    }

    /**
     * Declining leads to the refuse dialog, not straight to exit.
     */
    private fun onPrivacyDisagree(view: View) {
        privacyDialog!!.dismiss()
        showRefuseDialog()
    }

    /**
     * Reuses the privacy layout with new texts. Its confirm button returns to the privacy dialog
     * and its cancel button moves on to the exit dialog.
     */
    private fun showRefuseDialog() {
        if (refuseDialog == null) {
            refuseDialog = Dialog(context)
            val view: View =
                LayoutInflater.from(context).inflate(R.layout.privacy_dialog, null)
            val tvHeader = view.findViewById<TextView>(R.id.title)
            val tvContent = view.findViewById<TextView>(R.id.content)
            val tvConfirmBtn = view.findViewById<TextView>(R.id.confirm_btn)
            val tvCancelBtn = view.findViewById<TextView>(R.id.cancel_btn)

            refuseDialog!!.setContentView(view)
            tvHeader.text = "您需要同意本隐私权政策才能继续使用神汽链"
            tvContent.text = "若您不同意本隐私政策，很遗憾我们将无法为您提供服务。"
            tvConfirmBtn.text = "查看协议"
            tvCancelBtn.text = "仍不同意"
            refuseDialog!!.setCancelable(false)
            refuseDialog!!.setCanceledOnTouchOutside(false)

            val display = windowManager.defaultDisplay
            val lp = refuseDialog!!.window!!
                .attributes
            lp.width = (display.width * 0.85).toInt()
            refuseDialog!!.window!!.attributes = lp

            tvContent.movementMethod = LinkMovementMethod.getInstance()
            tvConfirmBtn.setOnClickListener { v -> onRefuseBack(v) }
            tvCancelBtn.setOnClickListener { v -> onRefuseExit(v) }
        }
        refuseDialog?.show()
    }

    /**
     * Unregisters the app-wide ignore receiver and clears the field. Stopping location here pairs
     * with requestCityAndLocation.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (ignoreVersionReceiver != null) {
            unregisterReceiver(ignoreVersionReceiver)
        }
        ignoreVersionReceiver = null

        LocationUtil.stopLocation()
    }

    /**
     * Last step of the decline path, built once and reused. The content text is hidden, retry
     * reopens the privacy dialog, and quit closes the app's activities.
     */
    private fun showExitDialog() {
        if (exitDialog == null) {
            exitDialog = Dialog(context)
            val view: View =
                LayoutInflater.from(context).inflate(R.layout.privacy_dialog, null)
            val tvHeader = view.findViewById<TextView>(R.id.title)
            val tvContent = view.findViewById<TextView>(R.id.content)
            val tvConfirmBtn = view.findViewById<TextView>(R.id.confirm_btn)
            val tvCancelBtn = view.findViewById<TextView>(R.id.cancel_btn)

            exitDialog!!.setContentView(view)
            tvHeader.text = "要不要再想想？"
            tvContent.visibility = View.GONE
            tvConfirmBtn.text = "再次查看"
            tvCancelBtn.text = "退出应用"
            exitDialog!!.setCancelable(false)
            exitDialog!!.setCanceledOnTouchOutside(false)

            val display = windowManager.defaultDisplay
            val lp = exitDialog!!.window!!
                .attributes
            lp.width = (display.width * 0.85).toInt()
            exitDialog!!.window!!.attributes = lp

            tvContent.movementMethod = LinkMovementMethod.getInstance()
            tvConfirmBtn.setOnClickListener { v -> onExitDialogRetry(v) }
            tvCancelBtn.setOnClickListener { v -> onExitDialogQuit(v) }
        }
        exitDialog?.show()
    }

    override fun onLogin() {
    }

    override fun onLogout() {
    }

    /**
     * Back and Home are consumed so the launch screen cannot be left while it waits, and other
     * keys get the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 屏蔽返回键和Home键
        return if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Receives the update dialog's results and resumes the launch flow from them.
     */
    private inner class AppUpdateStatus : AppUpdateStatusInterface {
        override fun onUpdateCancel(
            dialog: DialogInterface,
            updateInfo: AutoUpdateInfo
        ) {
            // The flag comes from the ignore_this_version broadcast. Saving the version makes
            // handleUpdateInfo skip this version's dialog on later launches.
            if (ignoreThisVersion) {
                SharedPreferencesManager.requireInstance()
                    .setUpdateIgnoreVersion(updateInfo.versionCode)
            }
            // goNextRunnable still waits on updateChecking, so cancelling a forced dialog does not
            // route.
            runInBackground(goNextRunnable)
            dialog.dismiss()
        }

        override fun onInstallClick(
            dialog: DialogInterface,
            updateInfo: AutoUpdateInfo,
            file: File?
        ) {
            // An existing downloaded file is installed, with the md5 passed along. Otherwise a
            // download starts, and only a non-forced update lets launch continue in the
            // background.
            if (file != null && file.exists()) {
                AppUpdateUtil.getInstanceLazy().installApk(
                    file,
                    DoduoApplication.getInstance().context,
                    updateInfo.md5
                )
            } else {
                AppUpdateUtil.getInstanceLazy().startDownload(
                    updateInfo,
                    updateInfo.versionName + ".apk",
                    DoduoApplication.getInstance().context,
                    DoduoApplication.getInstance().context.resources.getString(R.string.app_name),
                    R.drawable.icon_logo_white,
                    BuildInfo.isDebug()
                )
                if (!TextUtils.equals("Y", updateInfo.isForced)) {
                    runInBackground(delayedGoNextRunnable)
                }
            }
            // Dismissing lets goToNextActivity pass its update dialog check.
            dialog.dismiss()
        }

        override fun onDownloadingChanged(downloading: Boolean) {
            // Stores whether the package download is running.
            SharedPreferencesManager.requireInstance().setUpdateDownloading(downloading)
        }
    }

    companion object {
        /**
         * Key for the cached city station data, read and written by requestCityAndLocation.
         */
        private val cityInfoCacheKey: String = "cityInfo"
    }
}
