/*
 * Provides top-level unit-conversion and main-thread helpers plus DoduoCommonUtil, a process-wide
 * helper reached through getInstance once initialize has run. Its methods share state mostly
 * through SharedPreferencesManager: queryMetaData writes server configuration that getPrimaryUrl,
 * getServerHost, getLaunaServerUrl, getUploadPhotoType, reportNetError, transformScanResult and
 * isSha1Match read back later. Server calls go through Net.subscribeSimpleSingle with an observer
 * whose onResult usually calls super before updating preferences. initAppData issues several of
 * these in sequence without waiting on their results. The other methods build intents, dialogs,
 * share requests and URLs for the activity or context the caller passes.
 */
package com.galbeto.fauna.doduo.util

import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.util.TypedValue

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.elvishew.xlog.Logger
import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.taobao.weex.bridge.JSCallback
import com.galbeto.fauna.bean.AutoUpdateInfo
import com.galbeto.fauna.dingtalk.DingTalkHelper
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.activity.MainActivity
import com.galbeto.fauna.doduo.activity.WeexActivity
import com.galbeto.fauna.doduo.activity.common.TransferActivity
import com.galbeto.fauna.doduo.activity.common.WebPageActivity
import com.galbeto.fauna.doduo.activity.login.ChooseLoginTypeActivity
import com.galbeto.fauna.doduo.api.AppApi
import com.galbeto.fauna.doduo.api.AppMetaApi
import com.galbeto.fauna.doduo.api.UserApi
import com.galbeto.fauna.doduo.api.UserTraceApi
import com.galbeto.fauna.doduo.api.WalletApi
import com.galbeto.fauna.doduo.api.base.Net
import com.galbeto.fauna.doduo.api.entity.AuthorizationToken
import com.galbeto.fauna.doduo.api.entity.CreditInfo
import com.galbeto.fauna.doduo.api.entity.MetaDataInfo
import com.galbeto.fauna.doduo.api.entity.Result
import com.galbeto.fauna.doduo.api.entity.ShareParam
import com.galbeto.fauna.doduo.api.entity.SqlinkUserInfo
import com.galbeto.fauna.doduo.api.entity.UploadPhotoType
import com.galbeto.fauna.doduo.api.util.SimpleSingleObserver
import com.galbeto.fauna.doduo.base.BaseActivity
import com.galbeto.fauna.doduo.config.BuildInfo
import com.galbeto.fauna.doduo.config.Constants
import com.galbeto.fauna.doduo.config.DoduoApplication
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.doduo.weex.DoduoWeexDownloadUtil
import com.galbeto.fauna.doduo.widget.EditTextWithMaxNum
import com.galbeto.fauna.rxdownload3.appUpdate.AppUpdateStatusInterface
import com.galbeto.fauna.rxdownload3.appUpdate.AppUpdateUtil
import com.galbeto.fauna.util.CacheUtil
import com.galbeto.fauna.util.CommonSharedPreferenceManager
import com.galbeto.fauna.util.DateUtils
import com.galbeto.fauna.util.FileUtils
import com.galbeto.fauna.util.Md5Utils
import com.galbeto.fauna.util.MsgUtil
import com.galbeto.fauna.util.SingleMediaScanner
import com.galbeto.fauna.util.glide.BaseGlideBuilder
import com.galbeto.fauna.util.glide.GlideImageOptions
import com.galbeto.fauna.util.glide.GlideUtil
import com.galbeto.fauna.util.isNotNull
import com.galbeto.fauna.util.isNotZero
import com.galbeto.fauna.util.isNull
import com.galbeto.fauna.util.pxInt
import com.galbeto.fauna.weex.bean.NetErrorRequestParam
import com.galbeto.fauna.weex.http.WXStreamModule
import com.galbeto.flora.library.wechat.WeChatHelper

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.math.BigDecimal
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.Date
import java.util.Locale
import java.util.Random

import kotlin.jvm.JvmStatic

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response


/**
 * Each byte becomes two hex digits, high nibble first, so the result is always twice the array
 * length. For example, byte -1 (0xFF) gives "FF", and 0x0A gives "0A", or "0a" when upperCase is
 * false. An empty array gives an empty string.
 */
fun ByteArray.toHexString(upperCase: Boolean = true): String {
    val digits = if (upperCase) "0123456789ABCDEF" else "0123456789abcdef"
    val hexChars = StringBuilder(size * 2)

    forEach { byte ->
        val octet = byte.toInt()
        // The infix and/ushr have equal precedence and apply left to right, so this is (octet and
        // 0xF0) ushr 4. Masking first discards the sign-extension bits of negative bytes: -1
        // becomes 0xFFFFFFFF, is masked to 0xF0 and shifted to index 15.
        val firstIndex = octet and 0xF0 ushr 4
        val secondIndex = octet and 0x0F
        hexChars.append(digits[firstIndex])
        hexChars.append(digits[secondIndex])
    }

    return hexChars.toString()
}

/**
 * px 转 dp
 *
 * @param pxValue
 */
fun pxToDp(pxValue: Float): Int {
    // Uses the system display density and adds 0.5 before the truncating toInt to round to the
    // nearest dp; e.g. 50 px at density 3.0 is 16.67 + 0.5 = 17.17, giving 17.
    val scale = Resources.getSystem().displayMetrics.density

    return (pxValue / scale + 0.5f).toInt()
}

/**
 * dp 转 px
 *
 * @param dpValue
 */
fun dpToPxFloat(dpValue: Float): Float {
    // Unrounded, unlike dpToPx: TypedValue multiplies by the density, so 10 dp at density 2.75
    // gives 27.5.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, Resources.getSystem().displayMetrics)
}

/**
 * dp 转 px
 *
 * @param dpValue
 */
fun intDpToPxFloat(dpValue: Int): Float {
    return dpToPxFloat(dpValue.toFloat())
}

fun spToPxFloat(spValue: Float): Float {
    // The sp unit scales by the system scaled density, so the result also follows the user's
    // font-size setting, not only the screen density.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, Resources.getSystem().displayMetrics)
}

/**
 * dp 转 px
 *
 * @param dpValue
 */
fun dpToPx(dpValue: Float): Int {
    val scale = Resources.getSystem().displayMetrics.density

    // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 + 0.5 = 28.0, giving 28, where
    // dpToPxFloat would return 27.5.
    return (dpValue * scale + 0.5f).toInt()
}

fun Context.runOnUiThread(f: Context.() -> Unit) {
    // On the main thread the block runs at once, before this call returns. From any other thread
    // it is posted to the main looper and runs later, so callers must not expect its effects right
    // after the call.
    if (Thread.currentThread() == Looper.getMainLooper().thread) {
        this.f()
    } else {
        Handler(Looper.getMainLooper()).post {
            this.f()
        }
    }
}

/**
 * The context given at construction is held for the life of the singleton and used for resources,
 * dialogs and broadcasts; methods that take their own context or activity use that one instead.
 */
class DoduoCommonUtil(private val context: Context) {
    /**
     * Time in ms of the last click that isFastClick accepted; zero until the first one.
     */
    var lastClickTime: Long = 0

    /**
     * Shared by every InvocationHandler that hookWifiManager installs: the first successful
     * getConnectionInfo interception stores its blanked WifiInfo here, and all later interceptions
     * return it.
     */
    private var cachedWifiInfo: WifiInfo? = null
    val defaultImageOptions: GlideImageOptions = GlideImageOptions.Builder()
            .build()
    /**
     * The cube and placeholder presets use the same drawable while loading and on error, and cache
     * both original and transformed images on disk; defaultImageOptions sets nothing.
     */
    val cubeImageOptions: GlideImageOptions = GlideImageOptions.Builder()
            .placeHolderRes(R.drawable.img_placeholder_cube)
            .errorRes(R.drawable.img_placeholder_cube)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .build()
    val placeholderImageOptions: GlideImageOptions = GlideImageOptions.Builder()
            .placeHolderRes(R.drawable.img_placeholder)
            .errorRes(R.drawable.img_placeholder)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .build()

    // 直辖市
    private val municipalities = arrayOf("北京", "天津", "上海", "重庆")

    /**
     * Logger used by hookWifiManager and InvocationHandler. A log level of Int.MIN_VALUE lies
     * below every level, so no message is filtered out.
     */
    private val logger: Logger = XLog
            .tag("InvocationHandler")
            .enableStackTrace(0)
            .enableThreadInfo()
            .logLevel(Int.MIN_VALUE)
            .build()

    companion object {
        // Both accessors synchronize on the companion, and @Volatile also publishes the reference
        // to threads that read it.
        @Volatile
        private var instance: DoduoCommonUtil? = null

        // Throws RuntimeException until initialize has run; it never creates the instance itself.
        @JvmStatic
        @Synchronized
        fun getInstance(): DoduoCommonUtil = instance
                ?: throw RuntimeException("Please init DoduoCommonUtil first!")

        @JvmStatic
        @Synchronized
        fun initialize(context: Context) {
            // Only the first call creates the instance. Later calls are ignored even with another
            // context, so the first context is the one every method uses.
            if (instance == null) {
                instance = DoduoCommonUtil(context)
            }
        }
    }

    fun toMegabytes(size: Double): Double {
        // Divides bytes by 1024 twice and rounds half-up to two decimals: 1,572,864 gives 1.5, and
        // 1,000,000 gives 0.95367..., which rounds to 0.95.
        val bigDecimal = BigDecimal(
                size / 1024.toDouble() / 1024.toDouble()
        )
        return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString().toDouble()
    }

    /**
     * Each read builds a new string whose t parameter is the current time in ms, so repeated reads
     * yield different URLs.
     */
    val timestampedUrl: String?
        get() = Constants.refreshBaseUrl + "?t=" + System.currentTimeMillis()

    /**
     * Release builds always use the online URL. Other builds use it only while the developer
     * switch in preferences is on, and the test URL otherwise. getPrimaryUrl, getServerUrl and
     * getServerHost make the same three-way choice.
     */
    val baseWebUrl: String
        get() = if (BuildInfo.isRelease) {
            Constants.onlineBaseWebUrl
        } else if (SharedPreferencesManager.requireInstance()
                        .getDevOnlineConfigSwitcher()) {
            Constants.onlineBaseWebUrl
        } else {
            Constants.testBaseWebUrl
        }

