/*
 * Each render makes a new WXSDKInstance and stores it in wxInstance; the asynchronous load
 * compares against it, so an instance replaced by refreshPage or cleared in onDestroy neither
 * renders nor reports a late load failure. A page given by url renders from that URL; otherwise
 * the script comes from the last download mission for pageId, or from the assets when there is
 * none. Screens a page opens answer through onActivityResult and two broadcast receivers, which
 * route results to jsCallback, pickCallback or global events on the current instance. Lifecycle
 * calls are passed on to the instance, and onDestroy unregisters both receivers and destroys it.
 */
package com.galbeto.fauna.doduo.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.kernal.plateid.controller.ImportPicRecog
import com.kernal.smartvision.activity.VinImportPicRecog
import com.taobao.weex.IWXRenderListener
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.utils.WXFileUtils
import com.galbeto.fauna.annotation.Extra
import com.galbeto.fauna.doduo.activity.common.SelectPhotosActivity
import com.galbeto.fauna.doduo.api.entity.GuideMaskInfo
import com.galbeto.fauna.doduo.base.BaseActivity
import com.galbeto.fauna.doduo.config.Constants
import com.galbeto.fauna.doduo.databinding.WeexActivityBinding
import com.galbeto.fauna.doduo.util.ActivityStack
import com.galbeto.fauna.doduo.util.alipay.AlipayHelper
import com.galbeto.fauna.doduo.util.BaseIUiListener
import com.galbeto.fauna.doduo.util.DoduoCommonUtil
import com.galbeto.fauna.doduo.util.ULog
import com.galbeto.fauna.doduo.util.watermark.WatermarkUtil
import com.galbeto.fauna.doduo.weex.DoduoWeexDownloadUtil
import com.galbeto.fauna.doduo.weex.WeexGlobalEventName
import com.galbeto.fauna.doduo.weex.uploader.WeexPhotoUtil
import com.galbeto.fauna.doduo.weex.uploader.WeexVideoUtil
import com.galbeto.fauna.doduo.widget.guide.GuideMaskManager
import com.galbeto.fauna.scanner.ScannerUtils
import com.galbeto.fauna.util.Base64Util
import com.galbeto.fauna.vincode.ChoosePhotoInterface
import com.galbeto.fauna.weex.base.WeexConstants
import com.galbeto.fauna.weex.download.WeexDownloadMission
import com.galbeto.fauna.weex.download.WeexDownloadUtil
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Maybe
import org.json.JSONObject
import com.galbeto.fauna.doduo.weex.uploader.WxUploadPhotoUtil
import java.io.File

/**
 * Host of every Weex page. The page is pageId, the name of a downloaded bundle (unzipped to
 * "weex_files/weex/<pageId>"; else the same path in the assets), or url when one is given;
 * initParams go to the page as its init data. Results of the screens a page opens come back to
 * the page's JSCallback or as global events.
 */
open class WeexActivity : BaseActivity(), IWXRenderListener {

    @Extra
    private var url: String? = null

    @Extra
    private var pageId: String? = null

    @Extra
    private var initParams: String? = null

    /**
     * The accessors are open and renderPage reads through them rather than the fields, so a
     * subclass can supply the url, pageId and init data another way.
     */
    open fun getInitParams(): String? = initParams

    open fun setInitParams(initParams: String?) {
        this.initParams = initParams
    }

    open fun getUrl(): String? = url

    open fun setUrl(url: String?) {
        this.url = url
    }

    open fun getPageId(): String? = pageId

    open fun setPageId(pageId: String?) {
        this.pageId = pageId
    }

    /**
     * Replaced on every render and cleared in onDestroy; the load callbacks compare against it by
     * identity.
     */
    private var wxInstance: WXSDKInstance? = null
    private lateinit var viewBinding: WeexActivityBinding

    /**
     * Made non-cancelable in onCreate, so the back key does not close it.
     */
    var progressDialog: ProgressDialog? = null

    /** The page callback that the result of the next screen opened for a result goes to. */
    @set:JvmName("assignJsCallback")
    var jsCallback: JSCallback? = null

    /** QQ share results of the share started after prepareShare. */
    var uiListener: BaseIUiListener? = null

