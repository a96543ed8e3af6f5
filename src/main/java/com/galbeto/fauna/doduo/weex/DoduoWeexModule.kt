/*
 * Bridges events sent from Weex JavaScript pages to native Android actions through one entry
 * point, handleEvent, which picks a branch by event name and reads optional keys from the params
 * map. Each branch then does one of three things: it answers at once through the JSCallback, it
 * starts another activity, or it stores the callback on the host WeexActivity so a later activity
 * result or broadcast can answer it. Most state lives outside the module. SharedPreferencesManager
 * holds the user, city, debug-server and current-app values that some events write and
 * getNativeInfo reads back, and ActivityStack tracks the main and sub stacks used by the
 * navigation events. The module's only field is the share popup. The share event creates it, and
 * the popup's own entry actions dismiss it. Logout sends an Rx request whose observer holds the
 * module only weakly.
 */
package com.galbeto.fauna.doduo.weex

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.text.TextUtils
import android.view.Gravity
import android.view.WindowManager

import androidx.fragment.app.FragmentActivity

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.util.NetworkTypeObserver
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.ui.component.WXComponent
import com.taobao.weex.utils.WXUtils
import com.taobao.weex.utils.WXViewUtils
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelpay.PayReq
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.activity.MainActivity
import com.galbeto.fauna.doduo.activity.WeexActivity
import com.galbeto.fauna.doduo.activity.common.GoodsPhotoGalleryActivity
import com.galbeto.fauna.doduo.activity.common.PhotoGalleryActivity
import com.galbeto.fauna.doduo.activity.login.ChooseLoginTypeActivity
import com.galbeto.fauna.doduo.activity.store.ModifyStoreAddressActivity
import com.galbeto.fauna.doduo.activity.store.StoreNavigateActivity
import com.galbeto.fauna.doduo.api.UserApi
import com.galbeto.fauna.doduo.api.base.Net
import com.galbeto.fauna.doduo.api.base.RxObserver
import com.galbeto.fauna.doduo.api.entity.ErrorNativePicInfo
import com.galbeto.fauna.doduo.api.entity.PayInfo
import com.galbeto.fauna.doduo.api.entity.Result
import com.galbeto.fauna.doduo.api.entity.ShareParam
import com.galbeto.fauna.doduo.api.entity.UserInfo
import com.galbeto.fauna.doduo.api.entity.WeexNativeInfo
import com.galbeto.fauna.doduo.base.BaseActivity
import com.galbeto.fauna.doduo.config.BuildInfo
import com.galbeto.fauna.doduo.config.Constants
import com.galbeto.fauna.doduo.config.DoduoApplication
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.doduo.push.PushUtils
import com.galbeto.fauna.doduo.util.ActivityStack
import com.galbeto.fauna.doduo.util.DoduoCommonUtil
import com.galbeto.fauna.doduo.util.IconFontUtil
import com.galbeto.fauna.doduo.util.LocationUtil
import com.galbeto.fauna.doduo.util.MediaLogUtil
import com.galbeto.fauna.doduo.util.MediaPlayerUtil
import com.galbeto.fauna.doduo.util.ShareUtils
import com.galbeto.fauna.doduo.util.ULog
import com.galbeto.fauna.doduo.util.WxUtils
import com.galbeto.fauna.doduo.util.closeActivity
import com.galbeto.fauna.doduo.util.requestLocationPermission
import com.galbeto.fauna.doduo.util.alipay.AlipayHelper
import com.galbeto.fauna.doduo.util.tts.TTSUtil
import com.galbeto.fauna.doduo.weex.uploader.WeexMediaUtil
import com.galbeto.fauna.doduo.weex.uploader.WeexVideoUtil
import com.galbeto.fauna.doduo.widget.SharePopWindow
import com.galbeto.fauna.doduo.widget.guide.GuideMaskManager
import com.galbeto.fauna.doduo.widget.guide.NewbieGuide
import com.galbeto.fauna.mvvmtool.command.ReplyCommand
import com.galbeto.fauna.scanner.CaptureActivity
import com.galbeto.fauna.util.DataCleanUtil
import com.galbeto.fauna.util.MsgUtil
import com.galbeto.fauna.vincode.VinUtil
import com.galbeto.fauna.weex.base.WeexModule
import com.galbeto.flora.library.wechat.WeChatHelper

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Action

import java.lang.ref.WeakReference
import java.util.Locale
import kotlin.jvm.internal.Ref

import com.galbeto.fauna.doduo.weex.uploader.WxUploadPhotoUtil

/**
 * Most branches cast mWXSDKInstance.context to BaseActivity, WeexActivity or MainActivity, so
 * those events need the page to be hosted by that activity type; any other host makes the cast
 * throw a ClassCastException.
 */
class DoduoWeexModule : WeexModule() {
    /**
     * Set only by the share event, and read by the entry actions that event builds, so the actions
     * can close the popup after sharing. Because it is lateinit, reading it before any share event
     * has run throws UninitializedPropertyAccessException; shareToSession reads it too.
     */
    private lateinit var sharePopWindow: SharePopWindow

    /**
     * Answers the getLocateCityStation event once location permission is granted. It uses the
     * cached located city if there is one and only falls back to a live location request when
     * nothing is cached.
     */
    private fun getLocateCityStation(callback: JSCallback?) {
        val sp = SharedPreferencesManager.getInstance()
        // With neither id nor name cached, LocationUtil does the lookup and is handed the
        // callback, so the reply comes from there and not from the map built below.
        if (TextUtils.isEmpty(sp.getLocateCityId()) && TextUtils.isEmpty(sp.getLocateCityName())) {
            LocationUtil.startLocation(mWXSDKInstance.context, true, callback)
            return
        }
        val reMap: HashMap<String, String> = HashMap<String, String>()
        // Both values must be present to report the cached city. If only one is stored, for
        // example an id of "12" with an empty name, the caller gets the placeholder pair "-1" and
        // "未知的城市站" and no new location is requested.
        if (!TextUtils.isEmpty(sp.getLocateCityId()) && !TextUtils.isEmpty(sp.getLocateCityName())) {
            reMap["cityStationId"] = sp.getLocateCityId()
            reMap["cityStationName"] = sp.getLocateCityName()
        } else {
            reMap["cityStationId"] = "-1"
            reMap["cityStationName"] = "未知的城市站"
        }
        callback?.invoke(reMap)
    }