    val dataDirPath: String
        get() {
            // Falls back to the internal filesDir when the external cache directory is null, for
            // example when shared storage is unavailable.
            val rootPath = DoduoApplication.getInstance().externalCacheDir?.path
                    ?: DoduoApplication.getInstance().filesDir.path
            var dataDirPath = rootPath + File.separator + Constants.cacheDirName
            ULog.info("nashxk, getDataPath: path:$dataDirPath")
            // Guarantees a trailing slash, so callers can append a file name directly.
            if (!dataDirPath.endsWith("/")) {
                dataDirPath += "/"
            }
            return dataDirPath
        }

    /**
     * 返回未过期（距离过期超过 5 分钟）的授权 token
     */
    fun getValidAuthToken(): AuthorizationToken? {
        // Returns null when no token is stored or the token has no expiry.
        val transferAuthorToken = SharedPreferencesManager
                .requireInstance().getTransferAuthorToken() ?: return null
        val expire = transferAuthorToken.expire ?: return null
        // expire is treated as seconds and compared in ms. With expire 1,000,000 the limit is
        // 1,000,000,000 − 300,000 = 999,700,000 ms, and from that moment on null is returned.
        return if (expire * 1_000 - 5 * 60 * 1_000 <= System.currentTimeMillis())
            null else transferAuthorToken
    }