    /**
     * Receives only selectPhotosRequestCode results, apart from jsCallback.
     */
    private var pickCallback: JSCallback? = null
    private var scanType: String? = null
    private var shareType: String? = null
    /**
     * These three flags are set by the page and read in onKeyDown.
     */
    private var physicalBackDisabled = false
    private var backPressedHandled = false
    private var forceUpdate = false
    private var floatWidget: ImageView? = null
    /**
     * Set by prepareBindWeChat and cleared by the first login result that follows.
     */
    private var bindWeChat = false

    private val shareResultReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent ?: return
            if (intent.action == Constants.WECHAT_LOGIN_RESULT_ACTION) {
                // Login results without a pending bind are dropped; the flag is cleared before the
                // event fires, so one request yields one event.
                if (!bindWeChat) return
                bindWeChat = false
                wxInstance?.fireGlobalEventCallback("bindWeChat", hashMapOf<String, Any?>(
                    "errCode" to intent.getIntExtra("wechatLoginResult", -1),
                    "code" to intent.getStringExtra("wechatLoginResultCode")))
            } else if (intent.action == Constants.WECHAT_PAY_RESULT_ACTION) {
                // The pay result code, -1 when the extra is missing, goes to the stored page
                // callback.
                jsCallback?.invoke(hashMapOf<String, Any>("wechatResult" to intent.getIntExtra("wechatResult", -1)))
            } else if (intent.action == AlipayHelper.instance.getActionName()) {
                jsCallback?.invoke(hashMapOf<String, Any?>("alipayResult" to intent.getStringExtra("alipayResult")))
            } else if (intent.action == Constants.dingTalkShareAction) {
                fireShareResult("dingtalk", intent.getIntExtra("dingtalkShareResult", -1) == 0)
            } else {
                // The filter admits only the WeChat share action besides the ones checked above; 0
                // counts as success and a missing extra, read as -1, as failure.
                fireShareResult("wechat", intent.getIntExtra("wechatShareResult", -1) == 0)
            }
        }
    }

    /**
     * Scan results that the scanner broadcasts: an http page opens in the web page, a confirmed QR
     * login goes to the server, any other text answers the page's scan. Only the page on top (the
     * one that started the scan) takes them.
     */
    private val scanResultReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val extras = intent?.extras ?: return
            // The receiver is registered by every open WeexActivity, so without this check each
            // page underneath would also handle the same scan.
            if (ActivityStack.getInstanceLazy().getCurrentActivity() !== this@WeexActivity) return
            val webUrl = extras.getString("webUrl")
            val resultStr = extras.getString("resultStr")
            if (!webUrl.isNullOrEmpty()) {
                // A URL on the app's own server is a QR login to confirm; any other URL opens as a
                // web page.
                if (webUrl.contains(DoduoCommonUtil.getInstance().getServerPathUrl())) {
                    DoduoCommonUtil.getInstance().confirmQrLogin(this@WeexActivity, webUrl)
                } else {
                    DoduoCommonUtil.getInstance().openWebPage(this@WeexActivity, extras)
                }
            } else if (!resultStr.isNullOrEmpty()) {
                // scanType, as set by setScanType, tells the page which scan answered.
                jsCallback?.invoke(hashMapOf<String, Any?>("result" to resultStr, "scanType" to scanType))
            }
        }
    }

    override fun getContentView(): View {
        // viewBinding is lateinit and set only here, so rootLayout and renderPage fail if used
        // before this runs.
        viewBinding = WeexActivityBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    val rootLayout: View
        get() = viewBinding.coordinatorLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        progressDialog = ProgressDialog(this).apply { setCancelable(false) }
        // The permission argument means only senders holding Constants.broadcastPermission reach
        // this receiver; the share, login and pay results come through registerLocalReceiver.
        registerReceiver(scanResultReceiver, IntentFilter(ScannerUtils.OPEN_WEB_PAGE_ACTION), Constants.broadcastPermission, null)
        val filter = IntentFilter(Constants.WECHAT_SHARE_RESULT_ACTION)
        filter.addAction(Constants.dingTalkShareAction)
        filter.addAction(Constants.WECHAT_LOGIN_RESULT_ACTION)
        filter.addAction(Constants.WECHAT_PAY_RESULT_ACTION)
        filter.addAction(AlipayHelper.instance.getActionName())
        registerLocalReceiver(shareResultReceiver, filter)
        renderPage()
    }

    fun getContext(): Context = this

    fun getWxInstance(): WXSDKInstance? = wxInstance

    fun getPageName(): String? = getPageId()

    fun getPagePath(): String? = getPageId()

    fun getRootView(): View = rootLayout

    /** Renders the page again from its bundle, with a new instance. */
    fun refreshPage() {
        // The old instance is destroyed before renderPage replaces wxInstance, and the identity
        // checks then drop any load still pending for it.
        wxInstance?.onActivityDestroy()
        renderPage()
    }

    fun reload() = refreshPage()

    private fun renderPage() {
        // Progress shows 10 until render success sets 100 and hides the overlay; an exception
        // hides it as well.
        viewBinding.progressLayout.root.visibility = View.VISIBLE
        viewBinding.progressLayout.progressBar.progress = 10
        val instance = WXSDKInstance(this)
        wxInstance = instance
        instance.registerRenderListener(this)
        val pageUrl = getUrl()
        // A non-empty url takes precedence over pageId; the instance is named by pageId when set,
        // else by the url itself.
        if (!TextUtils.isEmpty(pageUrl)) {
            instance.renderByUrl(getPageId() ?: pageUrl, pageUrl, hashMapOf<String, Any>("bundleUrl" to pageUrl!!), getInitParams())
            return
        }
        val page = getPageId() ?: ""
        val bundleDir = getDir(WeexDownloadUtil.weexFilesDir, Context.MODE_PRIVATE)
        // bundleUrl is this file path even when the script is read from the assets.
        val file = File(bundleDir, WeexDownloadUtil.weexType + File.separator + page)
        // The script is the downloader's: the page's mission unzipped and checked against its md5.
        // A page never downloaded comes from the assets; a script that fails the check is not shown.
        val util = DoduoWeexDownloadUtil.instance
        // Failures from either step run on the UI thread and are reported only while this instance
        // is still current.
        val failed = { e: Throwable -> runOnUiThread { if (wxInstance === instance) onException(instance, "-1", e.message ?: "") } }
        util.getMissionsByName(page, { missions ->
            val mission = missions.lastOrNull() as WeexDownloadMission?
            val template = if (mission == null) Maybe.fromCallable { WXFileUtils.loadAsset(page, this) ?: "" }
            else util.loadWeexFile(mission).map { util.readWeexFileText(it.absolutePath, this) ?: "" }
            template.observeOn(AndroidSchedulers.mainThread()).subscribe({
                // A script arriving after refreshPage or onDestroy replaced the instance is
                // dropped here.
                if (wxInstance === instance) instance.render(page, it, hashMapOf<String, Any>("bundleUrl" to file.absolutePath), getInitParams())
            }, failed)
        }, failed)
    }

    override fun onViewCreated(instance: WXSDKInstance, view: View) {
        // Clearing first leaves only the new page's view; a float widget in this container is
        // removed with the rest.
        viewBinding.weexContainer.removeAllViews()
        viewBinding.weexContainer.addView(view)
    }

    override fun onRenderSuccess(instance: WXSDKInstance, width: Int, height: Int) {
        viewBinding.progressLayout.progressBar.progress = 100
        viewBinding.progressLayout.root.visibility = View.GONE
    }

    override fun onException(instance: WXSDKInstance, errCode: String, msg: String) {
        ULog.errorWithTag("weex page ${getPageId()} failed: [$errCode] $msg")
        viewBinding.progressLayout.root.visibility = View.GONE
        // The failure is logged with the page id and errCode, and the user sees a short message.
        showShortMessage("页面加载失败")
    }

    fun showLoading(text: String?) {
        progressDialog?.setMessage(text)
        progressDialog?.show()
    }

    fun updateLoadingText(text: String?) {
        // Posted to the UI thread, so this can be called from any thread.
        runOnUiThread { progressDialog?.setMessage(text) }
    }

    fun dismissLoading() {
        progressDialog?.dismiss()
    }

    /**
     * The jsCallback setter is renamed with JvmName so it does not clash on the JVM with this
     * explicit setJsCallback of the same signature.
     */
    fun setJsCallback(callback: JSCallback?) {
        jsCallback = callback
    }

    fun setPickCallback(callback: JSCallback) {
        pickCallback = callback
    }

    fun setScanType(scanType: String?) {
        this.scanType = scanType
    }

    fun setShareType(shareType: String?) {
        this.shareType = shareType
    }

    /** Starts a new share: the type is chosen again and QQ results reach this page. */
    fun prepareShare() {
        shareType = null
        uiListener = object : BaseIUiListener() {
            override fun onResponse(response: JSONObject) {
                fireShareResult("qq", true)
            }

            override fun onCancel() {
                fireShareResult("qq", false)
            }
        }
    }

    /**
     * type is the value from setShareType, sent as an empty value while none has been set since
     * prepareShare.
     */
    private fun fireShareResult(platform: String, success: Boolean) {
        wxInstance?.fireGlobalEventCallback("shareResult", hashMapOf<String, Any>(
            "platform" to platform, "type" to (shareType ?: ""), "result" to if (success) "success" else "fail"))
    }

    /** The code of the next WeChat authorization goes to this page, to bind the account. */
    fun prepareBindWeChat() {
        bindWeChat = true
    }

    /** Marks this page as the start of a flow that backToPageStart returns to. */
    fun setPageStart(pageStart: Boolean) {
        stateFlag = pageStart
    }

    fun setPhysicalBackDisabled(disabled: Boolean) {
        physicalBackDisabled = disabled
    }

    fun setBackPressedHandled(handled: Boolean) {
        backPressedHandled = handled
    }

    fun setForceUpdate(forceUpdate: Boolean) {
        this.forceUpdate = forceUpdate
    }

    fun backToMain() {
        popToMainActivity()
    }

    fun setBackgroundWatermark(watermark: String?, margins: HashMap<String, Float>) {
        if (watermark != null) {
            // A null watermark shows nothing and leaves any watermark already shown untouched.
            WatermarkUtil.showWatermark(this, watermark, margins)
        }
    }

    fun showFloatWidget(imageUrl: String, width: Int, height: Int) {
        // At most one float widget at a time: the previous one is removed first.
        removeFloatWidget()
        val imageView = ImageView(this)
        // Sizes are in pixels and non-positive ones mean wrap content; the image sits on the right
        // edge, centred vertically.
        val params = FrameLayout.LayoutParams(
            if (width > 0) width else FrameLayout.LayoutParams.WRAP_CONTENT,
            if (height > 0) height else FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.END or Gravity.CENTER_VERTICAL)
        viewBinding.weexContainer.addView(imageView, params)
        Glide.with(this).load(imageUrl).into(imageView)
        imageView.setOnClickListener {
            // The click reaches the page as a global event with no data.
            wxInstance?.fireGlobalEventCallback(WeexGlobalEventName.floatWidgetClicked.name, HashMap())
        }
        floatWidget = imageView
    }

    fun removeFloatWidget() {
        floatWidget?.let { viewBinding.weexContainer.removeView(it) }
        floatWidget = null
    }

    /** Shows the point on a map application. */
    fun openLocation(latitude: String, longitude: String) {
        try {
            // The query repeats the coordinates to place a marker, so 30.1 and 120.2 give
            // geo:30.1,120.2?q=30.1,120.2; with no app to handle it the start throws and the user
            // sees a short message.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:$latitude,$longitude?q=$latitude,$longitude")))
        } catch (e: Exception) {
            showShortMessage("未找到地图应用")
        }
    }

    /** This host joins no live room. */
    fun getLiveRoomMemberCount(): Int = 0

    fun showGuideMask(guideStepList: List<GuideMaskInfo>?, group: String?, version: String?) {
        GuideMaskManager.instance.showGuide(this, guideStepList, group, version, getPageId())
    }

    /** The scanner components are created again now that the camera may be used. */
    fun onCameraPermissionResult() {
        refreshPage()
    }

    /** Lets the VIN and plate scanners pick a picture from the album. */
    fun getChoosePhotoInterface(): ChoosePhotoInterface = object : ChoosePhotoInterface {
        override fun choosePhoto(requestCode: Int, startActivity: Activity) {
            // Asks SelectPhotosActivity for one picture; the result returns to the given activity
            // under requestCode.
            val intent = Intent(startActivity, SelectPhotosActivity::class.java)
            intent.putExtra("picNumber", "1")
            startActivity.startActivityForResult(intent, requestCode)
        }

        override fun choosePhoto(requestCode: Int, importPicRecog: ImportPicRecog) {
            // Both recognizer overloads start the picker from this host, so their results come
            // back to this activity's onActivityResult.
            choosePhoto(requestCode, this@WeexActivity)
        }

        override fun choosePhoto(requestCode: Int, importPicRecog: VinImportPicRecog) {
            choosePhoto(requestCode, this@WeexActivity)
        }
    }

    private fun pickedPaths(data: Intent): ArrayList<String> {
        // Joins the multi-pick list with a single picUri result, turned into its path when the URI
        // has one and kept as is otherwise.
        val paths = data.getStringArrayListExtra("pickList") ?: ArrayList()
        data.getStringExtra("picUri")?.let { paths.add(Uri.parse(it).path ?: it) }
        return paths
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            Constants.scanRequestCode -> {
                // A missing result sends nothing to the page.
                val result = data?.getStringExtra("scanResult") ?: return
                jsCallback?.invoke(hashMapOf<String, Any?>("result" to result, "scanType" to scanType))
            }
            Constants.getRequestCodeWeex() -> {
                if (resultCode == RESULT_OK && data != null) {
                    WxUploadPhotoUtil.instance.uploadPhotos(pickedPaths(data))
                }
            }
            Constants.getRequestCodePhoto() -> {
                if (resultCode != RESULT_OK || data == null) return
                // Each picked file is read whole and sent in pick order as base64 text behind the
                // Weex scheme prefix.
                val images = pickedPaths(data).map {
                    val file = File(Uri.parse(it).path ?: it)
                    WeexConstants.base64Scheme + Base64Util.encodeBASE64(file.readBytes())
                }
                jsCallback?.invoke(hashMapOf<String, Any>("result" to images))
            }
            Constants.selectPhotosRequestCode -> {
                // The compressed photos go to pickCallback rather than jsCallback; data is passed
                // on even when null.
                if (resultCode == RESULT_OK) WeexPhotoUtil.startCompress(this, data, pickCallback)
            }
            Constants.pickVideoRequestCode -> {
                if (resultCode == RESULT_OK) {
                    // The loading dialog opens before the video is handed to WeexVideoUtil.
                    showLoading("正在处理中")
                    WeexVideoUtil.handlePickResult(this, data, requestCode)
                }
            }
            Constants.shareRequestCode -> {
                if (resultCode == RESULT_OK && data != null) {
                    // The chosen share action reaches the page as a global event rather than
                    // through jsCallback.
                    wxInstance?.fireGlobalEventCallback("shareAction", hashMapOf<String, Any?>(
                        "type" to data.getStringExtra("type"),
                        "shareAction" to data.getStringExtra(Constants.shareActionKey)))
                }
            }
            Constants.goodsGalleryRequestCode -> {
                when (resultCode) {
                    // Other result codes from the goods gallery are ignored.
                    Constants.getAddCartResultCode() -> wxInstance?.fireGlobalEventCallback("addCart", HashMap())
                    Constants.getBuyNowResultCode() -> wxInstance?.fireGlobalEventCallback("buyNow", HashMap())
                }
            }
            // This branch sends the address extra to jsCallback; a missing address sends nothing.
            0 -> {
                val address = data?.getStringExtra("address") ?: return
                jsCallback?.invoke(hashMapOf<String, Any>("address" to address))
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the back key is handled here; every other key goes to the base class.
        if (event?.keyCode == KeyEvent.KEYCODE_BACK) {
            // A forced update or a page that disabled the back key keeps the user here.
            if (forceUpdate || physicalBackDisabled) return true
            // The page may take the back key over: it answers through handleBackPressed, and once it
            // has, the key stays with it (an answer that arrives after this check counts from then on).
            wxInstance?.fireGlobalEventCallback("handleBackPressed", HashMap())
            // Without the handled flag the key falls through to the default back behaviour.
            if (backPressedHandled) return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onStart() {
        super.onStart()
        // Each lifecycle step is passed on to the page; the null check covers calls after
        // onDestroy cleared the instance.
        wxInstance?.onActivityStart()
    }

    override fun onResume() {
        super.onResume()
        wxInstance?.onActivityResume()
    }

    override fun onPause() {
        super.onPause()
        wxInstance?.onActivityPause()
    }

    override fun onStop() {
        super.onStop()
        wxInstance?.onActivityStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both receivers are unregistered so this page no longer gets scan or share results once
        // destroyed.
        unregisterLocalReceiver(shareResultReceiver)
        unregisterReceiver(scanResultReceiver)
        progressDialog?.dismiss()
        wxInstance?.onActivityDestroy()
        // Cleared so a load still pending finds no current instance and does nothing.
        wxInstance = null
    }
}