    /**
     * Compares eventName against the name of each WeexEventNameEnum constant in turn, so the enum
     * constant name is the string JavaScript must send. A name that matches no branch is silently
     * ignored. The params values are untyped, so each branch casts or stringifies what it reads,
     * and a value of an unexpected type can throw from the cast.
     */
    override fun handleEvent(
        eventName: String?,
        params: Map<String, Any?>?,
        callback: JSCallback?
    ) {
        // A null event name cannot match any branch, so the method returns before any logging.
        if (eventName == null) {
            return
        }
        // Serialises the whole params map with Gson only in debug builds, so release builds do not
        // pay for the JSON conversion.
        if (BuildInfo.isDebug) {
            ULog.debug(
                "handleEvent, mWXSDKInstance.instanceId: " + mWXSDKInstance.instanceId
                        + ", eventName: " + eventName + ", params: " + Gson().toJson(params)
                        + ", has callback: " + (callback != null)
            )
        }
        // 获取Native的信息
        if (eventName == WeexEventNameEnum.getNativeInfo.name) {
            // getNativeInfo exists only to return data, so without a callback the whole snapshot
            // is skipped.
            if (callback != null) {
                // 返回参数列表
                // 用户ID
                // 用户手机号
                // 用户身份
                // 登陆
                val wni = WeexNativeInfo()
                // getAnyUserInfo may return null for a logged-out user. In that case isLogin and
                // every user field stay at their WeexNativeInfo defaults, while device, city and
                // server fields are still filled.
                val userInfo = SharedPreferencesManager
                    .getInstance().getAnyUserInfo()
                if (userInfo != null) {
                    try {
                        wni.userInfo = Gson().toJson(userInfo)
                    } catch (e: JsonParseException) {
                        e.printStackTrace()
                    }
                    wni.isLogin = true
                    wni.userId = userInfo.id
                    wni.userMobile = userInfo.mobilePhone
                    wni.userType = userInfo.sellerType
                    wni.curRayStoreId = userInfo.curRayStoreId
                    wni.storeName = userInfo.storeNickName
                    wni.personalRecommend = userInfo.personalRecommend
                }
                // 城市站ID
                // 城市站标签
                val sp = SharedPreferencesManager.getInstance()
                // Reports the city chosen through setCityStation, which is stored separately from
                // the located city used by getLocateCityStation.
                wni.chooseCityId = sp.getChooseCityId()
                wni.chooseCityName = sp.getChooseCity()
                // 系统版本号
                // 设备
                // 系统名
                wni.osVersion = "Android|" + Build.BRAND + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE
                wni.deviceId = DoduoCommonUtil.getInstance().oaidOrImei
                wni.system = "android"
                // 环境
                if (BuildInfo.isDebug) {
                    wni.env = "debug"
                } else {
                    wni.env = "prd"
                }
                // 软件名 版本号 版本码
                wni.appVersion = DoduoCommonUtil.getInstance().androidVersionName
                wni.appVersionCode = BuildInfo.getAppVersionCode()
                // The current app name is written by switchContentApp. For "sqdd" the session and
                // base URL come from the fauna side; for "sqlink" they come from the launa side.
                // For any other name, sessionId and faunaBaseUrl are left unset.
                val appName = sp.getCurrentAppName()
                if (appName == "sqdd") {
                    wni.sessionId = Net.getSessionId("fauna")
                    wni.faunaBaseUrl = if (sp.isUseHttps) {
                        DoduoCommonUtil.getInstance().getServerUrl()
                    } else {
                        DoduoCommonUtil.getInstance().getWebServerUrl()
                    }
                } else if (appName == "sqlink") {
                    wni.sessionId = Net.getSessionId("launa")
                    wni.faunaBaseUrl = if (sp.isUseHttps) {
                        DoduoCommonUtil.getInstance().getPrimaryUrl()
                    } else {
                        DoduoCommonUtil.getInstance().getLaunaServerUrl()
                    }
                }
                wni.launaUserInfo = sp.getLaunaUser()
                // Unlike faunaBaseUrl, the launa base URL and both named session ids are filled
                // whatever app name is current, so pages can reach either backend.
                wni.launaBaseUrl = if (sp.isUseHttps) {
                    DoduoCommonUtil.getInstance().getPrimaryUrl()
                } else {
                    DoduoCommonUtil.getInstance().getLaunaServerUrl()
                }
                wni.faunaSessionId = Net.getSessionId("fauna")
                wni.launaSessionId = Net.getSessionId("launa")
                // Cache保存的空间大小（M）
                if (mWXSDKInstance != null && mWXSDKInstance.context != null) {
                    wni.cacheSize = DoduoCommonUtil.getInstance().toMegabytes(
                        (DataCleanUtil.getFolderSize(
                            mWXSDKInstance.context.cacheDir
                        ) + DataCleanUtil.getFolderSize(
                            mWXSDKInstance.context.externalCacheDir
                        )).toDouble()
                    )
                }

                // 推送信息
                if (!TextUtils.isEmpty(sp.getUmengPushRegistrationId())) {
                    wni.jpushId = sp.getUmengPushRegistrationId()
                    wni.pushType = Constants.umengPushType
                }
                if (!TextUtils.isEmpty(sp.getMipushRegistrationId())) {
                    wni.jpushId = sp.getMipushRegistrationId()
                    wni.pushType = Constants.mipushType
                }
                if (!TextUtils.isEmpty(sp.getHuaweiPushRegistrationId())) {
                    wni.jpushId = sp.getHuaweiPushRegistrationId()
                    wni.pushType = Constants.huaweiPushType
                }
                // Coordinates are stored as strings. A value that does not parse as a double is
                // caught here, leaving lat and lon at their defaults instead of failing the whole
                // reply.
                if (!TextUtils.isEmpty(sp.getLatitude()) && !TextUtils.isEmpty(sp.getLongitude())) {
                    try {
                        wni.lat = sp.getLatitude().toDouble()
                        wni.lon = sp.getLongitude().toDouble()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Only explicit landscape or portrait requests are reported; any other requested
                // orientation, such as unspecified, leaves screenOrientation unset.
                when ((mWXSDKInstance.context as BaseActivity).getRequestedOrientation()) {
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> wni.screenOrientation =
                        "LANDSCAPE"

                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> wni.screenOrientation =
                        "PORTRAIT"

                    else -> {}
                }
                wni.flagChnl = "ANDROID"
                var appName_ =
                    (mWXSDKInstance.context as BaseActivity).getFormattedString(R.string.app_name)
                var pkgName = BuildInfo.getPkgName()
                // 快捷一键登录联调
                if (BuildInfo.isDebug && TextUtils.equals(sp.getLianlianEnv(), "debug")) {
                    appName_ = "test"
                    pkgName = "test"
                }
                wni.appName = appName_
                wni.pkgName = pkgName
                // Maps the ExoPlayer network type to three labels. Unknown, offline and other all
                // become "none", wifi becomes "wifi", and every remaining type, such as the
                // cellular ones or ethernet, becomes "wwan".
                when (NetworkTypeObserver.getInstance(mWXSDKInstance.context.applicationContext).getNetworkType()) {
                    C.NETWORK_TYPE_UNKNOWN, C.NETWORK_TYPE_OFFLINE -> wni.networkType =
                        "none"

                    C.NETWORK_TYPE_WIFI -> wni.networkType = "wifi"

                    C.NETWORK_TYPE_OTHER -> wni.networkType = "none"

                    else -> wni.networkType = "wwan"
                }
                // 图标解析路径
                wni.iconFilePath = IconFontUtil.getIconFilePath()
                ULog.debug("weexNativeInfo: " + Gson().toJson(wni))
                callback.invoke(wni)
            }
        } else if (eventName == WeexEventNameEnum.login.name) {
            // Clears local user data before opening the login chooser, so the login screen starts
            // from a signed-out state.
            DoduoCommonUtil.getInstance().clearUserData(true, false)
            mWXSDKInstance.context.startActivity(Intent(mWXSDKInstance.context, ChooseLoginTypeActivity::class.java))
        } else if (eventName == WeexEventNameEnum.reload.name) {
            // Reload only applies when the page sits in a WeexActivity; other hosts ignore the
            // event.
            if (mWXSDKInstance.context is WeexActivity) {
                (mWXSDKInstance.context as WeexActivity).reload()
            }
        } else if (eventName == WeexEventNameEnum.logout.name) {
            // Sends the logout request on the fauna service. Local sessions are cleared only in
            // LogoutObserver.onResult, after the server call succeeds.
            val userService = Net.createService(UserApi::class.java, true, "fauna")
            val observer: Single<Result<Any>> = userService.logout()
            val context = mWXSDKInstance.context
            Net.subscribeSimpleSingle(
                observer,
                LogoutObserver(this, context)
            )
        } else if (eventName == WeexEventNameEnum.clearCache.name) {
            // Clears both cache folders first and measures them afterwards. Any bytes left over,
            // for example files recreated or still locked, are reported as a failure.
            DataCleanUtil.cleanInternalCache()
            DataCleanUtil.cleanExternalCache()
            // 判断是否缓存成功
            val imageSize: Long = (DataCleanUtil.getFolderSize(
                mWXSDKInstance.context
                    .cacheDir
            ) + DataCleanUtil.getFolderSize(
                mWXSDKInstance.context
                    .externalCacheDir
            ))
            // 移除weex页面缓存
            val sp = SharedPreferencesManager.getInstance()
            // The stored Weex update time is reset even when the size check below reports failure.
            sp.clearLastWeexUpdateTime()
            if (imageSize > 0) {
                (mWXSDKInstance.context as BaseActivity).showShortMessage("清空缓存失败")
            } else {
                (mWXSDKInstance.context as BaseActivity).showShortMessage("清空缓存成功")
            }
        } else if (eventName == WeexEventNameEnum.pushVC.name) {
            // 先检查是否有name
            if (!DoduoCommonUtil.getInstance().containsValidKey(params, "name")) {
                return
            }
            // 检查是否需要动画切换
            var animated = true
            if (DoduoCommonUtil.getInstance().containsValidKey(params, "animated")) {
                animated = params!!["animated"] as Boolean
            }
            // 获取name
            val targetPage = params!!["name"].toString()
            // Holds the parameters meant for the target page. They arrive either as a JSON string
            // or as an already-decoded map.
            var tmpParam: MutableMap<String?, Any>? = null
            // 获取param
            try {
                val originParam = params["params"]
                if (originParam != null) {
                    tmpParam = if (originParam is String) {
                        Gson().fromJson(originParam, object : TypeToken<MutableMap<String?, Any>>() {}.type)
                    } else {
                        originParam as MutableMap<String?, Any>
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // 检查native是否已实现
            if (targetPage == WeexPushVCName.chat.name) {
                // 打开IM聊天界面
                if (tmpParam == null) {
                    return
                }
                val im = tmpParam["imUsername"] as? String
                val nickName = tmpParam["nickName"] as? String
                if (TextUtils.isEmpty(im) || TextUtils.isEmpty(nickName)) {
                    return
                }
            } else if (targetPage == WeexPushVCName.conversationList.name) {
                val isLogin =
                    mWXSDKInstance.context is BaseActivity
            } else if (targetPage == WeexPushVCName.addressMap.name) {
                // 打开地图选址界面
                if (DoduoCommonUtil.getInstance().isFastClick()) {
                    // The fast-click guard drops a repeated tap. The callback is stored on the
                    // activity before the address picker starts, so the activity-result handler
                    // can pass the chosen address back to JavaScript; the request code is 0.
                    return
                }
                // 在弹出界面之前注册选址的callback
                if (callback != null) {
                    (mWXSDKInstance.context as WeexActivity).jsCallback = callback
                }
                (mWXSDKInstance.context as BaseActivity).startActivityForResult(Intent(
                    mWXSDKInstance.context,
                    ModifyStoreAddressActivity::class.java
                ), 0)
                (mWXSDKInstance.context as BaseActivity).overridePendingTransition(
                    R.anim.slide_in_right,
                    R.anim.activity_close_enter
                )
            } else if (targetPage == WeexPushVCName.storeNavigate.name) {
                // 打开店铺导航详情界面
                if (tmpParam == null) {
                    return
                }
                // rayStoreId may arrive as any Number type. For example, Gson decodes a JSON 12 as
                // the Double 12.0, which toLong turns into 12. A missing or non-numeric id ends
                // the branch.
                val storeId = tmpParam["rayStoreId"] as? Number ?: return
                val rayStoreId = storeId.toLong()
                if (DoduoCommonUtil.getInstance().isFastClick()) {
                    return
                }
                val weexNavigateToMapActivity =
                    mWXSDKInstance.context as BaseActivity
                val bundle = Bundle()
                bundle.putLong("rayStoreId", rayStoreId)
                val intent = Intent(
                    weexNavigateToMapActivity,
                    StoreNavigateActivity::class.java
                )
                intent.putExtras(bundle)
                (mWXSDKInstance.context as BaseActivity).startActivityForResult(
                    intent,
                    0
                )
                (mWXSDKInstance.context as BaseActivity).overridePendingTransition(
                    R.anim.slide_in_right,
                    R.anim.activity_close_enter
                )
            } else if (targetPage == WeexPushVCName.openUrl.name) {
                // 打开外链
                if (tmpParam == null) {
                    return
                }
                // Only a string url is forwarded, under the "webUrl" key; a missing or non-string
                // url does nothing.
                val url = tmpParam["url"] as? String
                if (url != null) {
                    DoduoCommonUtil.getInstance().openWebPage(
                        (mWXSDKInstance.context as BaseActivity),
                        Bundle().apply {
                            putString("webUrl", url)
                        }
                    )
                }
            } else if (targetPage == WeexPushVCName.browseImages.name) {
                // Decides between the goods gallery, which needs type "goods" plus a video URL,
                // and the plain photo gallery. The plain gallery needs a non-empty image list.
                ULog.info("browseImages[" + Gson().toJson(tmpParam) + "]")
                if (tmpParam == null) {
                    return
                }
                var imageList: ArrayList<String?>? = null
                if (DoduoCommonUtil.getInstance()
                        .containsValidKey(tmpParam, "imageList")
                ) {
                    // imageList is stringified and parsed again as JSON, so it can come as a JSON
                    // array string or as a decoded list whose toString is valid JSON.
                    imageList = Gson().fromJson(
                        tmpParam["imageList"].toString(),
                        object : TypeToken<ArrayList<String?>>() {}.type
                    )
                }
                var currentIndex = 0
                if (DoduoCommonUtil.getInstance()
                        .containsValidKey(tmpParam, "currentIndex")
                ) {
                    currentIndex = (tmpParam["currentIndex"] as Number).toInt()
                }
                var type: String? = null
                if (DoduoCommonUtil.getInstance()
                        .containsValidKey(tmpParam, "type")
                ) {
                    type = tmpParam["type"] as String
                }
                var goodsVideoUrl: String? = null
                if (DoduoCommonUtil.getInstance()
                        .containsValidKey(tmpParam, "videoUrl")
                ) {
                    goodsVideoUrl = tmpParam["videoUrl"] as String
                }
                // 商品详情页进入，并带有视频链接
                if (TextUtils.equals(type, "goods") && !TextUtils.isEmpty(goodsVideoUrl)) {
                    // The goods branch starts even when imageList is null or empty, because the
                    // video alone is enough to show.
                    var videoCoverImage: String? = null
                    if (DoduoCommonUtil.getInstance().containsValidKey(
                            tmpParam,
                            "videoImageUrl"
                        )
                    ) {
                        videoCoverImage = tmpParam["videoImageUrl"] as String
                    }
                    // C.TIME_UNSET is passed on when the page gives no played position, so the
                    // gallery can tell "start from the beginning" apart from an explicit position
                    // of 0.
                    var playedDuration = C.TIME_UNSET
                    if (DoduoCommonUtil.getInstance().containsValidKey(
                            tmpParam,
                            "playedDuration"
                        )
                    ) {
                        playedDuration = (tmpParam["playedDuration"] as Number).toLong()
                    }
                    var goodsPrice: String? = null
                    if (DoduoCommonUtil.getInstance().containsValidKey(tmpParam, "goodsPrice")) {
                        goodsPrice = tmpParam["goodsPrice"] as String
                    }
                    var hideBuyButton = false
                    if (DoduoCommonUtil.getInstance().containsValidKey(
                            tmpParam,
                            "hideBuyButton"
                        )
                    ) {
                        hideBuyButton = tmpParam["hideBuyButton"] as Boolean
                    }
                    var hideCartButton = false
                    if (DoduoCommonUtil.getInstance().containsValidKey(
                            tmpParam,
                            "hideCartButton"
                        )
                    ) {
                        hideCartButton = tmpParam["hideCartButton"] as Boolean
                    }
                    var isPlaying = false
                    if (DoduoCommonUtil.getInstance().containsValidKey(
                            tmpParam,
                            "isPlaying"
                        )
                    ) {
                        isPlaying = tmpParam["isPlaying"] as Boolean
                    }
                    // The goods gallery is started for a result with goodsGalleryRequestCode, so
                    // this branch needs a WeexActivity host, whereas the plain gallery below
                    // accepts any BaseActivity.
                    val weexNavigateToMapActivity = mWXSDKInstance.context as WeexActivity
                    val bundle = Bundle()
                    bundle.putStringArrayList("imgList", imageList)
                    bundle.putInt("currentPos", currentIndex)
                    bundle.putString("goodsVideo", goodsVideoUrl)
                    if (videoCoverImage != null) {
                        bundle.putString(
                            "videoCoverImage",
                            videoCoverImage
                        )
                    }
                    bundle.putLong("startPosition", playedDuration)
                    if (goodsPrice != null) {
                        bundle.putString("spuPrice", goodsPrice)
                    }
                    bundle.putBoolean("hideBuyButton", hideBuyButton)
                    bundle.putBoolean("hideCartButton", hideCartButton)
                    bundle.putBoolean("continuePlaying", isPlaying)
                    // The request code lets the host activity pick out the gallery's result, for
                    // example the video position when the viewer closes.
                    val viewPhotoAlbumRequestCode_ = Constants.goodsGalleryRequestCode
                    val intent = Intent(
                        weexNavigateToMapActivity,
                        GoodsPhotoGalleryActivity::class.java
                    )
                    intent.putExtras(bundle)
                    (mWXSDKInstance.context as WeexActivity).startActivityForResult(
                        intent,
                        viewPhotoAlbumRequestCode_
                    )
                    (mWXSDKInstance.context as WeexActivity).overridePendingTransition(
                        R.anim.slide_in_right,
                        R.anim.activity_close_enter
                    )
                } else {
                    // 一般的图片查看
                    if (imageList == null || imageList.isEmpty()) {
                        // With no images and no goods video there is nothing to show, so no
                        // gallery opens.
                        return
                    }
                    val weexNavigateToMapActivity = mWXSDKInstance.context as BaseActivity
                    val bundle = Bundle()
                    bundle.putStringArrayList("imgList", imageList)
                    bundle.putInt("currentPos", currentIndex)
                    val intent = Intent(
                        weexNavigateToMapActivity,
                        PhotoGalleryActivity::class.java
                    )
                    intent.putExtras(bundle)
                    // When a sub stack is active, the new activity is tagged "subStack" so
                    // ActivityStack files it with the current sub stack instead of the main stack.
                    if (ActivityStack.instance.hasSubStack()) {
                        intent.putExtra("activityStack", "subStack")
                    }
                    (mWXSDKInstance.context as BaseActivity).startActivity(intent)
                    (mWXSDKInstance.context as BaseActivity).overridePendingTransition(
                        R.anim.slide_in_right,
                        R.anim.activity_close_enter
                    )
                }
            } else if (targetPage == WeexPushVCName.browseImagesV2.name) {
                // 带有异常信息的图片查看
                if (tmpParam == null) {
                    return
                }
                // Same as browseImages, but every image carries error details. The list is parsed
                // into ErrorNativePicInfo objects and passed whole as Parcelables next to a plain
                // URL list.
                var errorNativeInfoList: ArrayList<ErrorNativePicInfo>? = null
                if (DoduoCommonUtil.getInstance()
                        .containsValidKey(tmpParam, "imageList")
                ) {
                    errorNativeInfoList = Gson().fromJson(
                        tmpParam["imageList"].toString(),
                        object : TypeToken<ArrayList<ErrorNativePicInfo>>() {}.type
                    )
                }
                var currentIndex = 0
                if (DoduoCommonUtil.getInstance()
                        .containsValidKey(tmpParam, "currentIndex")
                ) {
                    currentIndex = (tmpParam["currentIndex"] as Number).toInt()
                }
                if (errorNativeInfoList == null || errorNativeInfoList.isEmpty()) {
                    return
                }
                // Entries without a url are skipped, so imgList can be shorter than
                // errorNativeInfoList. For example, three entries with the second url null give
                // two URLs.
                val image: ArrayList<String> = ArrayList<String>()
                for (errorNativePicInfo: ErrorNativePicInfo in errorNativeInfoList) {
                    val url = errorNativePicInfo.url ?: continue
                    image.add(url)
                }
                val weexNavigateToMapActivity = mWXSDKInstance.context as BaseActivity
                val bundle = Bundle()
                bundle.putStringArrayList("imgList", image)
                bundle.putParcelableArrayList("errorNativeInfoList", errorNativeInfoList)
                bundle.putInt("currentPos", currentIndex)
                val intent = Intent(
                    weexNavigateToMapActivity,
                    PhotoGalleryActivity::class.java
                )
                intent.putExtras(bundle)
                if (ActivityStack.instance.hasSubStack()) {
                    intent.putExtra("activityStack", "subStack")
                }
                (mWXSDKInstance.context as BaseActivity).startActivity(intent)
                (mWXSDKInstance.context as BaseActivity).overridePendingTransition(
                    R.anim.slide_in_right,
                    R.anim.activity_close_enter
                )
            } else if (targetPage == WeexPushVCName.browser.name) {
                // 打开系统浏览器
                if (DoduoCommonUtil.getInstance()
                        .containsValidKey(tmpParam, "url")
                ) {
                    // First tries the stock browser activity by explicit class name so the link
                    // opens there by default.
                    val url = tmpParam!!["url"].toString()
                    val intent = Intent()
                    intent.setAction("android.intent.action.VIEW")
                    intent.setData(Uri.parse(url))
                    intent.setClassName(
                        "com.android.browser",
                        "com.android.browser.BrowserActivity"
                    )
                    try {
                        (mWXSDKInstance.context as BaseActivity).startActivity(
                            intent
                        )
                    } catch (ex: ActivityNotFoundException) {
                        // Removing the component turns the intent into a plain ACTION_VIEW,
                        // letting the system choose any handler. If that also fails, the exception
                        // is swallowed and nothing opens.
                        intent.setComponent(null)
                        try {
                            (mWXSDKInstance.context as BaseActivity).startActivity(
                                intent
                            )
                        } catch (e: ActivityNotFoundException) {
                        }
                    }
                }
            } else if (targetPage == WeexPushVCName.livePusher.name ||
                targetPage == WeexPushVCName.livePlayer.name ||
                targetPage == WeexPushVCName.liveRoom.name
            ) {
                // 直播页面不在此处打开
            } else {
                // 除去native指定的页面外，默认打开Weex页面
                val bundle = Bundle()
                // Any name not handled natively is treated as a Weex page id. Its parameters are
                // passed to the page as the "initParams" JSON string.
                DoduoCommonUtil.getInstance().putPageId(bundle, targetPage)
                if (tmpParam != null) {
                    bundle.putString("initParams", Gson().toJson(tmpParam))
                }
                // Checked after the bundle is built; without a live context no activity can be
                // started.
                if (mWXSDKInstance == null || mWXSDKInstance.context == null) {
                    return
                }
                val sp = SharedPreferencesManager.getInstance()
                // The home page path is routed to MainActivity instead of a new WeexActivity, so
                // home is not stacked twice.
                if (targetPage == sp.getHomePagePath()) {
                    if (DoduoCommonUtil.getInstance().checkCurrentPage(
                            sp.getHomePagePath()
                        )
                    ) {
                        // If home is already the current page, the bundle is marked needRefresh
                        // "Y" and the home page id is written again, so the existing page reloads
                        // instead of only coming to the front.
                        bundle.putString("needRefresh", "Y")
                        DoduoCommonUtil.getInstance().putPageId(
                            bundle,
                            sp.getHomePagePath()
                        )
                    }
                    val intent =
                        Intent(mWXSDKInstance.context, MainActivity::class.java)
                    intent.putExtras(bundle)
                    if (ActivityStack.instance.hasSubStack()) {
                        intent.putExtra("activityStack", "subStack")
                    }
                    (mWXSDKInstance.context as BaseActivity).startActivity(intent)
                    // overridePendingTransition must follow startActivity to affect this
                    // transition; (0, 0) turns the animation off.
                    if (animated) {
                        (mWXSDKInstance.context as BaseActivity).overridePendingTransition(
                            R.anim.slide_in_right,
                            R.anim.activity_close_enter
                        )
                    } else {
                        (mWXSDKInstance.context as BaseActivity).overridePendingTransition(
                            0,
                            0
                        )
                    }
                } else {
                    val weexActivity =
                        mWXSDKInstance.context as BaseActivity
                    // Every other Weex page gets its own WeexActivity, tagged for the sub stack
                    // when one is active.
                    val intent = Intent(weexActivity, WeexActivity::class.java)
                    intent.putExtras(bundle)
                    if (ActivityStack.instance.hasSubStack()) {
                        intent.putExtra("activityStack", "subStack")
                    }
                    weexActivity.startActivity(intent)
                    if (animated) {
                        weexActivity.overridePendingTransition(
                            R.anim.slide_in_right,
                            R.anim.activity_close_enter
                        )
                    } else {
                        weexActivity.overridePendingTransition(0, 0)
                    }
                }
            }
        } else if (eventName == WeexEventNameEnum.pushVCPlus.name) {
            // 先检查是否有name
            if (!DoduoCommonUtil.getInstance().containsValidKey(params, "name")) {
                return
            }
            // 检查是否需要动画切换
            var animated = false
            // pushVCPlus does not animate by default; only animated=true turns the slide on.
            if (DoduoCommonUtil.getInstance().containsValidKey(params, "animated")) {
                animated = params!!["animated"] as Boolean
            }
            // 获取name
            val targetPage = params!!["name"].toString()
            // 是否强制显示在主栈
            var forceMain = false
            // forceMain sends the page to the main stack and closes any open sub stack first.
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "forceMain")
            ) {
                forceMain = params["forceMain"] as Boolean
            }
            // 是否开启一个新的子栈
            var startSub = false
            // startSub begins a fresh sub stack for the new page.
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "startSub")
            ) {
                startSub = params["startSub"] as Boolean
            }
            // 获取param
            var tmpParam: MutableMap<String?, Any>? = null
            try {
                val originParam = params["params"]
                if (originParam != null) {
                    tmpParam = if (originParam is String) {
                        Gson().fromJson(originParam, object : TypeToken<MutableMap<String?, Any>>() {}.type)
                    } else {
                        originParam as MutableMap<String?, Any>
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Page id and parameters are packed exactly as in pushVC's default branch.
            val bundle = Bundle()
            DoduoCommonUtil.getInstance().putPageId(bundle, targetPage)
            if (tmpParam != null) {
                bundle.putString("initParams", Gson().toJson(tmpParam))
            }
            if (mWXSDKInstance == null || mWXSDKInstance.context == null) {
                return
            }
            val sp = SharedPreferencesManager.getInstance()
            // The home page goes to MainActivity as in pushVC; forceMain and startSub have no
            // effect on this path.
            if (targetPage == sp.getHomePagePath()) {
                if (DoduoCommonUtil.getInstance().checkCurrentPage(
                        sp.getHomePagePath()
                    )
                ) {
                    bundle.putString("needRefresh", "Y")
                    DoduoCommonUtil.getInstance().putPageId(
                        bundle,
                        sp.getHomePagePath()
                    )
                }
                val intent =
                    Intent(mWXSDKInstance.context, MainActivity::class.java)
                intent.putExtras(bundle)
                if (ActivityStack.instance.hasSubStack()) {
                    intent.putExtra("activityStack", "subStack")
                }
                (mWXSDKInstance.context as BaseActivity).startActivity(intent)
                if (animated) {
                    (mWXSDKInstance.context as BaseActivity).overridePendingTransition(
                        R.anim.slide_in_right,
                        R.anim.activity_close_enter
                    )
                } else {
                    (mWXSDKInstance.context as BaseActivity).overridePendingTransition(
                        0,
                        0
                    )
                }
            } else {
                val weexActivity =
                    mWXSDKInstance.context as BaseActivity
                val intent = Intent(weexActivity, WeexActivity::class.java)
                intent.putExtras(bundle)
                // The forceMain case closes the sub stack and does not add the "subStack" tag, so
                // the new page joins the main stack.
                if (forceMain) {
                    val activityStack = ActivityStack.instance
                    // 如果有子栈，关闭所有子栈
                    if (activityStack.hasSubStack()) {
                        activityStack.finishSubStack()
                    }
                } else {
                    // shouldFinish is worked out before anything is finished, because finishing
                    // changes hasSubStack. Cases: startSub with an open sub stack closes it and
                    // tags the page, so it opens a new sub stack. startSub with none only tags the
                    // page. No startSub with an open sub stack tags the page into that sub stack.
                    // No startSub and no sub stack sends the page to the main stack.
                    val shouldFinish =
                        startSub && ActivityStack.instance.hasSubStack()
                    if (startSub || ActivityStack.instance.hasSubStack()) {
                        intent.putExtra("activityStack", "subStack")
                    }
                    if (shouldFinish) {
                        ActivityStack.instance.finishSubStack()
                    }
                }
                weexActivity.startActivity(intent)
                if (animated) {
                    weexActivity.overridePendingTransition(
                        R.anim.slide_in_right,
                        R.anim.activity_close_enter
                    )
                } else {
                    weexActivity.overridePendingTransition(0, 0)
                }
            }
        } else if (eventName == WeexEventNameEnum.popVC.name) {
            // 关闭当前页面
            var animated = false
            // popVC defaults to no animation.
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "animated")
            ) {
                animated = params!!["animated"] as Boolean
            }
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "closePageNum")
            ) {
                // closePageNum is cast straight to Int. A value of 0 is treated as 1, and 1 closes
                // only the current activity through closeActivity.
                var closePageNum = params!!["closePageNum"] as Int
                if (closePageNum == 0) {
                    // 容错
                    closePageNum = 1
                }
                if (closePageNum == 1) {
                    // 只关闭当前Activity
                    (mWXSDKInstance.context as BaseActivity).closeActivity(animated)
                    return
                }
                // For more than one page, the activities in ActivityStack are finished directly
                // from the top. This only happens when closePageNum is smaller than the stack
                // size, so at least one activity always survives.
                val activityStack = ActivityStack.instance
                val mActivityList: ArrayList<WeakReference<Activity>> =
                    activityStack.getAllActivities()
                // 关闭一层或多层，并且当前Stack中还有Activity
                if (!mActivityList.isEmpty() && closePageNum < mActivityList.size) {
                    // 按回退页面数量过滤掉不需要关闭的Activity
                    val interval = mActivityList.size - 1 - closePageNum + 1
                    // interval simplifies to size minus closePageNum. With 5 activities and
                    // closePageNum 3, interval is 2 and indices 4, 3 and 2 are finished, leaving 0
                    // and 1. Cleared weak references are skipped.
                    for (i in mActivityList.size - 1 downTo interval) {
                        val activity = mActivityList[i].get()
                        activity?.finish()
                    }
                }
            } else {
                // 只关闭当前Activity
                (mWXSDKInstance.context as BaseActivity).closeActivity(animated)
            }
        } else if (eventName == WeexEventNameEnum.popVCPlus.name) {
            // 关闭当前页面，是否回到主栈，默认不需要回到主栈
            var animated = false
            // popVCPlus defaults to no animation and to keeping the sub stacks.
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "animated")
            ) {
                animated = params!!["animated"] as Boolean
            }
            // 是否需要关闭所有的子栈
            var clearSub = false
            // clearSub=true asks closeActivity to close all sub stacks as well as the current
            // page.
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "clearSub")
            ) {
                clearSub = params!!["clearSub"] as Boolean
            }
            (mWXSDKInstance.context as BaseActivity).closeActivity(animated, clearSub)
        } else if (eventName == WeexEventNameEnum.scan.name) {
            // 调起扫码界面，扫码结果返回
            var scanType = "default"
            // scanType defaults to "default" and is stored on the activity before scanning, so the
            // result handler can tell which kind of scan came back.
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "scanType")
            ) {
                scanType = params!!["scanType"].toString()
            }
            var tipText: String? = null
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "tipText")
            ) {
                tipText = params!!["tipText"].toString()
            }
            // 在弹出界面之前注册扫码的callback
            (mWXSDKInstance.context as WeexActivity).jsCallback = callback
            (mWXSDKInstance.context as WeexActivity).setScanType(scanType)
            // The scanner receives its result event name, the broadcast permission and this app's
            // package name, for example to send the result back by broadcast. It also receives an
            // optional tip text, and is started for a result with scanRequestCode.
            val resultBundle =
                Bundle()
            resultBundle.putString("resultEvent", "returnResult")
            resultBundle.putString(
                "broadcastPermission",
                Constants.broadcastPermission
            )
            resultBundle.putString(
                "currentApp",
                DoduoApplication.getInstance().mContext.packageName
            )
            if (tipText != null) {
                resultBundle.putString("tipText", tipText)
            }
            val weexNavigateToMapActivity =
                mWXSDKInstance.context as WeexActivity
            val intent =
                Intent(weexNavigateToMapActivity, CaptureActivity::class.java)
            intent.putExtras(resultBundle)
            (mWXSDKInstance.context as WeexActivity).startActivityForResult(
                intent,
                Constants.scanRequestCode
            )
            (mWXSDKInstance.context as WeexActivity).overridePendingTransition(
                R.anim.slide_in_right,
                R.anim.activity_close_enter
            )
        } else if (eventName == WeexEventNameEnum.setDebugEnv.name) {
            // 设置Weex debug环境，供版本测试使用，默认生产环境
            if (BuildInfo.isDebug) {
                // Debug builds only. isWeexDevelop counts as true only for the exact string "Y";
                // anything else, or a missing key, counts as false.
                var isWeexDevelop = false
                if (DoduoCommonUtil.getInstance()
                        .containsValidKey(params, "isWeexDevelop")
                ) {
                    val isWeexDevelopStr = params!!["isWeexDevelop"].toString()
                    isWeexDevelop = TextUtils.equals("Y", isWeexDevelopStr)
                }
                var weexDevelopBaseUrl = ""
                if (DoduoCommonUtil.getInstance()
                        .containsValidKey(params, "weexDevelopBaseUrl")
                ) {
                    weexDevelopBaseUrl = params!!["weexDevelopBaseUrl"].toString()
                }
                val sp = SharedPreferencesManager.getInstance()
                val appName = sp.getCurrentAppName()
                // For "sqdd" the given base URL has "/fauna/" appended, so a base of host:8080 is
                // stored as host:8080/fauna/. For "sqlink" the URL is stored unchanged.
                if (appName == "sqdd") {
                    if (DoduoCommonUtil.getInstance()
                            .containsValidKey(params, "faunaBaseUrl")
                    ) {
                        val devServiceAddress =
                            params!!["faunaBaseUrl"].toString()
                        sp.setDevServiceAddress("$devServiceAddress/fauna/")
                    }
                } else if (appName == "sqlink") {
                    if (DoduoCommonUtil.getInstance()
                            .containsValidKey(params, "faunaBaseUrl")
                    ) {
                        val devServiceAddress =
                            params!!["faunaBaseUrl"].toString()
                        sp.setLaunaDevServiceAddress(devServiceAddress)
                    }
                }
                // Turning Weex development off always clears the stored Weex debug address.
                // Turning it on stores a new address only when one is given, so an empty
                // weexDevelopBaseUrl keeps the previous one.
                if (isWeexDevelop) {
                    if (!TextUtils.isEmpty(weexDevelopBaseUrl)) {
                        sp.setWeexDebugAddress(weexDevelopBaseUrl)
                    }
                } else {
                    sp.clearWeexDebugAddress()
                }
            }
        } else if (eventName == WeexEventNameEnum.getDebugEnv.name) {
            // 获取Weex debug环境
            if (BuildInfo.isDebug) {
                // Debug builds only. When no Weex debug address is stored, the reply is an empty
                // map; the callback still gets it.
                val debugEnv: MutableMap<String?, Any> = HashMap<String?, Any>()
                val sp = SharedPreferencesManager.getInstance()
                if (!TextUtils.isEmpty(sp.getWeexDebugAddress())) {
                    debugEnv["isWeexDevelop"] = "Y"
                    val appName = sp.getCurrentAppName()
                    if (appName == "sqdd") {
                        debugEnv["faunaBaseUrl"] = sp.getDevServiceAddress()
                    } else if (appName == "sqlink") {
                        // For "sqlink" the reported base URL falls back in order: the launa dev
                        // address, then the stored launa base URL, then
                        // Constants.defaultFaunaBaseUrl.
                        debugEnv["faunaBaseUrl"] =
                            if (!TextUtils.isEmpty(sp.getLaunaDevServiceAddress())) {
                                sp.getLaunaDevServiceAddress()!!
                            } else if (!TextUtils.isEmpty(sp.getLaunaBaseUrl())) {
                                sp.getLaunaBaseUrl()!!
                            } else {
                                Constants.defaultFaunaBaseUrl
                            }
                    }
                    debugEnv["weexDevelopBaseUrl"] = sp.getWeexDebugAddress()
                }
                if (callback != null) {
                    callback.invoke(debugEnv)
                }
            }
        } else if (eventName == WeexEventNameEnum.share.name) {
            // 没有提供分享的参数，不弹出分享弹窗
            if (params == null) {
                // Without params there is nothing to share, so no popup is shown.
                return
            }
            (mWXSDKInstance.context as WeexActivity).prepareShare()
            // 需要分享的内容表题
            var shareTitle = ""
            // Each text field defaults to an empty string when its key is missing or invalid.
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "title")
            ) {
                shareTitle = params["title"].toString()
            }
            // 需要分享的内容描述
            var shareDesc = ""
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "content")
            ) {
                shareDesc = params["content"].toString()
            }
            // 需要分享的内容链接地址
            var shareUrl = ""
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "targetUrl")
            ) {
                shareUrl = params["targetUrl"].toString()
            }
            // 需要分享的内容图片链接地址
            var shareAvatar = ""
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "imageUrl")
            ) {
                shareAvatar = params["imageUrl"].toString()
            }
            // Maps SharePopWindow entry keys to commands. Only entries placed here are shown. A
            // dismiss flag hides an entry only when it equals "Y"; a missing key stringifies to
            // "null", which is neither empty nor "Y", so the entry stays.
            val actionHashMap = HashMap<String, ReplyCommand<*>>()
            // 微信好友分享
            if (TextUtils.isEmpty(params["dismissWeChatFriend"].toString()) || !TextUtils.equals(
                    params["dismissWeChatFriend"].toString(),
                    "Y"
                )
            ) {
                // Runs when the WeChat friend entry is tapped. It records the share type on the
                // activity, notifies JavaScript through the global "jumpToShare" event, shares
                // with scene 0 and then closes the popup.
                val wechatSessionCall = Action {
                    (mWXSDKInstance.context as WeexActivity).setShareType(
                        "session"
                    )
                    val parameters: MutableMap<String, Any> =
                        HashMap<String, Any>()
                    parameters["platform"] = "wechat"
                    parameters["type"] = "session"
                    mWXSDKInstance.fireGlobalEventCallback(
                        "jumpToShare",
                        parameters
                    )
                    DoduoCommonUtil.getInstance().share(
                        mWXSDKInstance.context,
                        shareUrl,
                        shareTitle,
                        shareDesc,
                        shareAvatar,
                        0
                    )
                    sharePopWindow.dismiss()
                }
                val wechatSessionCmd = ReplyCommand<Any>(wechatSessionCall)
                actionHashMap[SharePopWindow.wechatFriend] = wechatSessionCmd
            }
            // 微信朋友圈分享
            if (TextUtils.isEmpty(params["dismissWeChatMoment"].toString()) || !TextUtils.equals(
                    params["dismissWeChatMoment"].toString(),
                    "Y"
                )
            ) {
                // The moment entry works like the friend entry but passes type "friend" and scene
                // 1 to share.
                val wechatFriendCall = Action {
                    (mWXSDKInstance.context as WeexActivity).setShareType(
                        "friend"
                    )
                    val parameters: MutableMap<String, Any> =
                        HashMap<String, Any>()
                    parameters["platform"] = "wechat"
                    parameters["type"] = "friend"
                    mWXSDKInstance.fireGlobalEventCallback(
                        "jumpToShare",
                        parameters
                    )
                    DoduoCommonUtil.getInstance().share(
                        mWXSDKInstance.context,
                        shareUrl,
                        shareTitle,
                        shareDesc,
                        shareAvatar,
                        1
                    )
                    sharePopWindow.dismiss()
                }
                val wechatFriendCmd =
                    ReplyCommand<Any>(wechatFriendCall)
                actionHashMap[SharePopWindow.wechatMoment] = wechatFriendCmd
            }
            // 钉钉分享
            if (TextUtils.isEmpty(params["dismissDingTalk"].toString()) || !TextUtils.equals(
                    params["dismissDingTalk"].toString(),
                    "Y"
                )
            ) {
                // DingTalk goes through shareByType with the "dingtalk" type, and -1 is passed in
                // the scene slot that the WeChat entries use.
                val dingtalkCall = Action {
                    (mWXSDKInstance.context as WeexActivity).setShareType(
                        "dingtalk"
                    )
                    val dingtalkParameters: MutableMap<String, Any> =
                        HashMap<String, Any>()
                    dingtalkParameters["platform"] = "dingtalk"
                    dingtalkParameters["type"] = "dingtalk"
                    mWXSDKInstance.fireGlobalEventCallback(
                        "jumpToShare",
                        dingtalkParameters
                    )
                    DoduoCommonUtil.getInstance().shareByType(
                        mWXSDKInstance.context,
                        shareUrl,
                        shareTitle,
                        shareDesc,
                        shareAvatar,
                        -1,
                        "dingtalk"
                    )
                    sharePopWindow.dismiss()
                }
                val dingTalkCmd =
                    ReplyCommand<Any>(dingtalkCall)
                actionHashMap[SharePopWindow.dingtalk] = dingTalkCmd
            }
            // Assigned after the actions are built. The actions read sharePopWindow only when
            // tapped, and by then this new popup is stored, so they dismiss the current popup.
            // Each share event replaces the previous popup object.
            sharePopWindow = SharePopWindow(
                mWXSDKInstance.context as BaseActivity,
                actionHashMap
            )
            // Anchored to the activity's root view at bottom centre with no offset.
            sharePopWindow.showAtLocation(
                (mWXSDKInstance.context as WeexActivity).getRootView(),
                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
                0,
                0
            )
        } else if (eventName == WeexEventNameEnum.sharePlus.name) {
            // sharePlus hands a parsed ShareParam to ShareUtils' popup. Parameters that fail to
            // parse are logged and nothing is shown.
            if (params == null) {
                return
            }
            if (mWXSDKInstance.context is WeexActivity) {
                (mWXSDKInstance.context as WeexActivity).prepareShare()
            }
            var shareParam: ShareParam? = null
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "shareParam")
            ) {
                val param = params["shareParam"].toString()
                try {
                    shareParam = Gson().fromJson(param, ShareParam::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (shareParam != null) {
                ShareUtils.instance
                    .showSharePopWindow(
                        shareParam,
                        mWXSDKInstance
                    )
            }
        } else if (eventName == WeexEventNameEnum.shareV2.name) {
            // shareV2 parses the same ShareParam as sharePlus but shares directly by type, without
            // showing a popup.
            if (params == null) {
                return
            }
            if (mWXSDKInstance.context is WeexActivity) {
                (mWXSDKInstance.context as WeexActivity).prepareShare()
            }
            var shareParam: ShareParam? = null
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "shareParam")
            ) {
                val param = params["shareParam"].toString()
                try {
                    shareParam = Gson().fromJson(param, ShareParam::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (shareParam != null) {
                ShareUtils.instance
                    .shareByType(
                        shareParam,
                        mWXSDKInstance
                    )
            }
        } else if (eventName == WeexEventNameEnum.saveView.name) {
            // 保存view
            if (params != null) {
                // index stays -1 when it is missing or not an integer; together with pathList it
                // tells WxUtils which component to save.
                var index = -1
                if (params.containsKey("index")) {
                    try {
                        index = params["index"].toString().toInt()
                    } catch (ignored: Exception) {
                    }
                }
                var fileName = ""
                if (params.containsKey("fileName")) {
                    fileName = params["fileName"].toString()
                }
                var pathList: ArrayList<Int>? = null
                if (params.containsKey("pathList")) {
                    pathList = Gson().fromJson(
                        params["pathList"].toString(),
                        IntListTypeToken().type
                    )
                }
                // The search starts from a one-element list holding the page's root component.
                val views: ArrayList<WXComponent<*>> = arrayListOf(
                    mWXSDKInstance.getRootComponent()
                )

                // 获取需要保存的view
                val comp: WXComponent<*>? = WxUtils.findSaveViewByPath(index, views, pathList)
                // If no component matches the index or path, the user sees "保存失败". Otherwise the
                // component's host view is saved as an image under fileName, and the callback is
                // passed on for the result.
                if (comp == null) {
                    (mWXSDKInstance.context as WeexActivity).showMessage("保存失败")
                } else {
                    WxUtils.saveViewImage(
                        mWXSDKInstance
                            .context as WeexActivity, comp.hostView, fileName, callback
                    )
                }
            }
        } else if (eventName == WeexEventNameEnum.pay.name) {
            // 支付
            if (params == null) {
                return
            }
            // The pay parameters come as a JSON string under "payParam"; missing or malformed
            // parameters end the event without a message.
            var payInfo: PayInfo? = null
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "payParam")
            ) {
                val param = params["payParam"].toString()
                try {
                    payInfo = Gson().fromJson(param, PayInfo::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (payInfo == null) {
                return
            }
            // 支付结果由广播带回页面的 callback
            if (callback != null) {
                (mWXSDKInstance.context as WeexActivity).jsCallback = callback
            }
            // Known pay ids return from their own branch. A null payId or an id that matches no
            // branch falls through to the toast below, which names the unsupported id.
            payInfo.payId?.also {
                when (it) {
                    "lianlianWechatPay", "wechatPay", "creditWechatPay" -> {
                        // Without WeChat installed, the user sees a dialog and no payment is
                        // attempted. Otherwise each order field is copied into a WeChat PayReq and
                        // sent.
                        if (!WeChatHelper.isWeChatInstalled()) {
                            MsgUtil.netErrorDialog(
                                mWXSDKInstance.context,
                                "启动微信客户端失败，请检查微信客户端是否正确安装~"
                            )
                            return
                        }
                        val payReq = PayReq()
                        payReq.appId = payInfo.appid
                        payReq.partnerId = payInfo.partnerid
                        payReq.prepayId = payInfo.prepayid
                        payReq.packageValue = payInfo.packageValue
                        payReq.nonceStr = payInfo.noncestr
                        payReq.timeStamp = payInfo.timestamp
                        payReq.sign = payInfo.sign
                        WeChatHelper.pay(payReq)
                        return
                    }

                    "lianlianAlipay", "alipay" -> {
                        // Plain and lianlian Alipay orders run asynchronously with the request
                        // parameter string built by PayInfo.
                        AlipayHelper.instance
                            .payAsync(
                                payInfo.getRequestParam(),
                                mWXSDKInstance.context as WeexActivity
                            )
                        return
                    }

                    "hzBankWechatPay" -> {
                        if (!WeChatHelper.isWeChatInstalled()) {
                            MsgUtil.netErrorDialog(
                                mWXSDKInstance.context,
                                "启动微信客户端失败，请检查微信客户端是否正确安装~"
                            )
                            return
                        }
                        // This bank's WeChat payment runs inside a mini program. It is opened by
                        // its user name and page path instead of a PayReq.
                        val launchMiniProgramReq = WXLaunchMiniProgram.Req()
                        launchMiniProgramReq.userName = payInfo.userName//原始id
                        launchMiniProgramReq.path = payInfo.path //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                        // Release builds open the release mini program (0); all other builds open
                        // the trial version (2).
                        launchMiniProgramReq.miniprogramType =
                            if (BuildInfo.isRelease) 0 else 2//正式版:0，测试版:1，体验版:2
                        WeChatHelper.launchMiniProgram(
                            launchMiniProgramReq,
                            (mWXSDKInstance.context as WeexActivity)
                        )
                        return
                    }

                    "hzBankAlipay" -> {
                        // This bank's Alipay payment opens the request parameter as a URL instead
                        // of running the SDK payment.
                        AlipayHelper.instance
                            .openUrl(
                                payInfo.getRequestParam(),
                                mWXSDKInstance.context as WeexActivity
                            )
                        return
                    }
                }
            }
            (mWXSDKInstance.context as BaseActivity).showShortMessage("不支持的支付方式[" + payInfo.payId + "]")
        } else if (eventName == WeexEventNameEnum.call.name) {
            // 调用电话
            if (params == null) {
                return
            }
            // Only a valid phoneNumber is dialled; otherwise the event does nothing.
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "phoneNumber")
            ) {
                DoduoCommonUtil.getInstance().callPhone(
                    mWXSDKInstance.context as BaseActivity,
                    params["phoneNumber"].toString()
                )
            }
        } else if (eventName == WeexEventNameEnum.startShake.name) {
        } else if (eventName == WeexEventNameEnum.stopShake.name) {
        } else if (eventName == WeexEventNameEnum.selectImage.name) {
            if (params == null) {
                return
            }
            // The count key is required and must arrive as an Int for the cast below. The other
            // keys are optional and fall back to null, or to "default" for uploadType.
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "count")
            ) {
                ULog.debug("select image params =  " + Gson().toJson(params))
                // 可以多选的图片数量
                val selectCount = params["count"] as Int
                // 选择的图片上传的文件存放目录
                var folderName: String? = null
                if (DoduoCommonUtil.getInstance()
                        .containsValidKey(params, "folderName")
                ) {
                    folderName = params["folderName"] as String
                }
                // 选择后上传的URL路径
                var uploadUrl: String? = null
                if (DoduoCommonUtil.getInstance()
                        .containsValidKey(params, "uploadUrl")
                ) {
                    uploadUrl = params["uploadUrl"].toString()
                }
                // 如有选择后上传的URL，请求上传参数
                var uploadParams: String? = null
                if (DoduoCommonUtil.getInstance()
                        .containsValidKey(params, "params")
                ) {
                    uploadParams = params["params"].toString()
                }
                var uploadType = "default"
                if (DoduoCommonUtil.getInstance()
                        .containsValidKey(params, "uploadType")
                ) {
                    uploadType = params["uploadType"].toString()
                }
                var watermark: String? = null
                if (DoduoCommonUtil.getInstance()
                        .containsValidKey(params, "watermark")
                ) {
                    watermark = params["watermark"].toString()
                }
                var serverType: String? = null
                if (DoduoCommonUtil.getInstance()
                        .containsValidKey(params, "serverType")
                ) {
                    serverType = params["serverType"].toString()
                }
                var selectSource: String? = null
                if (DoduoCommonUtil.getInstance()
                        .containsValidKey(params, "selectSource")
                ) {
                    selectSource = params["selectSource"].toString()
                }
                // Extra upload parameters come as a JSON string. If it does not parse,
                // uploadParamsMap stays null and the selection still starts.
                var uploadParamsMap: MutableMap<String, Any>? = null
                if (uploadParams != null) {
                    try {
                        uploadParamsMap = Gson().fromJson(
                            uploadParams,
                            object : TypeToken<MutableMap<String, Any>>() {}.type
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // WxUploadPhotoUtil receives the instance and the callback, so both the picking
                // and the optional upload report back to JavaScript from there.
                WxUploadPhotoUtil.instance
                    .startWeexPhotoSelection(
                        mWXSDKInstance,
                        selectCount,
                        folderName,
                        uploadUrl,
                        serverType,
                        uploadType,
                        uploadParamsMap,
                        callback,
                        watermark,
                        selectSource
                    )
            }
        } else if (eventName == WeexEventNameEnum.encodeImageWithBase64.name) {
            if (params == null) {
                return
            }
            // The base64 variant needs both count and a callback. The callback is stored on the
            // activity because the encoded images come back through the activity, not through this
            // call.
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "count")
            ) {
                if (callback == null) {
                    return
                }
                ULog.debug("encodeImageWithBase64 params =  " + Gson().toJson(params))
                // 可以多选的图片数量
                val selectCount = params["count"] as Int
                var uploadType = "default"
                if (DoduoCommonUtil.getInstance()
                        .containsValidKey(params, "uploadType")
                ) {
                    uploadType = params["uploadType"].toString()
                }
                var watermark: String? = null
                if (DoduoCommonUtil.getInstance()
                        .containsValidKey(params, "watermark")
                ) {
                    watermark = params["watermark"].toString()
                }
                (mWXSDKInstance.context as WeexActivity).jsCallback = callback
                WxUploadPhotoUtil.instance
                    .startPhotoSelection(
                        mWXSDKInstance.context,
                        selectCount,
                        uploadType,
                        watermark
                    )
            }
        } else if (eventName == WeexEventNameEnum.setPageStart.name) {
            (mWXSDKInstance.context as WeexActivity).setPageStart(true)
        } else if (eventName == WeexEventNameEnum.backToPageStart.name) {
            // Walks the stack from the top, finishing activities until it reaches one whose
            // stateFlag is true or an entry that is not a BaseActivity. That entry and everything
            // below it stay open.
            val activityStack = ActivityStack.instance
            val mActivityList: ArrayList<WeakReference<Activity>> =
                activityStack.getAllActivities()
            for (i in mActivityList.indices.reversed()) {
                // A cleared weak reference gives null, which is not a BaseActivity, so the walk
                // also stops there.
                if (mActivityList[i].get() !is BaseActivity) {
                    break
                }
                if ((mActivityList[i].get() as BaseActivity?)!!.stateFlag) {
                    break
                }
                val activity = mActivityList[i].get()
                activity?.finish()
            }
            return
        } else if (eventName == WeexEventNameEnum.disablePhysicalBack.name) {
            // 是否禁用物理返回键
            if (callback != null) {
                // The callback only receives a deprecation warning; the physical back button is
                // disabled on the activity either way.
                val freeback: MutableMap<String?, Any?> = HashMap<String?, Any?>()
                freeback.put("WARNING", "This event will deprecated soon, do not use anymore.")
                callback.invoke(freeback)
            }
            (mWXSDKInstance.context as WeexActivity).setPhysicalBackDisabled(true)
        } else if (eventName == WeexEventNameEnum.backToMain.name) {
            // 返回主页面
            (mWXSDKInstance.context as WeexActivity).backToMain()
        } else if (eventName == WeexEventNameEnum.setCityStation.name) {
            // 由H5设置HeaderBar选中的城市站，Native默认读取
            if (params == null) {
                return
            }
            // Both the id and the name must be valid before anything is stored; the callback then
            // gets an empty map as acknowledgement.
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "cityStationId")
                && DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "cityStationName")
            ) {
                // 城市Id
                val cityId = params["cityStationId"].toString()
                // 城市标签
                val cityTitle = params["cityStationName"].toString()
                val sharedPreferencesManager =
                    SharedPreferencesManager.getInstance()
                sharedPreferencesManager.setChooseCityId(cityId)
                sharedPreferencesManager.setChooseCity(cityTitle)
                val empty: MutableMap<String?, Any?> = HashMap<String?, Any?>()
                if (callback != null) {
                    callback.invoke(empty)
                }
            }
        } else if (eventName == WeexEventNameEnum.getLocateCityStation.name) {
            // 由native返回当前所在的城市站
            requestLocationPermission(
                mWXSDKInstance.context as FragmentActivity,
                "为了更好地使用本应用，需要您同意授权定位相关权限，定位主要用于确认当前您所在城市站，以便提供相应功能",
                {
                    // Runs only after location permission is granted through
                    // requestLocationPermission.
                    getLocateCityStation(
                        callback
                    )
                }
            )
        } else if (eventName == WeexEventNameEnum.updateUserInfo.name) {
            // Refreshes both user records: the fauna one with the callback, the launa one without.
            DoduoCommonUtil.getInstance().updateFaunaUserInfo(callback, true)
            DoduoCommonUtil.getInstance().updateLaunaUserInfo()
        } else if (eventName == WeexEventNameEnum.updateLaunaUserInfo.name) {
            // 需要更新快捷用户信息，从H5拿到用户信息
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "launaUserInfo")
            ) {
                // Stores the user info string exactly as the page sent it.
                val launaUserInfo = params!!["launaUserInfo"].toString()
                SharedPreferencesManager.getInstance().setLaunaUser(launaUserInfo)
            }
        } else if (eventName == WeexEventNameEnum.updateStatusBarColor.name) {
            // On a memorial day the main page gets a null colour, and the page's own colour is
            // ignored. Every other case needs a WeexActivity host and a "color" entry in params.
            if (mWXSDKInstance.context is MainActivity
                && SharedPreferencesManager.getInstance()
                    .isMemorialDay
            ) {
                DoduoCommonUtil.getInstance().setStatusBarColor(
                    (
                            mWXSDKInstance.context as MainActivity
                            ), null
                )
                return
            }
            DoduoCommonUtil.getInstance().setStatusBarColor(
                (mWXSDKInstance.context as WeexActivity),
                params!!["color"].toString()
            )
        } else if (eventName == WeexEventNameEnum.getGeoInfo.name) {
            // Same permission prompt as getLocateCityStation, but it always runs a fresh location
            // and does not read the cached city.
            requestLocationPermission(
                mWXSDKInstance.context as FragmentActivity,
                "为了更好地使用本应用，需要您同意授权定位相关权限，定位主要用于确认当前您所在城市站，以便提供相应功能",
                {
                    LocationUtil.startLocation(
                        mWXSDKInstance.context,
                        true,
                        callback
                    )
                }
            )
        } else if (eventName == WeexEventNameEnum.clickMessage.name) {
            // 转跳到对应的推送消息
            if (params == null) {
                return
            }
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "extra")
            ) {
                // The extra payload is handed to PushUtils, which opens the page a push message
                // would open.
                val extra = params["extra"].toString()
                PushUtils.openPushPage(mWXSDKInstance.context, extra)
            }
        } else if (eventName == WeexEventNameEnum.bindWeChat.name) {
            (mWXSDKInstance.context as WeexActivity).prepareBindWeChat()
            // The activity is prepared first so it can take the WeChat login result for binding
            // instead of treating it as a normal login.
            WeChatHelper.loginWeChat()
        } else if (eventName == WeexEventNameEnum.setProxyUser.name) {
            // 代理登录
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "userInfo")
            ) {
                // The userInfo JSON is stored as a sales user of type "ProxyUser" and the finance
                // account check runs again. Malformed JSON is logged and nothing is stored.
                val param = params!!["userInfo"].toString()
                try {
                    val userInfo = Gson().fromJson<UserInfo>(param, UserInfo::class.java)
                    userInfo.setType("ProxyUser")
                    val sharedPreferencesManager =
                        SharedPreferencesManager.getInstance()
                    sharedPreferencesManager.setSalesUserInfo(userInfo)
                    DoduoCommonUtil.getInstance().checkSqFinanceAccount()
                } catch (e: JsonParseException) {
                    ULog.errorWithTag(e.message)
                }
            }
        } else if (eventName == WeexEventNameEnum.proxyUserLogout.name) {
            // Clears the proxy user and runs the finance account check again so it sees the
            // change.
            SharedPreferencesManager.getInstance()
                .clearSalesUser()
            DoduoCommonUtil.getInstance().checkSqFinanceAccount()
        } else if (eventName == WeexEventNameEnum.getCarInfoByVIN.name) {
        } else if (eventName == WeexEventNameEnum.queryByPartName.name) {
        } else if (eventName == WeexEventNameEnum.queryMorePartBySelected.name) {
        } else if (eventName == WeexEventNameEnum.initCarPartDrawView.name) {
        } else if (eventName == WeexEventNameEnum.uploadLog.name) {
            // 日志上传
            MsgUtil.pureConfirm(
                mWXSDKInstance.context,
                "点击上传按钮，您本地的相关日志将进行上传，日志仅用于分析您遇到的相关问题",
                "上传",
                "取消",
                false,
                "日志上传",
                { dialog: DialogInterface?, which: Int ->
                    WeexMediaUtil.instance
                        .reportDiagnostics()
                    // Only the confirm button reports diagnostics and uploads the logs; cancel
                    // just closes the dialog.
                    MediaLogUtil.uploadLog(mWXSDKInstance.context)
                    dialog!!.dismiss()
                },
                { dialog: DialogInterface?, which: Int -> dialog!!.dismiss() })
        } else if (eventName == WeexEventNameEnum.switchContentApp.name) {
            // 切换app
            var appName = "sqdd"
            // Defaults to app "sqdd" with home file "home.weex.js".
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "appName")
            ) {
                appName = params!!["appName"].toString()
            }
            var appFile = "home.weex.js"
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "home")
            ) {
                appFile = params!!["home"].toString()
            }
            val sp = SharedPreferencesManager.getInstance()
            // Stores the app name read by getNativeInfo, setDebugEnv and getDebugEnv, plus its
            // home file; nothing is reloaded here.
            sp.setCurrentAppName(appName)
            sp.setCurrentAppHome(appFile)
        } else if (eventName == WeexEventNameEnum.parseVin.name) {
            // 解析车架号
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "vinCode")
            ) {
                // success is "Y" only when VinUtil returns non-empty JSON, which is then sent as
                // carInfo; otherwise success is "N" and carInfo is left out.
                val reMap: MutableMap<String?, Any?> = HashMap<String?, Any?>()
                val vinCode = params!!["vinCode"].toString()
                val carInfoJson =
                    VinUtil.instance.parseVin((mWXSDKInstance.context as Activity), vinCode)
                var status = "Y"
                if (TextUtils.isEmpty(carInfoJson)) {
                    status = "N"
                } else {
                    reMap["carInfo"] = carInfoJson
                }
                reMap["success"] = status
                if (callback != null) {
                    callback.invoke(reMap)
                }
            }
        } else if (eventName == WeexEventNameEnum.setScreenOrientation.name) {
            // 设置屏幕旋转方向
            val orientation = params!!["orientation"].toString()
            // Only "LANDSCAPE" and "PORTRAIT" change the orientation; other values are ignored.
            // The event needs params with an "orientation" key.
            if (orientation == "LANDSCAPE") {
                (mWXSDKInstance.context as BaseActivity).setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                )
            } else if (orientation == "PORTRAIT") {
                (mWXSDKInstance.context as BaseActivity).setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                )
            }
        } else if (eventName == WeexEventNameEnum.updateApp.name) {
            // Asks for update data on behalf of the current activity; the true argument is passed
            // as given.
            DoduoCommonUtil.getInstance()
                .queryUpdateData(
                    (mWXSDKInstance.context as BaseActivity),
                    true
                )
        } else if (eventName == WeexEventNameEnum.appRefresh.name) {
            // Runs the app's data initialisation again from the current activity.
            DoduoCommonUtil.getInstance()
                .initAppData((mWXSDKInstance.context as BaseActivity))
        } else if (eventName == WeexEventNameEnum.canOpenApp.name) {
            var result = false
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "url")
            ) {
                // The url is upper-cased with the default locale, so "fauna-c" and "FAUNA-C" match
                // alike. Unknown keys leave result false, and the callback still gets {result:
                // false}.
                val appKey = params!!["url"].toString().uppercase(Locale.getDefault())
                when (appKey) {
                    "SQDD", "FAUNA-C" -> result = DoduoCommonUtil.getInstance().isPackageInstalled(
                        mWXSDKInstance.context,
                        "com.galbeto.fauna.doduo"
                    )
                    "SQZX", "FAUNA-B" -> result = DoduoCommonUtil.getInstance().isPackageInstalled(
                        mWXSDKInstance.context,
                        "com.galbeto.fauna"
                    )
                    else -> {}
                }
            }
            // A missing or invalid url also gives result false.
            val data = HashMap<String, Any>()
            data["result"] = result
            callback?.invoke(data)
        } else if (eventName == WeexEventNameEnum.openApp.name) {
            var url: String? = null
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "url")
            ) {
                url = params!!["url"].toString()
            }
            if (TextUtils.isEmpty(url)) {
                return
            }
            ULog.debug("openApp, url [$url]")
            var pkgName: String? = null
            // The URL prefix picks the target package. Any other prefix leaves pkgName empty and
            // the event does nothing.
            if (url!!.startsWith("fauna-b")) {
                pkgName = "com.galbeto.fauna"
            } else if (url.startsWith("fauna-c")) {
                pkgName = "com.galbeto.fauna.doduo"
            }
            if (TextUtils.isEmpty(pkgName)) {
                return
            }
            try {
                val intent = Intent()
                // The URL goes to that package's HandleUrlIntentActivity by explicit component.
                // Failures, such as the app not being installed, are caught and logged.
                intent.setComponent(
                    ComponentName(
                        pkgName!!, (
                                pkgName
                                        + ".activity.common.HandleUrlIntentActivity")
                    )
                )
                intent.setData(Uri.parse(url))
                mWXSDKInstance.context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (eventName == WeexEventNameEnum.handleBackPressed.name) {
            // 处理back事件，在H5的response告知Native back事件已处理
            val preActivity =
                (mWXSDKInstance.context as BaseActivity)
            // true，Native不处理任何返回信息，交由H5处理
            (preActivity as WeexActivity).setBackPressedHandled(true)
        } else if (eventName == WeexEventNameEnum.setSoftInputMode.name) {
            // softInputMode is a raw WindowManager.LayoutParams value. Without it the window falls
            // back to SOFT_INPUT_ADJUST_NOTHING instead of keeping its current mode.
            var softInputMode = -1
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "softInputMode")
            ) {
                softInputMode = params!!["softInputMode"].toString().toInt()
            }
            if (softInputMode != -1) {
                ((mWXSDKInstance.context as WeexActivity).getWindow()).setSoftInputMode(
                    softInputMode
                )
            } else {
                ((mWXSDKInstance.context as WeexActivity).getWindow()).setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                )
            }
        } else if (eventName == WeexEventNameEnum.setBackgroundWatermark.name) {
            var backgroundWatermark: String? = null
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "backgroundWatermark")
            ) {
                backgroundWatermark = params!!["backgroundWatermark"].toString()
            }
            // Only margins the page gives are added, so the activity can tell a missing margin
            // from one set to 0.
            val margins: HashMap<String, Float> = HashMap<String, Float>()
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "topMargin")
            ) {
                margins.put(
                    "topMargin",
                    params!!["topMargin"].toString().toFloat()
                )
            }
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "bottomMargin")
            ) {
                margins.put(
                    "bottomMargin",
                    params!!["bottomMargin"].toString().toFloat()
                )
            }
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "leftMargin")
            ) {
                margins.put(
                    "leftMargin",
                    params!!["leftMargin"].toString().toFloat()
                )
            }
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "rightMargin")
            ) {
                margins.put(
                    "rightMargin",
                    params!!["rightMargin"].toString().toFloat()
                )
            }
            ((mWXSDKInstance.context as WeexActivity)).setBackgroundWatermark(backgroundWatermark, margins)
        } else if (eventName == WeexEventNameEnum.netTimeoutDefinition.name) {
            // A stored definition of null is replaced by an empty map, so the callback always gets
            // a map.
            var netTimmeoutDefinition: HashMap<String, Long>? =
                SharedPreferencesManager.getInstance().getNetTimeoutDefinition()
            if (netTimmeoutDefinition == null) {
                netTimmeoutDefinition = HashMap<String, Long>()
            }
            if (callback != null) {
                callback.invoke(netTimmeoutDefinition)
            }
        } else if (eventName == WeexEventNameEnum.joinLiveRoom.name) {
            // 加入对应的组id
            if (!DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "groupID")
            ) {
                return
            }
            val groupID = params!!["groupID"].toString()
            val reMap: MutableMap<String?, Any> = HashMap<String?, Any>()
        } else if (eventName == WeexEventNameEnum.quitLiveRoom.name) {
            // 退出对应的组id
            if (!DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "groupID")
            ) {
                return
            }
            val groupID = params!!["groupID"].toString()
            val reMap: MutableMap<String?, Any> = HashMap<String?, Any>()
        } else if (eventName == WeexEventNameEnum.getLiveRoomMemberCount.name) {
            // 获取组中成员个数
            val reMap: MutableMap<String?, Any> = HashMap<String?, Any>()
            // success is always false here; the member count comes from the activity.
            reMap.put("success", false)
            reMap.put(
                "memberCount",
                (mWXSDKInstance.context as WeexActivity).getLiveRoomMemberCount()
            )
            if (callback != null) {
                callback.invoke(reMap)
            }
        } else if (eventName == WeexEventNameEnum.sendLiveRoomMessage.name) {
            // 在直播界面分发消息
            var groupID: String? = null
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "groupID")
            ) {
                groupID = params!!["groupID"].toString()
            }
            var msgType: String? = null
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "msgType")
            ) {
                msgType = params!!["msgType"].toString()
            }
            var msgText: String? = null
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "msgText")
            ) {
                msgText = params!!["msgText"].toString()
            }
            var action: String? = null
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "action")
            ) {
                action = params!!["action"].toString()
            }
            var content: String? = null
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "content")
            ) {
                content = params!!["content"].toString()
            }
        } else if (eventName == WeexEventNameEnum.selectVideo.name) {
            // 发货视频选取
            WeexVideoUtil.pickVideo(mWXSDKInstance)
        } else if (eventName == WeexEventNameEnum.showFloatWidget.name) {
            if (params == null) {
                return
            }
            var imageUrl: String? = null
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "imageUrl")
            ) {
                imageUrl = params["imageUrl"]!!.toString()
            }
            if (imageUrl == null) {
                return
            }
            // Width and height stay -1 when missing or not integers. Other values are treated as
            // Weex width units and converted to pixels with getRealPxByWidth.
            var imageWidth = -1
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "width")
            ) {
                imageWidth = WXUtils.getInteger(params["width"].toString(), -1)
            }
            if (imageWidth != -1) {
                imageWidth = WXViewUtils.getRealPxByWidth(imageWidth.toFloat()).toInt()
            }
            var imageHeight = -1
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "height")
            ) {
                imageHeight = WXUtils.getInteger(params["height"].toString(), -1)
            }
            if (imageHeight != -1) {
                imageHeight = WXViewUtils.getRealPxByWidth(imageHeight.toFloat()).toInt()
            }
            (mWXSDKInstance.context as WeexActivity).showFloatWidget(
                imageUrl,
                imageWidth,
                imageHeight
            )
        } else if (eventName == WeexEventNameEnum.removeFloatWidget.name) {
            (mWXSDKInstance.context as WeexActivity).removeFloatWidget()
        } else if (eventName == WeexEventNameEnum.updatePersonalRecommend.name) {
            var personalRecommend: String? = null
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "personalRecommend")
            ) {
                personalRecommend = params!!["personalRecommend"].toString()
            }
            if (personalRecommend == null) {
                return
            }
            // 保存新传回的入参
            val sharedPreferencesManager =
                SharedPreferencesManager.getInstance()
            // Nothing is saved when no user is stored.
            val userInfo = sharedPreferencesManager.getUserInfo()
            if (userInfo == null) {
                return
            }
            // An unchanged value returns early, so the stored user info is written only on a real
            // change.
            if (TextUtils.equals(userInfo.getPersonalRecommend(), personalRecommend)) {
                return
            }
            // 更新用户信息
            userInfo.setPersonalRecommend(personalRecommend)
            // 更新Native USER 信息
            sharedPreferencesManager.setUserInfo(userInfo)
        } else if (eventName == WeexEventNameEnum.updateAdPersonalRecommend.name) {
            var adPersonalRecommend: String? = null
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "adPersonalRecommend")
            ) {
                adPersonalRecommend = params!!["adPersonalRecommend"].toString()
            }
            if (adPersonalRecommend == null) {
                return
            }
        } else if (eventName == WeexEventNameEnum.openLocation.name) {
            var latitude: String? = null
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "lat")
            ) {
                latitude = params!!["lat"].toString()
            }
            var longitude: String? = null
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "lon")
            ) {
                longitude = params!!["lon"].toString()
            }
            // Both coordinates must be non-empty strings before the activity opens the location.
            if (latitude == null || latitude.isEmpty() || longitude == null || longitude.isEmpty()) {
                return
            }
            ((mWXSDKInstance.context as WeexActivity)).openLocation(latitude, longitude)
        } else if (eventName == WeexEventNameEnum.startGuide.name) {
            // The raw params go to GuideMaskManager, which reads the guide setup itself.
            GuideMaskManager.instance
                .startGuide(mWXSDKInstance, params)
        } else if (eventName == WeexEventNameEnum.resetGuide.name) {
            // Turns the guide switch back on and resets NewbieGuide's records, so guides can show
            // again.
            SharedPreferencesManager.getInstance()
                .setShowGuideSwitcher(true)
            NewbieGuide.reset(mWXSDKInstance.context)
        } else if (eventName == WeexEventNameEnum.canStartGuide.name) {
            var guideVersion: String? = null
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "version")
            ) {
                guideVersion = params!!["version"].toString()
            }
            var guideGroup: String? = null
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "group")
            ) {
                guideGroup = params!!["group"].toString()
            }
            // Builds the guide key as pageName-group-version; page "home", group "a" and version
            // "2" give "home-a-2". A missing group or version appears as "null" in the key.
            val guideMaskPage =
                ((mWXSDKInstance.context as WeexActivity)).getPageName() + "-" + guideGroup + "-" + guideVersion
            if (callback != null) {
                val data: MutableMap<String, Any?> = HashMap<String, Any?>()
                data["canStart"] =
                    GuideMaskManager.instance
                        .shouldShowGuide(mWXSDKInstance.context, guideMaskPage)
                callback.invoke(data)
            }
        } else if (eventName == WeexEventNameEnum.closeGuide.name) {
            // 关闭新手引导，配合部分复杂逻辑时，程序猿主动调用
            SharedPreferencesManager.getInstance()
                .setShowGuideSwitcher(false)
        } else if (eventName == WeexEventNameEnum.showGuideHint.name) {
            // 显示H5 向导提示蒙层
            GuideMaskManager.instance
                .showHintDialog(mWXSDKInstance.context as WeexActivity)
        } else if (eventName == WeexEventNameEnum.areNotificationEnabled.name) {
            // 查询通知权限
            if (callback != null) {
                // Replies with whether notifications are enabled; without a callback the event
                // does nothing.
                val data: MutableMap<String, Any?> = HashMap<String, Any?>()
                data["enabled"] = PushUtils.isNotificationEnabled(mWXSDKInstance.context)
                callback.invoke(data)
            }
        } else if (eventName == WeexEventNameEnum.jumpToNotificationSetting.name) {
            // 跳转到通知设置
            PushUtils.openAppSettings(mWXSDKInstance.context)
        } else if (eventName == WeexEventNameEnum.speak.name) {
            // 文字转语音播放
            var text: String? = null
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "text")
            ) {
                text = params!!["text"].toString()
            }
            // queueMode defaults to TextToSpeech.QUEUE_FLUSH, which replaces any speech in
            // progress. A given value must parse as an integer.
            var queueMode = TextToSpeech.QUEUE_FLUSH
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "queueMode")
            ) {
                queueMode = params!!["queueMode"].toString().toInt()
            }
            if (text == null || text.isEmpty()) {
                // 文本为空，不需要播放
                if (callback != null) {
                    val data: MutableMap<String, Any?> = HashMap<String, Any?>()
                    // Empty text counts as success, with an explanatory error string, so the page
                    // is not told that speaking failed.
                    data["result"] = TTSUtil.SpeakResult.Success
                    data["error"] = "text is null or empty"
                    callback.invoke(data)
                }
                return
            }
            // 文本不为空，进行播放
            val result = TTSUtil.instance.speak(
                text,
                queueMode
            )
            // 播放结果回调
            if (callback != null) {
                val data: MutableMap<String, Any?> = HashMap<String, Any?>()
                data["result"] = result
                callback.invoke(data)
            }
        } else if (eventName == WeexEventNameEnum.openWXMiniProgram.name) {
            // 打开小程序
            if (params == null) {
                return
            }
            // userName and path are both required; without either, no mini program opens and
            // nothing is reported.
            if (DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "userName")
            ) {
                val userName = params["userName"].toString() //原始id
                if (DoduoCommonUtil.getInstance()
                        .containsValidKey(params, "path")
                ) {
                    val path =
                        params["path"].toString() //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                    val launchMiniProgramReq = WXLaunchMiniProgram.Req()
                    launchMiniProgramReq.userName = userName
                    launchMiniProgramReq.path = path
                    // Release builds open the release mini program (0); other builds open the
                    // trial version (2), as in the pay branch.
                    launchMiniProgramReq.miniprogramType =
                        if (BuildInfo.isRelease) 0 else 2//正式版:0，测试版:1，体验版:2
                    WeChatHelper.launchMiniProgram(
                        launchMiniProgramReq,
                        (mWXSDKInstance.context as WeexActivity)
                    )
                    return
                }
            }
        } else if (eventName == WeexEventNameEnum.setScreenAutolockDisabled.name) {
            // 设置当前页面常亮
            if (params == null) {
                return
            }
            // "Y" keeps the screen on for this window; any other value clears the flag.
            if (!DoduoCommonUtil.getInstance()
                    .containsValidKey(params, "disabled")
            ) {
                return
            }
            val disabled = params["disabled"].toString()
            if ("Y" == disabled) {
                (mWXSDKInstance.context as WeexActivity)
                    .window
                    .addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                (mWXSDKInstance.context as WeexActivity)
                    .window
                    .clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        } else if (eventName == WeexEventNameEnum.playRmRing.name) {
            // 播放提示音
            if (params == null) {
                return
            }
            // The voice value goes straight to MediaPlayerUtil, which picks the sound to play.
            if (DoduoCommonUtil.getInstance().containsValidKey(params, "voice")) {
                val voice = params["voice"].toString()
                MediaPlayerUtil.instance
                    .playVoice(mWXSDKInstance.context, voice)
            }
        }
    }

    /**
     * Holds a static helper that repeats the WeChat session share outside handleEvent.
     */
    companion object {
        /** The WeChat session entry of the `share` event, run through [WeexModuleCallAction]. */
        @JvmStatic
        fun shareToSession(module: DoduoWeexModule, url: Ref.ObjectRef<String>, title: Ref.ObjectRef<String>,
                           desc: Ref.ObjectRef<String>, avatar: Ref.ObjectRef<String>) {
            // Does the same as the session entry built in the share event. The values come in
            // Ref.ObjectRef holders and are read through element only when called, so they reflect
            // the latest contents. It dismisses the module's sharePopWindow, so a share event must
            // have created it first.
            val instance = module.mWXSDKInstance
            (instance.context as WeexActivity).setShareType("session")
            // Tells JavaScript which platform and type were chosen before sharing starts, with
            // scene 0 as in the friend entry.
            instance.fireGlobalEventCallback("jumpToShare", hashMapOf<String, Any>("platform" to "wechat", "type" to "session"))
            DoduoCommonUtil.getInstance().share(instance.context, url.element, title.element, desc.element, avatar.element, 0)
            module.sharePopWindow.dismiss()
        }
    }

    /**
     * Handles the logout request's result. The true passed to RxObserver is given as is, next to
     * the "正在登出..." text.
     */
    private class LogoutObserver internal constructor(
        module: DoduoWeexModule,
        context: Context
    ) : RxObserver<Result<Any>>(context, "正在登出...", true) {
        /**
         * Holds the module weakly, so a pending logout request does not keep a closed page's
         * module alive.
         */
        private val weakReference: WeakReference<DoduoWeexModule> = WeakReference<DoduoWeexModule>(module)
        override fun onResult(data: Result<Any>) {
            // If the module is already gone, the success is ignored and no local data is cleared.
            if (weakReference.get() != null) {
                (weakReference.get()!!
                    .mWXSDKInstance.context as BaseActivity).showMessage("登出成功")
                // Clears the user session and the proxy sales user, then opens the login chooser
                // from the module's activity.
                SharedPreferencesManager.getInstance()
                    .clearUserSession()
                SharedPreferencesManager.getInstance()
                    .clearSalesUser()
                val intent = Intent(
                    (weakReference
                        .get()!!
                        .mWXSDKInstance.context as BaseActivity),
                    ChooseLoginTypeActivity::class.java
                )
                (weakReference
                    .get()!!
                    .mWXSDKInstance.context as BaseActivity).startActivity(
                    intent
                )
            }
        }

        override fun onFailed(error: Throwable) {
            // A failed request only shows "登出异常"; local session data is kept.
            if (weakReference.get() != null) {
                (weakReference.get()!!
                    .mWXSDKInstance.context as BaseActivity).showMessage("登出异常")
            }
        }
    }
}