    /**
     * The dialog has no cancel button. Confirming clears the login state, finishes the top
     * activity of ActivityStack when there is one, and closes the dialog. Exceptions while showing
     * it are only printed.
     */
    private fun showLoginElsewhereDialog() {
        try {
            MsgUtil.confirmWithoutCancel(context, "您的账号在别处登录，是否重新登录？") { dialog, _ ->
                ChooseLoginTypeActivity.Companion.clearLoginState()
                val baseActivity = ActivityStack.getInstanceLazy().getCurrentActivity()
                baseActivity?.finish()
                dialog.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Finds the ':' that ends the URL scheme. Returns -1 if none was found.
     */
    private fun findSchemeEnd(input: String, pos: Int, limit: Int): Int {
        var i = pos
        if (limit - pos < 2) {
            return -1
        }
        var c = input[i]
        if (c in 'a'..'z' || c in 'A'..'Z') {
            while (++i < limit) {
                c = input[i]
                if (!(c in 'a'..'z' || c in 'A'..'Z' ||
                                c in '0'..'9' || c == '+' || c == '-' || c == '.')) {
                    return if (c == ':') i else {
                        -1
                    }
                }
            }
        }
        return -1
    }

    fun refreshUserToken() {
        // Calls the logout endpoint; on success it clears local user data and asks the user to log
        // in again.
        Net.subscribeSimpleSingle(Net.createService(UserApi::class.java, true, "fauna")
                .logout(), object : SimpleSingleObserver<Result<Any>>() {
            override fun onResult(result: Result<Any>) {
                super.onResult(result)
                if (result.success) {
                    // Arguments: clear the cache, send no logout broadcast, stop the websocket
                    // service.
                    getInstance().logout(true, false, true)
                    showLoginElsewhereDialog()
                }
            }
        })
    }

    private fun sendActionBroadcast(context: Context, action: String?) {
        // A null or empty action sends nothing; the broadcast reaches only receivers that hold
        // Constants.broadcastPermission.
        if (!TextUtils.isEmpty(action)) {
            val intent = Intent()
            intent.action = action
            context.sendBroadcast(intent, Constants.broadcastPermission)
        }
    }

    private fun sendNotifyBroadcast(context: Context?) {
        // A null context sends nothing.
        if (context != null) {
            sendActionBroadcast(context, Constants.logoutAction)
        }
    }

    private fun getHostWithoutScheme(): String {
        var result = Constants.onlineWebServerUrl
        if (result.contains("https")) {
            result = result.substring(8)
        } else if (result.contains("http")) {
            result = result.substring(7)
        }
        return result
    }

    fun checkAppUpdate(info: AutoUpdateInfo, activity: BaseActivity) {
        // An empty versionCode counts as 0. A non-numeric versionCode or lastForcedVersionCode
        // makes toInt throw NumberFormatException.
        val newVersionCode = if (TextUtils.isEmpty(info.versionCode)) 0 else info.versionCode.toInt()
        // An update is offered only when the server versionCode is above the installed one. A
        // lastForcedVersionCode above the installed one also marks it forced. For example,
        // installed 100, server 105 and forced 102 give a forced update; with forced 99 it stays
        // optional unless the server already sent isForced "Y".
        if (!TextUtils.isEmpty(info.versionCode) && newVersionCode > BuildInfo.versionCode) {
            if (!TextUtils.isEmpty(info.lastForcedVersionCode)) {
                val forcedVersionCode = info.lastForcedVersionCode.toInt()
                if (forcedVersionCode > BuildInfo.versionCode) {
                    // 检测到版本更新，并且强制升级
                    info.isForced = "Y"
                }
            }
            // Only a WeexActivity is told about a forced update; for other activities the flag
            // reaches the dialog only through info.
            if (TextUtils.equals(info.isForced, "Y") && activity is WeexActivity) {
                activity.setForceUpdate(true)
            }
            // AppUpdateStatus handles the dialog's buttons (install or download, and cancel) and
            // the stored downloading flag.
            val status = AppUpdateStatus()
            AppUpdateUtil.getInstanceLazy().showUpdateDialog(activity, info, status, View.GONE)
        } else {
            // Also shown when versionCode is empty, not only when the installed build is current.
            activity.showToast("当前为最新版本")
        }
    }

    /**
     * Skips whitespace characters in the URL
     */
    private fun skipLeadingWhitespace(input: String, pos: Int, limit: Int): Int {
        // Returns the index of the first character in [pos, limit) that is not a tab, LF, form
        // feed, CR or space, or limit when there is none; e.g. "  http:" gives 2.
        var i = pos
        while (i < limit) {
            when (input[i].toInt()) {
                '\t'.toInt(), '\n'.toInt(), '\u000c'.toInt(), '\r'.toInt(), ' '.toInt() -> i++
                else -> return i
            }
        }
        return limit
    }

    /**
     * Skips whitespace characters in the URL
     */
    private fun skipTrailingWhitespace(input: String, pos: Int, limit: Int): Int {
        // Scans backward and returns one past the last non-whitespace character, or pos when the
        // range is all whitespace, so [pos, result) is the trimmed range; e.g. "http: " with pos 0
        // gives 5.
        var i = limit - 1
        while (i >= pos) {
            when (input[i].toInt()) {
                '\t'.toInt(), '\n'.toInt(), '\u000c'.toInt(), '\r'.toInt(), ' '.toInt() -> i--
                else -> return i + 1
            }
        }
        return pos
    }

    /**
     * 全角扫码结果和半角扫码结果不一致时，上报两者以便对比
     *
     * @param scanResult 原始扫码结果
     * @param transformed 经过 toHalfWidth 转换后的值
     */
    private fun reportHalfWidthScanResult(scanResult: String?, transformed: String?) {
        // A null scan is never reported. When transformed is null the half-width form is computed
        // here, so the comparison happens even while conversion is off.
        if (scanResult == null) {
            return
        }
        // Any exception from the conversion or the report is swallowed, so reporting cannot break
        // the scan flow.
        try {
            val halfWidthResult = transformed ?: scanResult.toHalfWidth()
            if (halfWidthResult == null) {
                // 过滤null值上报
                return
            }
            // 开启日志且扫码结果发生了转变才上报
            if (TextUtils.equals(SharedPreferencesManager
                            .requireInstance().getTransformHalfWidthLog(), "Y")) {
                // Reports only when conversion changed the text; equal strings send nothing.
                if (scanResult != halfWidthResult) {
                    val scanResultTransformedMap = HashMap<String, String>()
                    scanResultTransformedMap["originScanResult"] = scanResult
                    scanResultTransformedMap["toHalfWidthResult"] = halfWidthResult
                    ULog.info("===================================: ${Gson().toJson(scanResultTransformedMap)}")
                    // Sent as a "native" error through reportNetError, with both strings as JSON
                    // in extra; reportNetError drops it when no callback URL is stored.
                    val param = NetErrorRequestParam().apply {
                        errorType = "native"
                        extra = Gson().toJson(scanResultTransformedMap)
                    }
                    getInstance().reportNetError(param)
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 生成签名SHA1的过程
     */
    private fun computeSha1(arr: ByteArray): String {
        // SHA-1 gives 20 bytes, so the result is 40 upper-case hex characters.
        val bytes = MessageDigest.getInstance("SHA-1").digest(arr)
        return bytes.toHexString()
    }

    private fun getSignatureSha1List(context: Context): ArrayList<String> {
        val sha1List = ArrayList<String>()
        // On API 28 and above, several signers yield their current certificates, while a single
        // signer yields its signing history, which also holds keys it replaced by rotation. Older
        // releases read the signatures array. Each entry is one certificate's SHA-1 hex. A
        // NameNotFoundException from getPackageInfo is not caught here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val packageInfo = context.packageManager
                    .getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
            if (packageInfo.signingInfo.hasMultipleSigners()) {
                for (signature in packageInfo.signingInfo.apkContentsSigners) {
                    sha1List.add(computeSha1(signature.toByteArray()))
                }
            } else {
                for (signature in packageInfo.signingInfo.signingCertificateHistory) {
                    val sha1 = computeSha1(signature.toByteArray())
                    ULog.info("app sha1 use signing certificates: $sha1, md5: ${Md5Utils.getMD5Str(sha1)}")

                    sha1List.add(sha1)
                }
            }
        } else {
            @SuppressLint("PackageManagerGetSignatures") val packageInfo =
                    context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)

            for (signature in packageInfo.signatures) {
                val sha1 = computeSha1(signature.toByteArray())
                ULog.info("app sha1: $sha1")

                sha1List.add(sha1)
            }
        }
        return sha1List
    }

    val androidVersionName: String
        get() {
            // Returns "" when the own package cannot be found; otherwise the versionName with the
            // "ANDROID_" prefix.
            var result = ""
            try {
                val manager = context.packageManager
                val packageInfo = manager.getPackageInfo(
                        context.packageName, 0)
                result = "ANDROID_" + packageInfo.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return result
        }

    fun reportNetError(netErrorRequestParam: NetErrorRequestParam?) {
        // Returns without sending for a null param or when no callback URL is stored;
        // queryMetaData stores or clears that URL.
        if (netErrorRequestParam == null) {
            return
        }
        val netErrorCallbackUrl = SharedPreferencesManager
                .requireInstance().getNetErrorCallbackUrl() ?: return
        // getNetworkSpeed needs API 23; below that the bandwidth fields keep whatever the caller
        // set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 获取全局上下行带宽数据
            val hashMap = getNetworkSpeed()
            // 下行带宽
            netErrorRequestParam.downstreamBandwidthKbps = hashMap["downstreamSpeed"]
            // 上行带宽
            netErrorRequestParam.upstreamBandwidthKbps = hashMap["upstreamSpeed"]
        }

        val jsonMediaType =
                "application/json".toMediaTypeOrNull()
        val dataJson = Gson().toJson(netErrorRequestParam)

        // 防止 body 为 null 导致崩溃
        val reqBody = dataJson?.toRequestBody(jsonMediaType) ?: return
        // The callback ignores both success and failure, so a report that cannot be delivered is
        // dropped silently.
        Net.enqueueRequest(
                netErrorCallbackUrl,
                reqBody,
                object : Callback {
                    override fun onFailure(call: Call, e: IOException) {}

                    override fun onResponse(call: Call, response: Response) {}
                },
                true,
                null,
                null,
                null
        )
    }

    fun getUrlConfigKey(): String {
        val preferencesManager = SharedPreferencesManager.requireInstance()
        // Concatenates the four stored location parts with no separator, the same string
        // getAddress returns.
        return preferencesManager.getProvince() + preferencesManager.getCity() + preferencesManager
                .getDistrict() + preferencesManager.getStreet()
    }

    fun urlDecode(url: String?): String? {
        var decodeUrl: String? = null
        // Returns null for null or empty input, for a malformed escape such as "%zz"
        // (IllegalArgumentException), and when decoding yields an empty string. '+' decodes to a
        // space.
        if (!TextUtils.isEmpty(url)) {
            try {
                decodeUrl = URLDecoder.decode(url!!, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
            if (!TextUtils.isEmpty(decodeUrl)) {
                return decodeUrl
            }
        }
        return null
    }

    fun containsValidKey(map: Map<out String?, *>?, key: String): Boolean {
        // True only for a non-null map, a non-empty key and a key that is present, even one mapped
        // to null.
        return !(map == null || TextUtils.isEmpty(key) || !map.containsKey(key))
    }

    fun isNotEmptyList(list: List<*>?): Boolean {
        return !isEmptyList(list)
    }

    fun isEmptyList(list: List<*>?): Boolean {
        // Null counts as empty.
        return list == null || list.isEmpty()
    }

    fun parseColorOrDefault(defaultColor: Int, color: String?): Int {
        var newColor = color
        var result = defaultColor
        if (!TextUtils.isEmpty(newColor)) {
            // Adds '#' only when none appears anywhere, then Color.parseColor decides. "ff0000"
            // becomes "#ff0000", while "red" becomes "#red", fails, and keeps defaultColor. Null
            // or empty input also keeps it.
            if (!newColor!!.contains("#")) {
                newColor = "#$newColor"
            }
            try {
                // 解析失败时，取默认颜色
                result = Color.parseColor(newColor)
            } catch (e: Exception) {
                ULog.errorWithTag(e.toString())
            }
        }
        return result
    }

    fun getAppResListUrl(): String {
        // Debug builds use the test list unless the developer switch selects online; every other
        // build type gets the online list. Both URLs pass through Constants.server.
        return if (BuildInfo.isDebug && !SharedPreferencesManager.requireInstance()
                        .getDevOnlineConfigSwitcher()) {
            Constants.server("https://m-test.shop.example/appResList/app.txt")
        } else
            return Constants.server("https://www.shop.example/appResList/app.txt")
    }

    fun shareImagesToQq(
            shareParam: ShareParam,
            activity: Activity,
            resultListener: BaseIUiListener,
    ) {
        // Stops with a message when isQQInstalled is false. Nothing is shared when imgList is
        // null.
        if (!TencentHelper.instance.isQQInstalled()) {
            MsgUtil.showShortMessage(activity, "您还没有安装QQ")
            return
        }
        if (shareParam.imgList != null) {
            val pathList = ArrayList<String>()
            // The title is empty, so the text is " content url" with a leading space, or just the
            // url when content is empty.
            val content = joinShareText("", shareParam.content, shareParam.targetUrl)
            for (url in shareParam.imgList!!) {
                // Maps each image URL to a cached file name by turning '/' into '_' and dropping
                // ':', the same mapping saveBytesToFile uses, so the images must already have been
                // saved there.
                val fileName = url.replace("/", "_").replace(":", "")
                pathList.add(FileUtils.getDataPath(Constants.cacheDirName) + fileName)
            }
            TencentHelper.instance
                    .publishToQzone(activity, content, pathList, resultListener)
        }
    }

    val oaidOrImei: String?
        get() {
            val spm = SharedPreferencesManager.requireInstance()
            // Returns null until the OAID initialization flag is set, so early callers get no id
            // at all. After that, a non-empty stored OAID wins over the stored IMEI.
            if (!spm.isOaidInitializationComplete) {
                ULog.info("oaid hasn't been initialized, wait")
                return null
            }
            // oaid
            val deviceOaid = spm.getDeviceOaid()
            if (!TextUtils.isEmpty(deviceOaid)) {
                return deviceOaid
            }
            val result = CommonSharedPreferenceManager.getInstance().imei
            ULog.info("oaid is null, get imei: $result")
            return result
        }

    fun checkDeviceIdChanged(lastDeviceId: String?) {
        // Only runs for a logged-in user without sales user info. A non-empty server device id
        // that differs from the current OAID or IMEI triggers refreshUserToken, which logs the
        // user out. An empty current id, e.g. OAID not yet initialized, skips the check.
        val spm = SharedPreferencesManager.requireInstance()
        // 没有商户号才会校验
        if (spm.getSalesUserInfo() == null && spm.getUserInfo() != null) {
            if (!TextUtils.isEmpty(lastDeviceId)) {
                val deviceId = getInstance().oaidOrImei
                if (!TextUtils.isEmpty(deviceId) && !TextUtils.equals(deviceId, lastDeviceId)) {
                    refreshUserToken()
                }
            }
        }
    }

    /**
     * Handles the update dialog callbacks. onInstallClick installs an APK already on disk, passing info.md5;
     * otherwise it starts a download named versionName + ".apk". The dialog closes either way.
     */
    private class AppUpdateStatus : AppUpdateStatusInterface {
        override fun onInstallClick(dialog: DialogInterface, info: AutoUpdateInfo, apkFile: File?) {
            // 如果安装包已经下载完毕，跳过下载步骤
            if (apkFile == null || !apkFile.exists()) {
                val iconLogoWhiteRes = R.drawable.icon_logo_white
                val apkName: String = info.versionName + ".apk"
                AppUpdateUtil.getInstanceLazy().startDownload(
                        info,
                        apkName,
                        DoduoApplication.getInstance().context as Context,
                        DoduoApplication.getInstance().context.resources.getString(R.string.app_name),
                        iconLogoWhiteRes,
                        BuildInfo.isDebug
                )
            } else {
                AppUpdateUtil.getInstanceLazy()
                        .installApk(apkFile, (DoduoApplication.getInstance().context as Context), info.md5)
            }
            dialog.dismiss()
        }

        override fun onUpdateCancel(dialog: DialogInterface, info: AutoUpdateInfo) {
            dialog.dismiss()
        }

        override fun onDownloadingChanged(downloading: Boolean) {
            // Stores whether AppUpdateUtil reports a download in progress.
            SharedPreferencesManager.requireInstance()
                    .setUpdateDownloading(downloading)
        }
    }

    fun openUrlInBrowser(activity: Activity, url: String?) {
        // Any app that handles ACTION_VIEW for the URI may open it; startActivity throws
        // ActivityNotFoundException when none does.
        if (TextUtils.isEmpty(url)) {
            return
        }
        val webUri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, webUri)
        activity.startActivity(intent)
    }

    fun sendSms(context: Context, message: String) {
        // The bare "smsto:" URI opens a messaging app with no recipient, with the text prefilled
        // through the sms_body extra.
        val smsIntent = Intent(
                Intent.ACTION_SENDTO, Uri.parse("smsto:")
        )
        smsIntent.putExtra("sms_body", message)
        context.startActivity(smsIntent)
    }

    fun getPrimaryUrl(): String {
        val primaryUrl: String
        val spm = SharedPreferencesManager.requireInstance()
        // Release builds prefer the Launa base URL stored by queryMetaData over
        // Constants.onlinePrimaryUrl. Other builds ignore it and choose online or test by the
        // developer switch.
        primaryUrl = if (BuildInfo.isRelease) {
            if (!TextUtils.isEmpty(spm.getLaunaBaseUrl())) spm.getLaunaBaseUrl()!! else Constants.onlinePrimaryUrl
        } else if (SharedPreferencesManager.requireInstance()
                        .getDevOnlineConfigSwitcher()) {
            Constants.onlinePrimaryUrl
        } else {
            Constants.testPrimaryUrl
        }
        return primaryUrl
    }

    fun handleDeepLink(mActivity: BaseActivity?, uri: Uri?, requestCode: Int) {
        // Host "weex" opens WeexActivity for the page named in the name query parameter, passing
        // jsonParam as initParams, and does nothing without name. Any other host opens
        // MainActivity at the stored home page path and finishes the calling activity; only the
        // weex branch keeps the calling activity open.
        if (mActivity == null || uri == null) return
        if (uri.host == "weex") {
            val pageId = uri.getQueryParameter("name")
            if (pageId != null) {
                val bundle = Bundle()
                bundle.putString("pageId", pageId)
                val jsonParam = uri.getQueryParameter("jsonParam")
                if (jsonParam != null) {
                    bundle.putString("initParams", jsonParam)
                }
                val intent = Intent(mActivity, WeexActivity::class.java)
                intent.putExtras(bundle)
                mActivity.startActivityForResult(intent, requestCode)
                mActivity.overridePendingTransition(
                        R.anim.slide_in_right,
                        R.anim.activity_close_enter
                )
            }
        } else {
            val bundle = Bundle()
            val spm = SharedPreferencesManager.requireInstance()
            val pageId = spm.getHomePagePath()
            putPageId(bundle, pageId)
            val intent = Intent(mActivity, MainActivity::class.java)
            intent.putExtras(bundle)
            mActivity.startActivityForResult(intent, requestCode)
            mActivity.overridePendingTransition(
                    R.anim.slide_in_right,
                    R.anim.activity_close_enter
            )
            mActivity.finish()
        }
    }

    fun isSha1Match(mContext: Context, appCurrentSha: String?): Boolean {
        // Returns true when no expected value is configured; queryMetaData stores that value from
        // preventRepack.
        if (appCurrentSha.isNullOrEmpty()) {
            // 未配置应用合法 SHA1 指纹
            return true
        }
        val sha1List = getSignatureSha1List(mContext)
        for (sha1 in sha1List) {
            // 比较真实 SHA1 指纹的 md5 编码
            if (appCurrentSha.lowercase() != Md5Utils.getMD5Str(sha1).lowercase()) {
                return false
            }
        }
        return true
    }

    fun setStatusBarColor(activity: Activity?, color: String?) {
        if (activity != null) {
            // A null activity does nothing and a null color becomes "#f8f8f8". On API 23 and above
            // the parsed color is used, falling back to R.color.black_0 when parsing fails; below
            // 23, black_0 is always used.
            val newColor = color ?: "#f8f8f8"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val toolBarColor = parseColorOrDefault(
                        activity.resources.getColor(R.color.black_0), newColor)
                StatusBarCompat.setStatusBarColor(activity, toolBarColor)
            } else {
                StatusBarCompat.setStatusBarColor(activity, activity.resources.getColor(R.color.black_0))
            }
        }
    }

    fun checkCameraPermission(
            mContext: Context,
            needDialog: Boolean = true
    ): Boolean {
        // 拍照权限
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Only checks, never requests the permission. When it is missing, the optional
            // single-button explanation is shown and false is returned.
            if (needDialog) {
                MsgUtil.confirmWithoutCancel(mContext, "您没有授予APP使用相机的权限，无法使用该页面，请授予" +
                        "相应权限使用") { dialog, _ ->
                    dialog.dismiss()
                }
            }
            return false
        }
        return true
    }

    fun updateLaunaUserInfo() {
        // Stores the whole user info as JSON and, separately, rmEmployeeName, which
        // getLaunaUserName reads first. A failure only logs a non-empty errorMsg.
        Net.subscribeSimpleSingle(Net.createService(UserApi::class.java, true, "fauna").querySqlinkUserInfo(),
                object : SimpleSingleObserver<Result<SqlinkUserInfo?>>() {
                    override fun onResult(result: Result<SqlinkUserInfo?>) {
                        super.onResult(result)
                        if (result.success && result.data != null) {
                            val gson = Gson()
                            val data = result.data
                            val spm = SharedPreferencesManager.requireInstance()
                            spm.setLaunaUser(gson.toJson(data))
                            spm.setRmEmployeeName(data!!.rmEmployeeName)
                        } else {
                            if (!TextUtils.isEmpty(result.errorMsg)) {
                                ULog.errorWithTag(result.errorMsg)
                            }
                        }
                    }
                })
    }

    fun formatAddress(
            provinceName: String?,
            cityName: String?,
            districtName: String?,
            streetName: String?,
            detailAddress: String?,
            isShowDetailAddress: Boolean = false
    ): String {
        // Province and city must both be non-empty; otherwise only the detail, if requested, is
        // returned. For the four municipalities the province equals the city and is left out:
        // ("上海","上海","浦东新区",null) gives "上海市浦东新区". Others get suffixes: ("广东","广州","天河区",null)
        // gives "广东省广州市天河区".
        val isMunicipality = municipalities.contains(provinceName)
        val sb = StringBuilder()
        if (!TextUtils.isEmpty(provinceName) && !TextUtils.isEmpty(cityName)) {
            if (isMunicipality) {
                sb.append(cityName)
                sb.append("市")
                sb.append(districtName)
                sb.append(streetName)
            } else {
                sb.append(provinceName)
                sb.append("省")
                sb.append(cityName)
                sb.append("市")
                sb.append(districtName)
                sb.append(streetName)
            }
        }
        if (isShowDetailAddress) {
            sb.append(detailAddress)
        }
        // A null district, street or detail would be appended as the text "null"; removing every
        // "null" occurrence drops them from the result.
        return Regex("null").replace(sb.toString(), "")
    }

    fun checkSqFinanceAccount() {
        // A failed or empty response leaves the stored credit data unchanged.
        Net.subscribeSimpleSingle(Net.createService(WalletApi::class.java, true, "fauna").getCreditInfo(),
                object : SimpleSingleObserver<Result<CreditInfo?>>() {
                    override fun onResult(result: Result<CreditInfo?>) {
                        super.onResult(result)
                        if (!result.success || result.data == null) {
                            return
                        }
                        val spm = SharedPreferencesManager.requireInstance()
                        // Only an empty value or the exact text "0.00" counts as no credit account
                        // and clears the stored credit info; "0" or "0.0" count as credit.
                        // Otherwise every credit field is copied and isCreditUser is set to "Y".
                        if (TextUtils.isEmpty(result.data!!
                                        .availableCredit) || result.data!!.availableCredit == "0.00") {
                            spm.isSqFinanceAccountCheckSuccess = false
                            spm.clearCreditAccountInfo()
                        } else {
                            spm.isSqFinanceAccountCheckSuccess = true
                            spm.creditAvailableCredit = result.data!!
                                    .availableCredit
                            spm.creditCardStatus = result.data!!.cardStatus
                            spm.creditAssetAccountId = result.data!!
                                    .assetAccountId
                            spm.sqBillPayToken = result.data!!.sqBillToken
                            spm.debitCardNo = result.data!!.debitCardNo
                            spm.bindCardType = result.data!!.bindCardType
                            spm.isCreditUser = "Y"
                        }
                    }
                })
    }

    fun callPhone(mActivity: Activity, mobilePhone: String?) {
        if (!TextUtils.isEmpty(mobilePhone)) {
            // Dashes are removed for the tel: URI, while the confirm message shows the number as
            // given. ACTION_DIAL only opens the dialer, so no call permission is needed.
            val phoneNumber = mobilePhone!!.replace("-", "")
            val message = "确认要拨打电话：$mobilePhone"
            MsgUtil.confirm(mActivity, message) { dialog, _ ->
                val dialIntent = Intent(
                        Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber")
                )
                mActivity.startActivity(dialIntent)
                dialog.dismiss()
            }
        }
    }

    fun share(
            context: Context,
            shareUrl: String,
            titleStr: String,
            descriptionStr: String,
            imgUrlStr: String,
            scene: Int
    ) {
        // An empty share URL stops with a message. An empty title or description falls back to
        // text built from the app name.
        if (TextUtils.isEmpty(shareUrl)) {
            MsgUtil.showShortMessage(context, "分享链接为空")
            return
        }
        val title = if (TextUtils.isEmpty(titleStr)) context
                .resources
                .getString(R.string.app_name_share) else titleStr
        val content = if (TextUtils.isEmpty(descriptionStr)) "我用" + context.resources.getString(
                R.string.app_name) + "馆分享了东西给你，快去看看吧！" else descriptionStr
        // gif 图片不作为分享缩略图
        val imgUrl = if (BaseGlideBuilder.instance.isLoadGif(imgUrlStr)) "" else imgUrlStr
        // GIF URLs become "", and Constants.shareImageSuffix is appended in every case before the
        // bitmap load. ShareImageTarget sends the share when the load ends, using a bundled icon
        // if the load fails.
        GlideUtil.instance.loadImage(null, imgUrl + Constants.shareImageSuffix,
                BaseGlideBuilder.TYPE_BITMAP, null, ShareImageTarget(shareUrl, title, content, scene, context))
    }

    fun shareByType(
        context: Context,
        shareUrl: String,
        titleStr: String,
        descriptionStr: String,
        imgUrl: String,
        scene: Int,
        type: String
    ) {
        // Only "wechat" and "dingtalk" are handled; an empty or any other type does nothing.
        if (TextUtils.isEmpty(type)) {
            return
        }

        if (TextUtils.equals(type, "wechat")) {
            share(context, shareUrl, titleStr, descriptionStr, imgUrl, scene)
        } else if (TextUtils.equals(type, "dingtalk")) {
            DingTalkHelper.initApi(context)
            if (TextUtils.isEmpty(shareUrl)) {
                MsgUtil.showShortMessage(context, "分享链接为空")
                return
            }
            val title = if (TextUtils.isEmpty(titleStr)) context
                .resources
                .getString(R.string.app_name_share) else titleStr
            val content = if (TextUtils.isEmpty(descriptionStr)) "我用示例APP分享了东西给你，快去看看吧！" else descriptionStr
            // The dingtalk branch passes imgUrl unchanged, without the GIF filter or image suffix
            // that share applies.
            DingTalkHelper.shareWebpage(context, shareUrl, title, content, imgUrl)
        }
    }

    fun queryMetaData() {
        Net.subscribeSimpleSingle(Net.createService(AppMetaApi::class.java, true, "fauna").getMetaData(),
                object : SimpleSingleObserver<Result<MetaDataInfo>>() {
                    override fun onResult(result: Result<MetaDataInfo>) {
                        // A failed or empty response changes nothing. Most keys below are cleared
                        // first and set only when present, so a value the server omits removes the
                        // old one.
                        super.onResult(result)
                        if (!result.success || result.data == null) {
                            return
                        }
                        val metaDataInfo = result.data!!
                        TextUtils.isEmpty(metaDataInfo.cmdImUserName)
                        // The HTTPS switch is applied only in release builds: "ON" in any letter
                        // case sets it, and any other value clears it.
                        if (BuildInfo.isRelease) {
                            if (!TextUtils.isEmpty(metaDataInfo.newHttpsSwitch)
                                    && "ON".equals(metaDataInfo.newHttpsSwitch, true)) {
                                SharedPreferencesManager.requireInstance().setUseHttps(true)
                            } else {
                                SharedPreferencesManager.requireInstance().clearUseHttps()
                            }
                        }
                        val spm = SharedPreferencesManager.requireInstance()
                        spm.clearLaunaBaseUrl()
                        if (!TextUtils.isEmpty(metaDataInfo.sqlinkBaseUrl)) {
                            // Stored with a trailing slash so paths can be appended;
                            // getPrimaryUrl, getServerHost and getLaunaServerUrl read it back.
                            val sqlinkBaseUrl = if (metaDataInfo.sqlinkBaseUrl!!.endsWith("/"))
                                metaDataInfo.sqlinkBaseUrl else metaDataInfo.sqlinkBaseUrl + "/"
                            spm.setLaunaBaseUrl(sqlinkBaseUrl)
                        }
                        spm.clearUploadPhotoType()
                        if (isNotEmptyList(metaDataInfo.uploadPhotoType)) {
                            spm.setUploadPhotoType(Gson().toJson(metaDataInfo.uploadPhotoType))
                        }
                        // In debug builds the lianlian env is always overwritten, with "" when the
                        // server omits it.
                        if (BuildInfo.isDebug) {
                            spm.clearLianlianEnv()
                            spm.setLianlianEnv(metaDataInfo.lianlianEnv ?: "")
                        }
                        if (metaDataInfo.netErrorCallbackUrl.isNotNull()) {
                            spm.setNetErrorCallbackUrl(metaDataInfo.netErrorCallbackUrl)
                        } else {
                            spm.clearNetErrorCallbackUrl()
                        }
                        // 网络超时配置，同时取最大值作为 weex 请求默认超时
                        val timeoutMap = HashMap<String, Long>()
                        // Only non-zero timeouts enter the map, and the largest becomes the weex
                        // default: connect 5000, read 15000 and write 10000 give 15000. A negative
                        // connect timeout enters the map but not the maximum. With no timeouts
                        // set, 0 is passed on.
                        var maxTimeout = 0L
                        if (metaDataInfo.netConnectTimeoutMillis.isNotZero()) {
                            val connectTimeout = metaDataInfo.netConnectTimeoutMillis!!
                            timeoutMap["netConnectTimeoutMillis"] = connectTimeout
                            if (connectTimeout > 0L) {
                                maxTimeout = connectTimeout
                            }
                        }
                        if (metaDataInfo.netReadTimeoutMillis.isNotZero()) {
                            val readTimeout = metaDataInfo.netReadTimeoutMillis!!
                            timeoutMap["netReadTimeoutMillis"] = readTimeout
                            if (readTimeout > maxTimeout) {
                                maxTimeout = readTimeout
                            }
                        }
                        if (metaDataInfo.netWriteTimeoutMillis.isNotZero()) {
                            val writeTimeout = metaDataInfo.netWriteTimeoutMillis!!
                            timeoutMap["netWriteTimeoutMillis"] = writeTimeout
                            if (writeTimeout > maxTimeout) {
                                maxTimeout = writeTimeout
                            }
                        }
                        WXStreamModule.setDefaultTimeout(maxTimeout.toInt())
                        // Net receives only the keys present in the map.
                        Net.applyTimeoutConfig(timeoutMap)
                        spm.setWeexFilesBundleDownloadUrl(metaDataInfo.weexFileListRequestUrl)
                        if (metaDataInfo.logFileExpireDuration.isNotZero()) {
                            spm.setLogFileExpireDuration(metaDataInfo.logFileExpireDuration)
                        }
                        // Accepts both showFloatButton and showFLoatButton, with the first taking
                        // precedence; with neither, the stored flag is cleared.
                        val showFloatButton = metaDataInfo.showFloatButton ?: metaDataInfo.showFLoatButton
                        if (showFloatButton != null) {
                            spm.setShowFloatButton(showFloatButton)
                        } else {
                            spm.clearShowFloatButton()
                        }
                        IconFontUtil.update(metaDataInfo.iconFileUrl, metaDataInfo.iconFontName)
                        // May log the user out; see checkDeviceIdChanged.
                        checkDeviceIdChanged(metaDataInfo.lastDeviceId)
                        // Defaults when omitted: conversion off ("N") and logging on ("Y").
                        // transformScanResult and reportHalfWidthScanResult read these.
                        spm.setTransformHalfWidth(metaDataInfo.toHalfWidth ?: "N")
                        spm.setTransformHalfWidthLog(metaDataInfo.toHalfWidthLog ?: "Y")
                        spm.clearMemorialDay()
                        if (TextUtils.equals(metaDataInfo.memorialDay, "Y")) {
                            spm.setMemorialDay(true)
                        }
                        spm.clearWsConfig()
                        // The prefix and the host taken from its URI are both cleared first and
                        // set only when a prefix is sent.
                        if (!TextUtils.isEmpty(metaDataInfo.wsPrefix)) {
                            spm.setWsPrefix(metaDataInfo.wsPrefix)
                            val uri = Uri.parse(metaDataInfo.wsPrefix)
                            if (uri != null) {
                                spm.setWsHostName(uri.host)
                            }
                        }
                        val privacyVersion = spm.getPrivacyVersion()
                        // A missing stored privacy version is seeded with the installed
                        // versionCode.
                        if (privacyVersion.isNull()) {
                            spm.setPrivacyVersion(BuildInfo.versionCode.toString())
                        }
                        // 隐私协议版本升级后需要重新同意
                        if (!TextUtils.isEmpty(metaDataInfo.privacyVersion)) {
                            try {
                                // Numeric comparison: stored 3 and server 4 revoke consent and
                                // store 4. A non-numeric value throws and is caught, leaving both
                                // unchanged.
                                if (privacyVersion!!.toInt() < metaDataInfo.privacyVersion!!.toInt()) {
                                    spm.setPrivacyAgreed(false)
                                    spm.setPrivacyVersion(metaDataInfo.privacyVersion)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        if (!TextUtils.isEmpty(metaDataInfo.adSwitch)) {
                            // Upper-cased with Locale.ROOT so the device locale cannot change the
                            // letters; "on" is stored as "ON".
                            SharedPreferencesManager.requireInstance().setAdSwitch(
                                    metaDataInfo.adSwitch!!.uppercase(Locale.ROOT))
                        }
                        // Always passed on, whatever preventRepack holds; isSha1Match later checks
                        // against it.
                        SharedPreferencesManager.requireInstance().setAppCurrentSha(metaDataInfo.preventRepack)
                    }
                })
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun getNetworkSpeed(): HashMap<String, Int> {
        // Both keys are always present. Each value is -1 when there is no active network, and
        // otherwise the link's estimated bandwidth in kbps from NetworkCapabilities.
        val connectivityManager = DoduoApplication.getInstance()
                .context.getSystemService(
                Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
        // 未连接网络，或处于飞行模式时，activeNetwork 为 null
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        var downstreamSpeed = -1
        var upstreamSpeed = -1
        if (capabilities != null) {
            // downstream 下行
            downstreamSpeed = capabilities.linkDownstreamBandwidthKbps
            // upstream 上行
            upstreamSpeed = capabilities.linkUpstreamBandwidthKbps
            ULog.debug("network speed, downstreamSpeed: $downstreamSpeed, upstreamSpeed: $upstreamSpeed")
        } else {
            ULog.debug("network speed, airplane mode")
        }
        val hashMap = HashMap<String, Int>()
        hashMap["downstreamSpeed"] = downstreamSpeed
        hashMap["upstreamSpeed"] = upstreamSpeed
        return hashMap
    }

    fun shareWebPageToQQ(
            context: Activity?,
            shareTitle: String,
            descriptionStr: String,
            targetUrl: String,
            imageUrl: String,
            resultListener: BaseIUiListener
    ) {
        var title = shareTitle
        var desc = descriptionStr
        // An empty target URL stops with a message. An empty title falls back to the share app
        // name, or "" for a null activity; an empty description falls back to a fixed text.
        if (TextUtils.isEmpty(targetUrl)) {
            MsgUtil.showShortMessage(context, "分享链接为空")
            return
        }
        if (TextUtils.isEmpty(shareTitle)) {
            title = context?.resources?.getString(R.string.app_name_share) ?: ""
        }
        if (TextUtils.isEmpty(descriptionStr)) {
            desc = "我用示例APP分享了东西给你，快去看看吧！"
        }
        // Descriptions longer than 50 characters are cut to their first 50, so 80 characters
        // become 50.
        if (desc.length > 50) {
            desc = desc.substring(0, 50)
        }
        TencentHelper.instance
                .shareToQQByType(context!!, 1, targetUrl, title, desc, imageUrl, "imageUrl",
                        context.resources.getString(R.string.app_name), resultListener)
    }

    fun shareImagesToQqList(
            activity: Activity,
            targetUrl: String,
            shareTitle: String,
            description: String,
            imgList: ArrayList<String>?,
            resultListener: BaseIUiListener,
    ) {
        var title = shareTitle
        var desc = description
        // Same fallbacks and 50-character cap as shareWebPageToQQ, except that a null or empty
        // image list also stops with a message.
        if (TextUtils.isEmpty(targetUrl)) {
            MsgUtil.showShortMessage(activity, "分享链接为空")
            return
        }
        if (imgList == null || imgList.size == 0) {
            MsgUtil.showShortMessage(activity, "分享的图片不能为空")
            return
        }
        if (TextUtils.isEmpty(title)) {
            title = activity.resources.getString(R.string.app_name_share)
        }
        if (TextUtils.isEmpty(desc)) {
            desc = "我用示例APP分享了东西给你，快去看看吧！"
        }
        if (desc.length > 50) {
            desc = desc.substring(0, 50)
        }
        TencentHelper.instance
                .shareWebPageToQzone(activity, targetUrl, title, desc, imgList, resultListener)
    }

    fun getPcUserAgent(): String {
        val size = Constants.pcUserAgent.size
        // nextInt(size) yields 0 to size-1, so each entry is equally likely; an empty list makes
        // it throw IllegalArgumentException.
        val random = Random().nextInt(size)
        ULog.info("getPCUserAgent, random: $random")
        return if (random < size) {
            Constants.pcUserAgent[random]
        } else {
            Constants.pcUserAgent[0]
        }
    }

    fun getServerPathUrl(): String {
        // Release builds prefix Constants.serverPath with the online web server host without its
        // scheme; other builds return the path alone.
        return if (BuildInfo.isRelease) getHostWithoutScheme() + Constants.serverPath else Constants.serverPath
    }

    /**
     * A scanned QR login (a url holding getServerPathUrl()) that the user confirmed: the url tells
     * the server, which logs the web page that shows the code in as this user.
     */
    fun confirmQrLogin(activity: Activity, url: String) {
        Net.subscribeSimpleSingle(Net.createService(UserApi::class.java, true, "fauna").fetchUrl(url),
                object : SimpleSingleObserver<Result<Any>>() {
                    override fun onResult(result: Result<Any>) {
                        // On failure the server's errorMsg is shown as is.
                        MsgUtil.showShortMessage(activity, if (result.success) "登录成功" else result.errorMsg)
                    }
                })
    }

    fun checkUrlValid(url: String?, from: String): Boolean {
        // Every rejection is also sent to reportNetError, with from as requestUrl and the reason
        // in extra. The checks run in order: null or empty, empty after removeWhitespace, no valid
        // scheme before ':', and a scheme other than http or https.
        if (url.isNullOrEmpty()) {
            val param = NetErrorRequestParam().apply {
                errorType = "native"
                requestUrl = from
                currentTimeMills = System.currentTimeMillis()
                extra = "response boy is null or empty"
            }
            getInstance().reportNetError(param)
            return false
        }
        // The shadowing url holds the whitespace-removed text, and all index work below uses it.
        val url = url.removeWhitespace()
        if (url.isEmpty()) {
            val param = NetErrorRequestParam().apply {
                errorType = "native"
                requestUrl = from
                currentTimeMills = System.currentTimeMillis()
                extra = "response boy after trim blank is empty"
            }
            getInstance().reportNetError(param)
            return false
        }

        val inputLen = url.length
        val pos = skipLeadingWhitespace(url, 0, inputLen)
        val limit = skipTrailingWhitespace(url, pos, inputLen)
        val end = findSchemeEnd(url, pos, limit)
        if (end == -1) {
            val param = NetErrorRequestParam().apply {
                errorType = "native"
                requestUrl = from
                currentTimeMills = System.currentTimeMillis()
                extra = "\"Expected URL scheme 'http' or 'https' but no colon was found\", url is [$url]"
            }
            getInstance().reportNetError(param)
            return false
        }
        if (!url.regionMatches(pos, "https:", 0, 6, true) &&
                !url.regionMatches(pos, "http:", 0, 5, true)) {
            val param = NetErrorRequestParam().apply {
                errorType = "native"
                requestUrl = from
                currentTimeMills = System.currentTimeMillis()
                extra = ("Expected URL scheme 'http' or 'https' but was '"
                        + url.substring(0, end) + "', url is ["
                        + url + "]")
            }
            getInstance().reportNetError(param)
            return false
        }
        return true
    }

    fun shareFileToWechat(context: Context, filePath: String, titleStr: String,
                          descriptionStr: String, scene: Int, callback: TransferActivity.FinishActivityCallback?) {
        // Only checks that the path is non-empty, not that the file exists.
        if (TextUtils.isEmpty(filePath)) {
            MsgUtil.showShortMessage(context, "分享的文件不存在")
            return
        }
        var title = titleStr
        if (TextUtils.isEmpty(titleStr)) {
            title = context.resources.getString(R.string.app_name_share)
        }
        val newDescriptionStr = if (TextUtils.isEmpty(descriptionStr)) "我用" + context.resources.getString(
                R.string.app_name) + "分享了东西给你，快去看看吧！" else descriptionStr
        WeChatHelper.shareImageFile(context, title, newDescriptionStr, scene, filePath)
        // onFinish runs right after shareImageFile returns.
        callback?.onFinish()
    }

    fun getWebServerUrl(): String {
        val result: String
        val spm = SharedPreferencesManager.requireInstance()
        if (BuildInfo.isRelease) {
            result = Constants.onlineWebServerUrl
        } else {
            val devServerAddress = spm.getDevServiceAddress()
            if (devServerAddress.contains(":")) {
                val split = devServerAddress.split(":").toTypedArray()
                if (split[1].contains("443")) {
                    return "http://" + split[0] + "/fauna/"
                }
            }
            val address = if (!devServerAddress.endsWith("/")) "$devServerAddress/" else devServerAddress
            result = "http://" + address
        }
        return result
    }

    fun getServerUrl(): String {
        val result: String
        // Release builds always use the online URL; other builds follow the developer switch.
        if (BuildInfo.isRelease) {
            result = Constants.onlineServerUrl
        } else {
            result = if (SharedPreferencesManager.requireInstance().getDevOnlineConfigSwitcher()) {
                Constants.onlineServerUrl
            } else {
                Constants.testServerUrl
            }
        }
        return result
    }

    /**
     * The fauna server's scheme and host (with any port), without the path, e.g.
     * "https://www.store.example".
     */
    fun getBaseUrl(): String {
        val uri = Uri.parse(getServerUrl())
        return "${uri.scheme}://${uri.authority}"
    }

    fun getServerHost(): String {
        val defaultHost = if (BuildInfo.isRelease) {
            Constants.onlineHost
        } else if (SharedPreferencesManager.requireInstance().getDevOnlineConfigSwitcher()) {
            Constants.onlineHost
        } else {
            Constants.testHost
        }
        var baseUrl = SharedPreferencesManager.requireInstance().getLaunaBaseUrl()
        if (TextUtils.isEmpty(baseUrl)) {
            return defaultHost
        }
        if (baseUrl!!.startsWith("http://")) {
            baseUrl = baseUrl.replace("http://", "")
        } else if (baseUrl.startsWith("https://")) {
            baseUrl = baseUrl.replace("https://", "")
        }
        return baseUrl.split("/")[0].split(":")[0]
    }

    /** The last located address (province, city, district, street), e.g. for photo watermarks. */
    fun getAddress(): String {
        val spm = SharedPreferencesManager.requireInstance()
        return spm.getProvince() + spm.getCity() + spm.getDistrict() + spm.getStreet()
    }

    /** Folder for camera photos, ending with a separator. */
    fun getPhotoDir(): String = FileUtils.getDataPath("photos")

    fun getLaunaUserName(): String? {
        val spm = SharedPreferencesManager.requireInstance()
        val rmEmployeeName = spm.getRmEmployeeName()
        // The cached name wins. Otherwise the name is parsed from the stored Launa user JSON and
        // cached for next time. Returns null when neither source has it or the JSON cannot be
        // parsed.
        if (rmEmployeeName != null) {
            return rmEmployeeName
        }
        val launaUser = spm.getLaunaUser() ?: return null
        val userMap: Map<String, Any?>? = try {
            Gson().fromJson(launaUser, object : TypeToken<Map<String, Any?>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (userMap == null) {
            return null
        }
        // A missing or null rmEmployeeName returns null and caches nothing.
        val name = userMap["rmEmployeeName"]?.toString() ?: return null
        SharedPreferencesManager.requireInstance().setRmEmployeeName(name)
        return name
    }

    fun getLaunaServerUrl(): String {
        val result: String
        val spm = SharedPreferencesManager.requireInstance()
        if (BuildInfo.isRelease) {
            // Release builds use the stored Launa base URL, falling back to the online constant.
            result = if (!TextUtils.isEmpty(spm.getLaunaBaseUrl())) spm.getLaunaBaseUrl()!! else Constants.onlineLaunaUrl
        } else {
            var devServerAddress = if (!TextUtils.isEmpty(spm.getLaunaDevServiceAddress())) spm.getLaunaDevServiceAddress()!!
            else if (!TextUtils.isEmpty(spm.getLaunaBaseUrl())) spm.getLaunaBaseUrl()!!
            else Constants.devLaunaUrl
            if (devServerAddress.startsWith("http://")) {
                devServerAddress = devServerAddress.replace("http://", "")
            } else if (devServerAddress.startsWith("https://")) {
                devServerAddress = devServerAddress.replace("https://", "")
            }
            if (devServerAddress.contains(":")) {
                val split = devServerAddress.split(":").toTypedArray()
                if (split[1].contains("443")) {
                    return "http://" + split[0] + "/launa/"
                }
            }
            val address = if (!devServerAddress.endsWith("/")) "$devServerAddress/" else devServerAddress
            result = "http://" + address
        }
        return result
    }

    fun getUploadPhotoType(uploadType: String? = "default"): UploadPhotoType {
        // Returns a fresh UploadPhotoType when nothing is stored, when the stored JSON cannot be
        // parsed, or when no entry's uploadType equals the argument ("default" unless given).
        val uploadPhotoType = SharedPreferencesManager.requireInstance().getUploadPhotoType()
        if (TextUtils.isEmpty(uploadPhotoType)) {
            return UploadPhotoType()
        }
        var uploadTypes: ArrayList<UploadPhotoType> = ArrayList()
        try {
            uploadTypes = Gson().fromJson(
                    uploadPhotoType,
                    object : TypeToken<ArrayList<UploadPhotoType>>() {}.type
            )
        } catch (e: JsonParseException) {
            ULog.warning(e.message)
        }
        if (uploadTypes.isEmpty()) {
            return UploadPhotoType()
        }
        return uploadTypes.firstOrNull { uploadType == it.uploadType }
                ?: UploadPhotoType()
    }

    fun updateFaunaUserInfo(callback: JSCallback?, needCallback: Boolean) {
        Net.subscribeSimpleSingle(Net.createService(UserApi::class.java, true, "fauna")
                .queryUserInfo(), object : SimpleSingleObserver<Result<Any>>() {
            override fun onResult(result: Result<Any>) {
                // Only forwards result.data to the weex callback when needCallback is true;
                // nothing is stored here.
                super.onResult(result)
                if (needCallback) {
                    callback?.invoke(result.data)
                }
            }
        })
    }

    fun queryUpdateData(mActivity: BaseActivity?, showDialog: Boolean) {
        // A null activity skips the request.
        if (mActivity == null) {
            return
        }
        Net.subscribeSimpleSingle(Net.createService(AppApi::class.java, true, "fauna")
                .getUpdateAppConfig(), object : SimpleSingleObserver<Result<AutoUpdateInfo>>() {
            override fun onResult(result: Result<AutoUpdateInfo>) {
                super.onResult(result)
                val info = result.data
                // On failure the server message is shown only with showDialog, so the call from
                // initAppData stays silent.
                if (result.success && info != null) {
                    checkAppUpdate(info, mActivity)
                } else if (showDialog && !TextUtils.isEmpty(result.errorMsg)) {
                    mActivity.showToast(result.errorMsg)
                }
            }
        })
    }

    fun saveBytesToFile(data: ByteArray, name: String): Boolean {
        // Returns false without writing when external storage is not mounted or on an IOException.
        if (FileUtils.isSdCardMounted()) {
            // The name is flattened like a URL: "a:b/c.png" becomes "ab_c.png", the same name
            // shareImagesToQq looks for.
            val fileName = if (name.contains("/")) Regex("/").replace(name, "_") else name
            val newFileName = if (name.contains(":")) Regex(":").replace(fileName, "") else fileName
            val path = FileUtils.getDataPath(Constants.cacheDirName) + newFileName
            var stream: BufferedOutputStream? = null
            try {
                val file = File(path)
                if (!file.exists()) {
                    file.createNewFile()
                }
                // FileOutputStream truncates, so an existing file is overwritten from the start.
                stream = BufferedOutputStream(FileOutputStream(file))
                stream.write(data, 0, data.size)
                stream.flush()
                return true
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                if (stream != null) {
                    try {
                        stream.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }
        return false
    }

    /**
     * Replaces the private mService binder of the application context's WifiManager with a dynamic
     * proxy. getConnectionInfo then goes through InvocationHandler, while all other calls reach
     * the real service. Any reflection failure, such as a missing class or field on this platform
     * release, is logged as a warning and leaves WifiManager unchanged.
     */
    @SuppressLint("PrivateApi")
    fun hookWifiManager(tag: String, context: Context) {
        try {
            // 获取被代理的接口
            val iWifiManager =
                    Class.forName("android.net.wifi.IWifiManager")
            val wifiManager = WifiManager::class.java
            // 获取 WifiManager 中 IWifiManager 实例
            val mService = wifiManager.getDeclaredField("mService")
            mService.isAccessible = true
            // 获取 context 中 getSystemService(Context.WIFI_SERVICE) 对象
            val wifiManagerOfContext = (context.applicationContext
                    .getSystemService(Context.WIFI_SERVICE) as WifiManager)
            // The real service is kept inside the handler so forwarded calls still reach it.
            val originalService: Any = mService.get(wifiManagerOfContext)
            // 实例化自定义触发器
            val invocationHandler =
                    InvocationHandler(tag, "getConnectionInfo", originalService)

            // 实例化代理实例
            val mServiceProxy = Proxy.newProxyInstance(
                    iWifiManager.classLoader,
                    arrayOf(iWifiManager),
                    invocationHandler
            )
            // 动态修改被代理实例
            mService[wifiManagerOfContext] = mServiceProxy
            logger.i("InvocationHandler[$tag], wifiManager hook success")
        } catch (e: Exception) {
            ULog.warning("InvocationHandler[$tag], ${e.message}")
        }
    }

    /**
     * 通过反射动态代理修改 WifiManager 中 getConnectionInfo 方法
     */
    inner class InvocationHandler(
            val tag: String,
            val methodName: String,
            val real: Any
    ) : java.lang.reflect.InvocationHandler {
        /**
         * Intercepts only calls named methodName; every call is logged first.
         */
        @Throws(IllegalAccessException::class, InvocationTargetException::class)
        override fun invoke(proxy: Any, method: Method, args: Array<Any>?): Any? {
            logger.i("InvocationHandler[$tag], method invoke, " + method.name)
            // 修改 getConnectionInfo 方法，返回 MAC 地址为空的 WifiInfo
            if (methodName == method.name) {
                // After the first success the cached copy is returned, so later calls skip
                // reflection.
                if (cachedWifiInfo != null) {
                    logger.i("InvocationHandler[$tag], cacheWifiInfo: ${Gson().toJson(cachedWifiInfo)}")
                    return cachedWifiInfo
                }
                var copyWifiInfo: WifiInfo? = null
                try {
                    // A default-constructed WifiInfo with mMacAddress set to "", so apart from the
                    // empty MAC it holds defaults, not the real connection's details. On a
                    // reflection failure, the partly built WifiInfo or null is returned without
                    // being cached, so the next call tries again.
                    copyWifiInfo = WifiInfo::class.java.newInstance()
                    val macAddressField: Field = WifiInfo::class.java.getDeclaredField("mMacAddress")
                    macAddressField.isAccessible = true
                    macAddressField.set(copyWifiInfo, "")

                    cachedWifiInfo = copyWifiInfo
                    logger.i("InvocationHandler[$tag], wifiInfo: ${Gson().toJson(copyWifiInfo)}")
                } catch (e: Exception) {
                    logger.d("InvocationHandler[$tag], invoke exception: ${e.message}")
                }
                return copyWifiInfo
            }
            // 其他方法照常执行
            return try {
                // args is null for methods without parameters, hence the empty array.
                method.invoke(real, *(args ?: arrayOf()))
            } catch (e: InvocationTargetException) {
                // Unwraps the reflective wrapper so callers see the service's own exception.
                throw e.targetException ?: e
            }
        }
    }

    fun insertImageToMediaStore(context: Context, imagePath: String, imageName: String, imageDescription: String): String {
        return try {
            // Returns the content URI string of the new image, or "" when imagePath cannot be
            // opened.
            MediaStore.Images.Media.insertImage(context.contentResolver, imagePath, imageName, imageDescription)
        } catch (e: FileNotFoundException) {
            ""
        }

    }

    fun openWeChat(shareParam: ShareParam, activity: Activity, type: String) {
        // 如果微信未安装，进行提示
        if (!WeChatHelper.isWeChatInstalled()) {
            MsgUtil.showShortMessage(activity, "您还没有安装微信")
            return
        }
        val intent = Intent()
        // Starts the installed app's launcher activity through its explicit component, in a new
        // task.
        val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
        intent.action = Intent.ACTION_MAIN
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.component = cmp
        activity.startActivity(intent)
    }

    @Deprecated("Android 11 deprecated")
    fun isPackageInstalled(context: Context, packageName: String): Boolean {
        // From Android 11 on, package visibility filtering can leave packages out of this list
        // unless the manifest declares them, so false may only mean not visible.
        val manager = context.packageManager
        val pinfo = manager.getInstalledPackages(0)
        val pName: MutableList<String> = ArrayList()
        for (info in pinfo) {
            pName.add(info.packageName)
        }
        return pName.contains(packageName)
    }

    fun formatCardNo(cardNo: String?): String {
        return if (!TextUtils.isEmpty(cardNo)) {
            // Keeps only the last four characters inside card_no_prefix; e.g. "123456789" gives
            // the prefix text with "6789". Four or fewer characters come back unchanged, and null
            // or empty gives "".
            if (cardNo!!.length > 4) {
                context.resources.getString(R.string.card_no_prefix,
                        cardNo.substring(cardNo.length - 4, cardNo.length))
            } else {
                cardNo
            }
        } else {
            ""
        }
    }

    fun isBrand(s: String): Boolean {
        // s must already be lower case, since only Build.BRAND is lowered, using the default
        // locale.
        val brand = Build.BRAND.lowercase(Locale.getDefault())
        return !TextUtils.isEmpty(s) && !TextUtils.isEmpty(brand) && TextUtils.equals(s, brand)
    }

    fun getCardTypeName(cardType: String?): String {
        // Matching is case-sensitive: "2", "DEBIT" or "deposit" mean debit, and "3", "CREDIT" or
        // "credit" mean credit. Anything else, such as "Debit", gives "".
        if (TextUtils.equals("2", cardType) || TextUtils.equals("DEBIT", cardType)
                || TextUtils.equals("deposit", cardType)) {
            return "储蓄卡"
        }
        if (TextUtils.equals("3", cardType) || TextUtils.equals("CREDIT", cardType)
                || TextUtils.equals("credit", cardType)) {
            return "信用卡"
        }
        return ""
    }

    fun isExternalStorageMounted(): Boolean {
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }

    /**
     * 两次点击间隔小于 1 秒视为快速点击
     */
    fun isFastClick(): Boolean {
        val currentTime = System.currentTimeMillis()
        val interval = currentTime - lastClickTime
        // A click 1 to 999 ms after the last accepted one is fast and does not move lastClickTime,
        // so the window runs from the last accepted click. For example, with a click accepted at
        // 1000, clicks at 1500 and 1900 are fast and 2000 is accepted. A gap of 0 or less counts
        // as a normal click.
        if (interval in 1L..999L) {
            return true
        }
        lastClickTime = currentTime
        return false
    }

    fun maskMobilePhone(context: Context, mobilePhone: String?): String {
        // Puts the first three and last four characters into the mobile_phone_with_asterisks
        // template; e.g. "12345678901" gives "123" and "8901". Null or empty gives "", and a
        // non-empty number under four characters makes substring throw.
        return if (!TextUtils.isEmpty(mobilePhone)) {
            context.resources.getString(R.string.mobile_phone_with_asterisks,
                    mobilePhone!!.substring(0, 3),
                    mobilePhone.substring(mobilePhone.length - 4, mobilePhone.length))
        } else {
            ""
        }
    }

    fun initAppData(mActivity: BaseActivity?) {
        // Issues the metadata, both user-info and update requests and the weex file check one
        // after another, without waiting on any result here. The update check shows no failure
        // message.
        queryMetaData()
        updateFaunaUserInfo(null, false)
        updateLaunaUserInfo()
        DoduoWeexDownloadUtil.instance.checkWeexFileServer()
        queryUpdateData(mActivity, false)
    }

    fun openBaiduMap(context: Context, latitude: Double, longitude: Double, storeName: String,
                     descriptionStr: String) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        // Built by plain concatenation with coord_type gcj02, so the coordinates must be GCJ-02.
        // startActivity throws ActivityNotFoundException when no app handles the scheme.
        intent.data = Uri.parse("baidumap://map/navi?location=" + latitude + "," + longitude + "&src="
                + context.resources.getString(R.string.app_name) + "&query=" + storeName + "&coord_type=gcj02")
        context.startActivity(intent)
    }

    fun transformScanResult(scanResult: String?): String {
        // With conversion on ("Y"), returns the half-width form, or "" when that is null, and
        // reports the pair. With it off, returns the scan unchanged (null as ""), while the report
        // still compares a converted copy.
        return if (TextUtils.equals(SharedPreferencesManager.requireInstance().getTransformHalfWidth(), "Y")) {
            val halfWidthResult = scanResult.toHalfWidth() ?: return ""
            reportHalfWidthScanResult(scanResult, halfWidthResult)
            halfWidthResult
        } else {
            reportHalfWidthScanResult(scanResult, null)
            scanResult ?: ""
        }
    }

    fun joinShareText(titleStr: String, descriptionStr: String, url: String): String {
        // Joins with single spaces: ("", "hi", u) gives " hi u" with a leading space, and an empty
        // title and description give u alone.
        return if (!TextUtils.isEmpty(titleStr) || !TextUtils.isEmpty(descriptionStr))
            "$titleStr $descriptionStr $url" else url
    }

    fun openGaodeMap(context: Context, toLat: Double, toLng: Double, toName: String) {
        val intent = Intent()
        // Bound by package to one map app, so startActivity throws ActivityNotFoundException when
        // that app is not installed.
        intent.setPackage("com.autonavi.minimap")
        intent.action = Intent.ACTION_VIEW
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.data = Uri.parse("amapuri://route/plan/?sname=我的位置&dlat=" + toLat + "&dlon=" + toLng
                + "&dname=" + toName + "&dev=0&t=0&sourceApplication="
                + context.resources.getString(R.string.app_name))
        context.startActivity(intent)
    }

    fun getVerifyStatusText(verifyFlowStatus: String?): String {
        // Only "pending" and "fail" have texts; any other status, including null, gives "".
        return if (TextUtils.equals(verifyFlowStatus, "pending")) {
            context.resources.getString(R.string.under_review)
        } else if (TextUtils.equals(verifyFlowStatus, "fail")) {
            context.resources.getString(R.string.verification_fail)
        } else {
            ""
        }
    }

    fun openTencentMap(context: Context, startName: String, toLat: Double, toLng: Double, toName: String) {
        // An empty start name becomes the fixed label; the start coordinate is always
        // CurrentLocation.
        val from = if (TextUtils.isEmpty(startName)) "我的位置" else startName
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse("qqmap://map/routeplan?type=drive&from=" + from + "&fromcoord=CurrentLocation&to="
                + toName + "&tocoord=" + toLat + "," + toLng + "&referer=YOUR_QQMAP_KEY")
        context.startActivity(intent)
    }

    fun openWebPage(activity: Activity, bundle: Bundle, requestCode: Int? = null) {
        // Both branches set lockScreenOrientation to false. Only the branch without a request code
        // adds activityStack "subStack", and only while ActivityStack is in sub-stack mode.
        if (requestCode == null) {
            bundle.putBoolean("lockScreenOrientation", false)
            val intent = Intent(activity, WebPageActivity::class.java)
            intent.putExtras(bundle)
            if (ActivityStack.getInstanceLazy().isSubStackMode()) {
                intent.putExtra("activityStack", "subStack")
            }
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.activity_close_enter)
        } else {
            bundle.putBoolean("lockScreenOrientation", false)
            val intent = Intent(activity, WebPageActivity::class.java)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, requestCode)
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.activity_close_enter)
        }
    }

    fun wakeAppUp() {
        // The date is taken before the request, so a reply that arrives after midnight still
        // records the day the request was sent.
        val date = DateUtils.convertDateToYMD(Date())
        Net.subscribeSimpleSingle(Net.createService(UserTraceApi::class.java, true, "fauna").wakeAppUp(),
                object : SimpleSingleObserver<Result<Any>>() {
                    override fun onResult(result: Result<Any>) {
                        super.onResult(result)
                        if (result.success) {
                            SharedPreferencesManager.requireInstance().setWakeAppUpDay(date)
                        }
                    }
                })
    }

    /**
     * Called when location permission is refused: the stored location goes, consent and session stay.
     */
    fun clearPreferences() {
        SharedPreferencesManager.requireInstance().clearLocation()
    }

    fun copyToClipboard(context: Context, text: String) {
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip has no label.
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, text))
    }

    /**
     * 展示带有二维码的页面
     */
    fun showQrCodeDialog(activity: WeexActivity, shareParam: ShareParam, bitmap: Bitmap) {
        // 创建一个 Dialog
        val dialogView = View.inflate(activity, R.layout.qr_code_dialog_layout, null)

        // Fills the dialog with the goods name, price, main image and the given QR bitmap. Save
        // captures the save_container drawing cache through FileUtils.saveShareBitmap, has a
        // successful file scanned into the gallery, then recycles the capture and closes the
        // dialog.
        val goodsName = dialogView.findViewById<TextView>(R.id.goods_name)

        val goodsImg = dialogView.findViewById<ImageView>(R.id.goods_img)

        val goodsPrice = dialogView.findViewById<TextView>(R.id.goods_price)

        val qrCodeImg = dialogView.findViewById<ImageView>(R.id.qr_code_img)

        val saveBtn = dialogView.findViewById<Button>(R.id.save_btn)

        val linearLayout = dialogView.findViewById<LinearLayout>(R.id.save_container)

        goodsName.text = shareParam.goodsName
        goodsPrice.text = shareParam.goodsPrice
        GlideUtil.instance.loadImage(activity, shareParam.mainImgUrl, goodsImg)
        qrCodeImg.setImageDrawable(BitmapDrawable(bitmap))

        // 获取定义的控件的cache
        linearLayout.isDrawingCacheEnabled = true
        // Enabling the cache makes the drawingCache read at click time return a bitmap of the
        // laid-out container.
        linearLayout.buildDrawingCache()
        // 创建 AlertDialog
        val builder =
                AlertDialog.Builder(activity)
        builder.setView(dialogView)
                .setCancelable(true)
        // 显示 dialog
        val dialog = builder.create()
        saveBtn.setOnClickListener {
            val cache = linearLayout.drawingCache
            val path: String? = FileUtils.saveShareBitmap(cache, shareParam.mainImgUrl)
            if (!path.isNullOrEmpty()) {
                MsgUtil.showShortMessage(activity, "保存成功")
                // 通知相册扫描
                SingleMediaScanner(activity, File(path))
            }
            // Recycled after the save attempt, whether or not it succeeded.
            cache.recycle()
            dialog.dismiss()
        }
        // 触摸屏幕，弹窗消失
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
        // Sized after show(): screen width minus 22f.pxInt, with the height wrapping the content.
        val alertDialogWindow: Window = dialog.window!!
        val params: WindowManager.LayoutParams = alertDialogWindow.attributes
        params.width = (ScreenUtil.getScreenWidth(activity)
                - 22f.pxInt)
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window!!.attributes = params
    }

    fun showPushDialog(activity: WeexActivity, shareParam: ShareParam) {
        // 获取自定义布局的View
        val dialogView = View.inflate(activity, R.layout.push_diglog_layout, null)
        // 获取自定义布局中的控件
        val cancelBtn = dialogView.findViewById<TextView>(R.id.cancel_btn)
        val sendBtn = dialogView.findViewById<TextView>(R.id.send_text)
        val contentEditText = dialogView.findViewById<EditTextWithMaxNum>(R.id.content_input)
        val titleEditText = dialogView.findViewById<EditTextWithMaxNum>(R.id.title_input)
        // The input fields cap content at 50 and title at 20 characters, then take shareParam's
        // values; sizing matches showQrCodeDialog.
        contentEditText.maxNum = 50
        titleEditText.maxNum = 20
        // 创建 AlertDialog
        val builder = AlertDialog.Builder(activity)
        builder.setView(dialogView)
                .setCancelable(true)
        val dialog = builder.create()
        // 设置点击事件
        cancelBtn.setOnClickListener { dialog.dismiss() }
        sendBtn.setOnClickListener { }
        titleEditText.setText(shareParam.title)
        contentEditText.setText(shareParam.content)
        // 触摸屏幕，弹窗消失
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
        val params: WindowManager.LayoutParams
        val alertDialogWindow: Window = dialog.window!!
        params = alertDialogWindow.attributes
        params.width = (ScreenUtil.getScreenWidth(activity)
                - 22f.pxInt)
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window!!.attributes = params
    }

    /**
     * 判断当前界面参数是否相同
     */
    fun checkCurrentPage(
            activityName: String? = null,
    ): Boolean {
        // 退出无关页面
        ActivityStack.getInstanceLazy().finishAllExcept(
                MainActivity::class.java.simpleName
        )
        // Every activity except MainActivity has already been finished at this point, even when
        // this returns false. The result is true when activityName equals the stored home page
        // path; both being null also counts as equal.
        val spm = SharedPreferencesManager.requireInstance()
        return TextUtils.equals(activityName, spm.getHomePagePath())
    }

    fun logout(
            cleanCache: Boolean = false,
            sendBroadCast: Boolean = true,
            stopWS: Boolean = false
    ) {
        // Defaults: keep the cache, broadcast logoutAction, leave the websocket running. Data is
        // cleared before the broadcast is sent.
        clearUserData(cleanCache, stopWS)
        if (sendBroadCast) {
            sendNotifyBroadcast(context)
        }
    }

    fun putPageId(bundle: Bundle, pageId: String) {
        // In debug builds with a weex debug address, url points to the page under "/dist/" of that
        // address, e.g. address A and page p give "A/dist/p". pageId is set in every case.
        if (BuildInfo.isDebug) {
            val spm = SharedPreferencesManager.requireInstance()
            if (!TextUtils.isEmpty(spm.getWeexDebugAddress())) {
                bundle.putString("pageId", pageId)
                bundle.putString("url",
                        spm.getWeexDebugAddress() + "/dist/" + pageId)
                return
            }
        }
        bundle.putString("pageId", pageId)
    }

    fun clearUserData(cleanCache: Boolean = false, manualWsStop: Boolean = false) {
        // 清除缓存
        if (cleanCache) {
            CacheUtil.clearCache()
        }
        // Cookies are reset and the session and credit info cleared on every call; the cache is
        // cleared only with cleanCache.
        Net.initCookieStores()
        val spm = SharedPreferencesManager.requireInstance()
        spm.clearUserSession()
        spm.clearCreditAccountInfo()
        // The websocket service is stopped only if the Application started it; the flag is reset
        // either way.
        if (manualWsStop) {
            if (spm.isWsInitInApplication()) {
                DoduoApplication.getInstance().stopWebSocketService()
            }
            spm.setWsInitInApplication(false)
        }
    }

}
