package com.galbeto.fauna.doduo.config

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Environment
import android.text.TextUtils
import com.amap.api.location.AMapLocation
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import com.galbeto.fauna.doduo.api.entity.AuthorizationToken
import com.galbeto.fauna.doduo.api.entity.CreditAccountInfo
import com.galbeto.fauna.doduo.api.entity.SingleImageInfo
import com.galbeto.fauna.doduo.api.entity.UserInfo
import com.galbeto.fauna.doduo.util.MMKVUtil
import com.galbeto.fauna.doduo.util.ULog
import com.galbeto.fauna.util.Base64Util
import com.galbeto.fauna.util.CacheUtil
import java.io.File

/**
 * SharedPreferences管理类，封装其的操作
 */
class SharedPreferencesManager(
    private val context: Context
) {

    private var prefs: SharedPreferences

    private var editor: SharedPreferences.Editor

    /**
     * Every setter writes through one editor obtained once here and never calls apply() or
     * commit(). Each put persists only because that editor is the MMKV instance itself, which
     * stores a value as soon as it is put.
     */
    init {
        val mmkvSP = MMKV.mmkvWithID(MMKVUtil.IDs.sqdd_shared_preferences.name)
        // Migration runs before prefs is assigned, so the first read already sees values moved
        // over from the old SharedPreferences file.
        MMKVUtil.instance.migrateSharedPreferences(mmkvSP, context)
        prefs = mmkvSP
        editor = mmkvSP.edit()
    }

    private val useHttpsKey = "useHttps"

    private val locateCityIdKey = "locateCityId"

    private val locateCityNameKey = "locateCityName"

    private val chooseCityIdKey = "choose_city_id"

    private val chooseCityKey = "choose_city"

    private val tencentLongitudeKey = "tencent_longitude"
    private val tencentLatitudeKey = "tencent_latitude"

    private val tencentStreetKey = "tencent_street"

    private val tencentProvinceKey = "tencent_province"
    private val tencentCityKey = "tencent_city"
    private val tencentDistrictKey = "tencent_district"

    private val weexDebugAddressKey = "weexDebugAddress"

    private val userKey = "user"
    private val chatUserKey = "chatUser"
    private val launaUserKey = "launaUser"
    private val rmEmployeeNameKey = "rmEmployeeName"
    private val launaCanLoginKey = "launaCanLogin"
    private val userSalesKey = "userSales"

    private val haveNoticedStoragePermissionKey = "haveNoticedStoragePermission"

    private val userNameKey = "userName"

    private val faunaDevServiceAddressKey = "faunaDevServiceAddress"
    private val launaDevServiceAddressKey = "launaDevServiceAddress"
    private val launaBaseUrlFromServerKey = "launaBaseUrlFromServer"

    private val currentDirectoryImageListKey = "currentDirectoryImageList"

    private val downloadUrlKey = "downloadUrl"
    private val downloadMd5Key = "download_md5"
    private val updateIgnoreThisVersionKey = "update_ignore_this_version"
    private val updateDownloadingKey = "updateDownloading"
    private val savedVersionKey = "savedVersion"

    private val umengPushRegistrationIdKey = "umeng_push_registration_id"
    private val huaweiPushRegistrationIdKey = "huawei_push_registration_id"
    private val mipushRegistrationIdKey = "mipush_registration_id"

    private val weexLastUpdateTimeKey = "weexLastUpdateTime"

    private val creditAccountInfoKey = "credit_account_info"

    private val currentAppNameKey = "currentAppName"
    private val currentAppHomeKey = "currentAppHome"

    private val currentSystemWebViewUserAgentKey = "currentSystemWebViewUserAgent"

    private val wakeAppUpDayKey = "wakeAppUpDay"

    private val uploadPhotoTypeKey = "uploadPhotoType"

    private val lianlianEnvKey = "lianlianEnv"

    private val transferAuthorTokenKey = "transferAuthorToken"

    private val privacyAgreementKey = "privacyAgreement"

    private val netTimeoutDefinitionKey = "netTimeoutDefinition"

    private val netErrorCallbackUrlKey = "netErrorCallbackUrl"

    private val weexFilesBundleDownloadUrlKey = "weexFilesBundleDownloadUrl"
    private val weexFilesBundleRealDownloadUrlKey = "weexFilesBundleRealDownloadUrl"

    private val emojiCompatInitSuccessKey = "emojiCompatInitSuccess"

    private val uploadTaskExpireDurationKey = "uploadTaskExpireDuration"
    /**
     * 15 * 24 * 60 * 60 * 1000 = 1,296,000,000 ms. The product so far is widened to Long at the
     * final 1000L factor.
     */
    private val defaultUploadTaskExpireDuration = 15 * 24 * 60 * 60 * 1000L// 15天

    private val logFileExpireDurationKey = "logFileExpireDuration"
    /**
     * 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms.
     */
    private val defaultLogFileExpireDuration = 3 * 24 * 60 * 60 * 1000L// 3天

    private val showFloatButtonKey = "showFloatButton"

    private val showGuideSwitcherKey = "showGuideSwitcher"

    private val devOnlineConfigSwitcherKey = "devOnlineConfigSwitcher"

    private val sqIconFileUrlKey = "sqIconFileUrl"

    private val ttsUnsupportedUploadedKey = "ttsUnsupportedUploaded"

    private val transformHalfWidthKey = "transformHalfWidth"

    private val transformHalfWidthLogKey = "transformHalfWidthLog"

    private val locationPermissionHasRequiredKey = "locationPermissionHasRequired"

    private val deviceOaidKey = "deviceOaid"

    private val oaidInitializationCompleteKey = "oaidInitializationComplete"

    private val configurationChangedOnNativePageKey = "configurationChangedOnNativePage"

    private val memorialDayKey = "memorialDay"

    private val wsPrefixKey = "wsPrefix"
    private val wsHostNameKey = "wsHostName"

    private val wsInitInApplicationKey = "wsInitInApplication"

    private val privacyVersionKey = "privacyVersion"

    private val adSwitchKey = "adSwitch"

    private val appCurrentShaKey = "appCurrentSha"

    val currentImageList: ArrayList<SingleImageInfo>?
        get() {
            // The image list lives in CacheUtil's short-lived cache, not in prefs, so it can be
            // gone even though nothing cleared it.
            val imageListStr = CacheUtil.getUrlCache(
                    currentDirectoryImageListKey,
                    CacheUtil.CacheModel.CACHE_MODEL_SHORT
            )
            var imageList: ArrayList<SingleImageInfo>? = null
            if (!TextUtils.isEmpty(imageListStr)) {
                try {
                    // A decode failure is logged and read as "no list".
                    imageList = Base64Util.stringToObject(imageListStr) as ArrayList<SingleImageInfo>
                } catch (e: Exception) {
                    ULog.errorWithTag(e.message)
                }
            }
            return imageList
        }

    /**
     * With nothing stored, the result is the bare "Mozilla/5.0", not the device's real WebView
     * agent.
     */
    val webViewUserAgent: String
        get() = prefs.getString(currentSystemWebViewUserAgentKey, "Mozilla/5.0") ?: ""

    val userId: Int
        get() {
            val user = userInfo
            // 0 stands for "no user": both a missing user and a non-positive id map to it. isLogin
            // relies on this.
            return if (user != null && user.id > 0) user.id.toInt() else 0
        }

    val isLogin: Boolean
        get() = userId > 0

    fun setShowFloatButton(show: Boolean) {
        editor.putBoolean(showFloatButtonKey, show)
    }

    var isDevOnlineConfigSwitcher: Boolean
        get() = prefs.getBoolean(devOnlineConfigSwitcherKey, false)
        set(switcher) {
            editor.putBoolean(devOnlineConfigSwitcherKey, switcher)
        }

    val userName: String
        get() = prefs.getString(userNameKey, "") ?: ""

    val anyUserInfo: UserInfo?
        get() {
            // A stored sales user takes priority over the regular user.
            val sales: UserInfo? = salesUserInfo
            return if (sales == null) userInfo else sales
        }

    fun setShowGuideSwitcher(show: Boolean) {
        editor.putBoolean(showGuideSwitcherKey, show)
    }

    var deviceOaid: String?
        get() = prefs.getString(deviceOaidKey, null)
        set(deviceOaid) {
            editor.putString(deviceOaidKey, deviceOaid)
        }

    var downloadMd5: String
        get() = prefs.getString(downloadMd5Key, "") ?: ""
        set(md5) {
            editor.putString(downloadMd5Key, md5)
        }

    var wakeAppUpDay: String
        get() = prefs.getString(wakeAppUpDayKey, "") ?: ""
        set(day) {
            editor.putString(wakeAppUpDayKey, day)
        }

    var downloadUrl: String
        get() = prefs.getString(downloadUrlKey, "") ?: ""
        set(url) {
            editor.putString(downloadUrlKey, url)
        }

    var weexDebugAddress: String
        get() = prefs.getString(weexDebugAddressKey, "") ?: ""
        set(weexDebugAddress) {
            editor.putString(weexDebugAddressKey, weexDebugAddress)
        }

    val isEmojiCompatInitSuccess: Boolean
        get() = prefs.getBoolean(emojiCompatInitSuccessKey, false)

    var weexFilesBundleDownloadUrl: String?
        get() = prefs.getString(weexFilesBundleDownloadUrlKey, null)
        set(weexFilesBundleDownloadUrl) {
            editor.putString(weexFilesBundleDownloadUrlKey, weexFilesBundleDownloadUrl)
        }

    var devServiceAddress: String
        // Without a stored address, this falls back to Constants.defaultDevServiceAddress().
        get() = prefs.getString(faunaDevServiceAddressKey, Constants.defaultDevServiceAddress()) ?: ""
        set(address) {
            editor.putString(faunaDevServiceAddressKey, address)
        }

    var weexFilesBundleRealDownloadUrl: String?
        get() = prefs.getString(weexFilesBundleRealDownloadUrlKey, null)
        set(weexFilesBundleRealDownloadUrl) {
            editor.putString(weexFilesBundleRealDownloadUrlKey, weexFilesBundleRealDownloadUrl)
        }

    var isStoragePermissionNoticed: Boolean
        get() = prefs.getBoolean(haveNoticedStoragePermissionKey, false)
        set(asked) {
            editor.putBoolean(haveNoticedStoragePermissionKey, asked)
        }

    var lastWeexUpdateTime: Long
        get() = prefs.getLong(weexLastUpdateTimeKey, 0L)
        set(time) {
            editor.putLong(weexLastUpdateTimeKey, time)
        }

    var huaweiPushRegistrationId: String
        get() = prefs.getString(huaweiPushRegistrationIdKey, "") ?: ""
        set(registrationId) {
            editor.putString(huaweiPushRegistrationIdKey, registrationId)
        }

    fun getWsHostName(): String? {
        return prefs.getString(wsHostNameKey, null)
    }

    fun setUpdateDownloading(downloading: Boolean) {
        editor.putBoolean(updateDownloadingKey, downloading)
    }

    val imUsername: String?
        get() {
            // Derived from the stored user, so it becomes null once clearUserSession() runs.
            val userInfo: UserInfo? = this.userInfo
            return userInfo?.imUsername
        }

    var isWsInitInApplication: Boolean
        get() = prefs.getBoolean(wsInitInApplicationKey, false)
        set(inApplication) {
            editor.putBoolean(wsInitInApplicationKey, inApplication)
        }

    var updateIgnoreVersion: String
        get() = prefs.getString(updateIgnoreThisVersionKey, "") ?: ""
        set(version) {
            editor.putString(updateIgnoreThisVersionKey, version)
        }

    var wsPrefix: String?
        get() = prefs.getString(wsPrefixKey, null)
        set(wsPrefix) {
            editor.putString(wsPrefixKey, wsPrefix)
        }

    var uploadPhotoType: String
        get() = prefs.getString(uploadPhotoTypeKey, "") ?: ""
        set(type) {
            editor.putString(uploadPhotoTypeKey, type)
        }

    fun clearUploadPhotoType() {
        editor.remove(uploadPhotoTypeKey)
    }

    var launaBaseUrl: String?
        get() = prefs.getString(launaBaseUrlFromServerKey, null)
        set(launaBaseUrl) {
            editor.putString(this.launaBaseUrlFromServerKey, launaBaseUrl)
        }

    fun setUploadTaskExpireDuration(duration: Long?) {
        // Null stores the 15-day default rather than removing the key.
        editor.putLong(uploadTaskExpireDurationKey, duration ?: defaultUploadTaskExpireDuration)
    }

    var launaCanLogin: String?
        get() = prefs.getString(launaCanLoginKey, null)
        set(launaCanLogin) {
            editor.putString(launaCanLoginKey, launaCanLogin)
        }

    fun setUseHttps(use: Boolean) {
        editor.putBoolean(useHttpsKey, use)

    }

    fun clearUseHttps() {
        // Removing the key makes isUseHttps read false again.
        editor.remove(useHttpsKey)
    }

    var launaDevServiceAddress: String?
        get() = prefs.getString(launaDevServiceAddressKey, null)
        set(launaDevServiceAddress) {
            editor.putString(this.launaDevServiceAddressKey, launaDevServiceAddress)
        }

    /**
     * Only the exact value "Y" counts as agreed. Null info, or any other value such as "y", reads
     * as false. The info is decoded twice per call.
     */
    val isCreditDepositAgreed: Boolean
        get() = creditAccountInfo != null
                && TextUtils.equals(creditAccountInfo?.isAgreeDeposit, "Y")

    /**
     * The user information.
     */
    var userInfo: UserInfo?
        get() {
            val userStr = prefs.getString(userKey, "")
            var userInfo: UserInfo? = null
            // Missing, empty or undecodable data all give null. userId, isLogin, imUsername and
            // nickName then all treat the user as logged out.
            if (!TextUtils.isEmpty(userStr)) {
                try {
                    userInfo = Base64Util.stringToObject(userStr) as UserInfo
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            return userInfo
        }
        set(userInfo) {
            // The mobile phone is also saved as the user name, so getUserName() follows the latest
            // setUserInfo call.
            val userStr = Base64Util.objectToString(userInfo)
            editor.putString(userKey, userStr)
            editor.putString(userNameKey, userInfo?.mobilePhone)
        }

    var launaUser: String?
        get() = prefs.getString(launaUserKey, null)
        set(launaUser) {
            editor.putString(launaUserKey, launaUser)
        }

    fun isExternalStorageMounted(): Boolean {
        // This checks only the mounted state and does not check whether the directory is writable.
        return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
    }

    /**
     * The user information from the current salesperson.
     */
    var salesUserInfo: UserInfo?
        get() {
            val userStr = prefs.getString(userSalesKey, "")
            var userInfo: UserInfo? = null
            if (!TextUtils.isEmpty(userStr)) {
                // Decode failures are swallowed and read as "no sales user".
                try {
                    userInfo = Base64Util.stringToObject(userStr) as UserInfo
                } catch (e: Exception) {

                }
            }
            return userInfo
        }
        set(userInfo) {
            val userStr = Base64Util.objectToString(userInfo)
            editor.putString(userSalesKey, userStr)
        }

    var lianlianEnv: String
        // With no value stored, or after clearLianlianEnv(), the environment reads as "debug".
        get() = prefs.getString(lianlianEnvKey, "debug") ?: ""
        set(lianlianEnv) {
            editor.putString(lianlianEnvKey, lianlianEnv)
        }

    /**
     * Saves the location data.
     *
     * @param loc The location object to be saved.
     */
    fun saveLocation(loc: AMapLocation) {
        editor.putString(this.tencentLatitudeKey, loc.latitude.toString())
        editor.putString(this.tencentLongitudeKey, loc.longitude.toString())
        // Every "省" is removed, not only a trailing one, and then leading and trailing chars <= '
        // ' are trimmed. For example, "浙江省" becomes "浙江".
        var province = loc.province
        if (!TextUtils.isEmpty(province)) {
            province = province.replace("省", "").trim { it <= ' ' }
        }
        editor.putString(this.tencentProvinceKey, province)
        var city = loc.city
        // An empty city falls back to the raw province. It is then stripped of "市" but not of "省",
        // so a province of "北京市" stores the city "北京".
        if (TextUtils.isEmpty(city)) {
            city = loc.province
        }
        if (!TextUtils.isEmpty(city)) {
            // "杭州市" is stored as "杭州". getCity() therefore returns names without this suffix.
            city = city.replace("市", "").trim { it <= ' ' }
        }
        editor.putString(this.tencentCityKey, city)
        editor.putString(this.tencentDistrictKey, loc.district)
        editor.putString(this.tencentStreetKey, loc.street)
    }

    /**
     * The fallback order is nickName, then userName, then the fixed "星桥用户". The result is never
     * null or empty despite the nullable type.
     */
    val nickName: String?
        get() {
            val user: UserInfo? = userInfo
            var nickName: String? = null
            if (user != null) {
                nickName = user.nickName
                if (TextUtils.isEmpty(nickName)) {
                    nickName = user.userName
                }
            }
            if (TextUtils.isEmpty(nickName)) {
                nickName = "星桥用户"
            }
            return nickName
        }

    fun clearWeexDebugAddress() {
        editor.remove(weexDebugAddressKey)
    }

    val city: String
        get() = prefs.getString(tencentCityKey, "") ?: ""

    val district: String
        get() = prefs.getString(tencentDistrictKey, "") ?: ""

    val latitude: String
        get() = prefs.getString(tencentLatitudeKey, "") ?: ""

    val longitude: String
        get() = prefs.getString(tencentLongitudeKey, "") ?: ""

    val province: String
        get() = prefs.getString(tencentProvinceKey, "") ?: ""

    val street: String
        get() = prefs.getString(tencentStreetKey, "") ?: ""

    /**
     * Empty and missing both read as null. A decode failure is not caught and reaches the caller.
     */
    var transferAuthorToken: AuthorizationToken?
        get() {
            val tokenStr = prefs.getString(transferAuthorTokenKey, null)
            return if (TextUtils.isEmpty(tokenStr))
                null
            else
                Base64Util.stringToObject(tokenStr) as AuthorizationToken?
        }
        set(token) {
            // Passing null removes the key instead of storing an encoded null, so the getter's empty
            // check returns null.
            if (token == null) {
                editor.remove(transferAuthorTokenKey)
            } else {
                editor.putString(transferAuthorTokenKey, Base64Util.objectToString(token))
            }
        }

    /**
     * Sets whether location permission was requested.
     *
     * @param required A boolean indicating whether location permission was requested (true) or not (false).
     */
    var isLocationPermissionRequired: Boolean
        get() = prefs.getBoolean(locationPermissionHasRequiredKey, false)
        set(required) {
            editor.putBoolean(locationPermissionHasRequiredKey, required)
        }

    fun clearLastWeexUpdateTime() {
        editor.remove(weexLastUpdateTimeKey)
    }

    var transformHalfWidth: String
        // Defaults to "N" when unset.
        get() = prefs.getString(transformHalfWidthKey, "N") ?: "N"
        set(transformHalfWidth) {
            editor.putString(transformHalfWidthKey, transformHalfWidth)
        }

    var adSwitch: String
        // Defaults to "ON" when unset.
        get() = prefs.getString(adSwitchKey, "ON") ?: "ON"
        set(adSwitch) {
            editor.putString(adSwitchKey, adSwitch)
        }

    var transformHalfWidthLog: String
        // Defaults to "Y" when unset, unlike getTransformHalfWidth().
        get() = prefs.getString(transformHalfWidthLogKey, "Y") ?: "Y"
        set(transformHalfWidth) {
            editor.putString(transformHalfWidthLogKey, transformHalfWidth)
        }

    var appCurrentSha: String?
        get() = prefs.getString(appCurrentShaKey, null)
        set(appCurrentSha) {
            editor.putString(appCurrentShaKey, appCurrentSha)
        }

    /**
     * The chosen city information.
     */
    var chooseCity: String
        get() = prefs.getString(chooseCityKey, "") ?: ""
        set(chooseCity) {
            editor.putString(chooseCityKey, chooseCity)
        }

    val isTtsUnsupportedUploaded: Boolean
        get() = prefs.getBoolean(ttsUnsupportedUploadedKey, false)

    var umengPushRegistrationId: String
        get() = prefs.getString(umengPushRegistrationIdKey, "") ?: ""
        set(registrationId) {
            editor.putString(umengPushRegistrationIdKey, registrationId)
        }

    /**
     * Gets the chosen city ID.
     *
     * @return The city ID.
     */
    var chooseCityId: String
        get() = prefs.getString(chooseCityIdKey, "") ?: ""
        set(chooseCityId) {
            editor.putString(chooseCityIdKey, chooseCityId)
        }

    val isUpdateDownloading: Boolean
        get() = prefs.getBoolean(updateDownloadingKey, false)

    var savedVersion: String
        get() = prefs.getString(savedVersionKey, "") ?: ""
        set(version) {
            editor.putString(savedVersionKey, version)
        }

    fun setEmojiCompatInitSuccess(success: Boolean) {
        editor.putBoolean(emojiCompatInitSuccessKey, success)
    }

    fun clearLaunaCanLogin() {
        editor.remove(launaCanLoginKey)
    }

    fun isShowFloatButton(): Boolean {
        return prefs.getBoolean(showFloatButtonKey, false)
    }

    fun clearLianlianEnv() {
        editor.remove(lianlianEnvKey)
    }

    fun isShowGuideSwitcher(): Boolean {
        // Defaults to true, unlike the other switches here, so clearing or never setting it shows
        // the guide switcher.
        return prefs.getBoolean(showGuideSwitcherKey, true)

    }

    fun clearMemorialDay() {
        editor.remove(memorialDayKey)
    }

    fun getSqIconFileUrl(): String? {
        return prefs.getString(sqIconFileUrlKey, null)

    }

    fun setSqIconFileUrl(url: String?) {
        editor.putString(sqIconFileUrlKey, url)
    }

    fun clearNetErrorCallbackUrl() {
        editor.remove(netErrorCallbackUrlKey)
    }

    /**
     * Returns the external cache directory path of the App, or the internal cache
     * directory path when external storage isn't mounted.
     */
    fun getExternalCacheDirPath(): String? {
        // When external storage is mounted but externalCacheDir is null, the result is null. It
        // does not fall back to the internal cache.
        var dirPath: String?
        if (isExternalStorageMounted()) {
            try {
                dirPath = context.externalCacheDir!!.absolutePath
            } catch (e: NullPointerException) {
                e.printStackTrace()
                dirPath = null
            }
        } else {
            // Only this internal path ends with a separator. The external path does not, so
            // callers building child paths see both forms.
            dirPath = context.cacheDir.absolutePath + File.separator
        }
        return dirPath
    }

    fun clearShowFloatButton() {
        editor.remove(showFloatButtonKey)
    }

    /**
     * The CreditAccountInfo.
     */
    var creditAccountInfo: CreditAccountInfo?
        get() {
            val creditAccountInfoStr = prefs.getString(creditAccountInfoKey, "")
            var creditAccountInfo: CreditAccountInfo? = null
            if (!TextUtils.isEmpty(creditAccountInfoStr)) {
                // Unlike getUserInfo(), a decode failure or a wrong stored type is not caught here and
                // reaches the caller.
                creditAccountInfo =
                    Base64Util.stringToObject(creditAccountInfoStr) as CreditAccountInfo
            }
            return creditAccountInfo
        }
        set(creditAccountInfo) {
            // A null argument leaves the stored value as it was. Use clearCreditAccountInfo() to
            // remove it.
            if (creditAccountInfo != null) {
                val creditAccountInfoStr = Base64Util.objectToString(creditAccountInfo)
                editor.putString(creditAccountInfoKey, creditAccountInfoStr)
            }
        }

    var mipushRegistrationId: String
        get() = prefs.getString(mipushRegistrationIdKey, "") ?: ""
        set(registrationId) {
            editor.putString(mipushRegistrationIdKey, registrationId)
        }

    var currentAppHome: String
        get() = prefs.getString(currentAppHomeKey, "") ?: ""
        set(currentAppHome) {
            editor.putString(currentAppHomeKey, currentAppHome)
        }

    /**
     * Clears the saved websocket prefix and host name.
     */
    fun clearWsConfig() {
        // Prefix and host name are cleared together, so both getters return null afterwards.
        editor.remove(wsPrefixKey)
        editor.remove(wsHostNameKey)
    }

    /**
     * Gets the URL of the network error callback.
     *
     * @return The URL of the network error callback.
     */
    var netErrorCallbackUrl: String?
        get() = prefs.getString(netErrorCallbackUrlKey, null)
        set(url) {
            editor.putString(netErrorCallbackUrlKey, url)
        }

    /**
     * Gets the timeout definition for network requests.
     *
     * @return The HashMap containing the timeout definitions.
     */
    var netTimeoutDefinition: HashMap<String, Long>?
        get() {
            val str = prefs.getString(netTimeoutDefinitionKey, null) ?: return null
            // A TypeToken is used so values come back as Long. A plain HashMap class would yield
            // Double numbers.
            val type = object : TypeToken<HashMap<String, Long>>() {}.type
            return Gson().fromJson(str, type)
        }
        set(definition) {
            // A null map leaves the old definition stored. The map is stored as Gson JSON.
            if (definition != null) {
                val definitionStr = Gson().toJson(definition)
                editor.putString(netTimeoutDefinitionKey, definitionStr)
            }
        }

    /**
     * Sets the current image list.
     *
     * @param images An ArrayList of [SingleImageInfo] objects representing the current image list.
     */
    fun setCurrentImageList(images: ArrayList<SingleImageInfo>) {
        // An empty list is ignored, so the previously cached list stays readable. Use
        // clearImageCache() to drop it.
        if (!images.isEmpty()) {
            CacheUtil.setUrlCache(
                    Base64Util.objectToString(images),
                    currentDirectoryImageListKey
            )
        }
    }

    val isOaidInitializationComplete: Boolean
        get() = prefs.getBoolean(oaidInitializationCompleteKey, false)

    /**
     * Sets the User-Agent string of the system WebView.
     *
     * @param currentSystemWebViewUserAgent The User-Agent string for the system WebView.
     */
    fun setCurrentSystemWebViewUserAgent(currentSystemWebViewUserAgent: String) {
        editor.putString(currentSystemWebViewUserAgentKey, currentSystemWebViewUserAgent)
    }

    /**
     * Checks if privacy agreement has been accepted.
     *
     * @return Returns `true` if the privacy agreement has been accepted, `false` otherwise.
     */
    var isPrivacyAgreed: Boolean
        get() = prefs.getBoolean(privacyAgreementKey, false)
        set(agreed) {
            editor.putBoolean(privacyAgreementKey, agreed)
        }

    /**
     * clears the location information
     */
    fun clearLocation() {
        // All six location fields written by saveLocation() are removed together, so the getters
        // then return empty strings.
        editor.remove(tencentLatitudeKey)
        editor.remove(tencentLongitudeKey)
        editor.remove(tencentProvinceKey)
        editor.remove(tencentCityKey)
        editor.remove(tencentDistrictKey)
        editor.remove(tencentStreetKey)
    }

    var privacyVersion: String?
        get() = prefs.getString(privacyVersionKey, null)
        set(privacyVersion) {
            editor.putString(privacyVersionKey, privacyVersion)
        }

    fun clearCreditAccountInfo() {
        // This is the only method here that calls commit(). Every other remove or put depends on
        // the editor writing through directly.
        editor.remove(creditAccountInfoKey).commit()
    }

    fun clearImageCache() {
        CacheUtil.clearCache(
                currentDirectoryImageListKey
        )
    }

    /** The store setting "工单照片增加时间和位置" (time and place on work-order photos). */
    fun isPhotoWatermarkEnabled() = prefs.getBoolean("photoWatermarkEnabled", false)

    /** Whether the photo watermark puts a pin before the address. */
    fun isShowLocationIcon() = prefs.getBoolean("showLocationIcon", false)

    var rmEmployeeName: String?
        get() = prefs.getString(rmEmployeeNameKey, null)
        set(rmEmployeeName) {
            editor.putString(rmEmployeeNameKey, rmEmployeeName)
        }

    fun clearLaunaBaseUrl() {
        editor.remove(launaBaseUrlFromServerKey)
    }

    /**
     * This removes the user, launa user, app name/home, launaCanLogin, employee name and sales
     * user. The user name, transfer token, credit info and location are kept. Afterwards
     * getHomePagePath() gives "home.weex.js" and getCurrentAppName() gives "sqdd".
     */
    fun clearUserSession() {
        editor.remove(userKey)
        editor.remove(launaUserKey)
        editor.remove(currentAppNameKey)
        editor.remove(currentAppHomeKey)
        editor.remove(launaCanLoginKey)
        editor.remove(rmEmployeeNameKey)
        clearSalesUser()
    }

    var locateCityId: String
        get() = prefs.getString(locateCityIdKey, "") ?: ""
        set(locateCityId) {
            editor.putString(locateCityIdKey, locateCityId)
        }

    var locateCityName: String
        get() = prefs.getString(locateCityNameKey, "") ?: ""
        set(locateCityName) {
            editor.putString(locateCityNameKey, locateCityName)
        }

    fun setTtsUnsupportedUploaded(ttsUnsupportedUploaded: Boolean) {
        editor.putBoolean(ttsUnsupportedUploadedKey, ttsUnsupportedUploaded)

    }

    fun setOaidInitializationComplete(complete: Boolean) {
        editor.putBoolean(oaidInitializationCompleteKey, complete)
    }

    /**
     * Sets a boolean value indicating whether the configuration has been changed on the native page.
     *
     * @param configurationChangedOnNativePage true if the configuration has been changed on the native page, false otherwise
     */
    var isConfigurationChangedOnNativePage: Boolean
        get() = prefs.getBoolean(configurationChangedOnNativePageKey, false)
        set(configurationChangedOnNativePage) {
            editor.putBoolean(
                configurationChangedOnNativePageKey,
                configurationChangedOnNativePage
            )
        }

    /**
     * Gets whether it is a memorial day.
     *
     * @return true if it is a memorial day, false otherwise.
     */
    var isMemorialDay: Boolean
        get() = prefs.getBoolean(memorialDayKey, false)
        set(memorialDay) {
            editor.putBoolean(memorialDayKey, memorialDay)
        }

    /**
     * Clears the saved selling user information from SharedPreferences.
     */
    fun clearSalesUser() {
        editor.remove(userSalesKey)
    }

    fun setWsHostName(hostName: String?) {
        editor.putString(wsHostNameKey, hostName)
    }

    val isUseHttps: Boolean
        get() = prefs.getBoolean(useHttpsKey, false)

    /**
     * The declared type is nullable, but the value is never null. A missing key yields the 15-day
     * default.
     */
    val uploadTaskExpireDuration: Long?
        get() = prefs.getLong(uploadTaskExpireDurationKey, defaultUploadTaskExpireDuration)

    /**
     * The declared type is nullable, but the value is never null. A missing key yields the 3-day
     * default.
     */
    var logFileExpireDuration: Long?
        get() = prefs.getLong(logFileExpireDurationKey, defaultLogFileExpireDuration)
        set(duration) {
            // Null stores the 3-day default rather than removing the key.
            editor.putLong(
                logFileExpireDurationKey,
                duration ?: defaultLogFileExpireDuration
            )
        }

    /**
     * Gets the current application's home page path.
     *
     * @return The current application's home page path.
     */
    val homePagePath: String
        get() {
            // A stored app home always wins. Otherwise launaCanLogin must be exactly "Y" to choose the
            // launa page.
            val currentAppHome = prefs.getString(currentAppHomeKey, null)
            if (!TextUtils.isEmpty(currentAppHome)) {
                return currentAppHome!!
            }
            val launaCanLogin = prefs.getString(
                launaCanLoginKey,
                null
            )
            return if (!TextUtils.isEmpty(launaCanLogin)
                && TextUtils.equals(launaCanLogin, "Y")
            ) "launa/manage/sqlinkManage.weex.js" else "home.weex.js"
        }

    /**
     * The name of the current App.
     */
    var currentAppName: String
        get() {
            // The same precedence applies as in getHomePagePath(): a stored name first, then "sqlink"
            // only when launaCanLogin is "Y".
            val currentAppName = prefs.getString(currentAppNameKey, null)
            if (!TextUtils.isEmpty(currentAppName)) {
                return currentAppName!!
            }
            val launaCanLogin = prefs.getString(
                launaCanLoginKey,
                null
            )
            return if (!TextUtils.isEmpty(launaCanLogin)
                && TextUtils.equals(launaCanLogin, "Y")
            ) "sqlink" else "sqdd"
        }
        set(currentAppName) {
            editor.putString(currentAppNameKey, currentAppName)
        }

    // Credit account state written by DoduoCommonUtil.syncCreditInfo.
    var creditAvailableCredit: String?
        get() = prefs.getString("creditAvailableCredit", null)
        set(v) { editor.putString("creditAvailableCredit", v) }
    var creditCardStatus: String?
        get() = prefs.getString("creditCardStatus", null)
        set(v) { editor.putString("creditCardStatus", v) }
    var creditAssetAccountId: String?
        get() = prefs.getString("creditAssetAccountId", null)
        set(v) { editor.putString("creditAssetAccountId", v) }
    var sqBillPayToken: String?
        get() = prefs.getString("sqBillPayToken", null)
        set(v) { editor.putString("sqBillPayToken", v) }
    var debitCardNo: String?
        get() = prefs.getString("debitCardNo", null)
        set(v) { editor.putString("debitCardNo", v) }
    var bindCardType: String?
        get() = prefs.getString("bindCardType", null)
        set(v) { editor.putString("bindCardType", v) }
    var isCreditUser: String?
        get() = prefs.getString("isCreditUser", null)
        set(v) { editor.putString("isCreditUser", v) }
    var isSqFinanceAccountCheckSuccess: Boolean
        get() = prefs.getBoolean("sqFinanceAccountCheckSuccess", false)
        set(v) { editor.putBoolean("sqFinanceAccountCheckSuccess", v) }

    /**
     * Removes every stored preference.
     */
    fun clearAll() {
        editor.clear()
    }

    // Kotlin callers also use the function forms of these properties.
    @JvmName("anyUserInfoFun") fun getAnyUserInfo() = anyUserInfo
    @JvmName("chooseCityIdFun") fun getChooseCityId() = chooseCityId
    @JvmName("cityFun") fun getCity() = city
    @JvmName("districtFun") fun getDistrict() = district
    @JvmName("streetFun") fun getStreet() = street
    @JvmName("latitudeFun") fun getLatitude() = latitude
    @JvmName("longitudeFun") fun getLongitude() = longitude
    @JvmName("homePagePathFun") fun getHomePagePath() = homePagePath
    @JvmName("huaweiPushRegistrationIdFun") fun getHuaweiPushRegistrationId() = huaweiPushRegistrationId
    @JvmName("mipushRegistrationIdFun") fun getMipushRegistrationId() = mipushRegistrationId
    @JvmName("umengPushRegistrationIdFun") fun getUmengPushRegistrationId() = umengPushRegistrationId
    @JvmName("netTimeoutDefinitionFun") fun getNetTimeoutDefinition() = netTimeoutDefinition
    @JvmName("userInfoFun") fun getUserInfo() = userInfo
    @JvmName("wsPrefixFun") fun getWsPrefix() = wsPrefix
    @JvmName("isPrivacyAgreedFun") fun isPrivacyAgreed() = isPrivacyAgreed
    @JvmName("isTtsUnsupportedUploadedFun") fun isTtsUnsupportedUploaded() = isTtsUnsupportedUploaded
    @JvmName("setDeviceOaidFun") fun setDeviceOaid(v: String?) { deviceOaid = v }
    @JvmName("setDownloadUrlFun") fun setDownloadUrl(v: String) { downloadUrl = v }
    @JvmName("setHuaweiPushRegistrationIdFun") fun setHuaweiPushRegistrationId(v: String) { huaweiPushRegistrationId = v }
    @JvmName("setMipushRegistrationIdFun") fun setMipushRegistrationId(v: String) { mipushRegistrationId = v }
    @JvmName("setLaunaCanLoginFun") fun setLaunaCanLogin(v: String?) { launaCanLogin = v }
    @JvmName("setLaunaUserFun") fun setLaunaUser(v: String?) { launaUser = v }
    @JvmName("setSavedVersionFun") fun setSavedVersion(v: String) { savedVersion = v }
    @JvmName("setUpdateIgnoreVersionFun") fun setUpdateIgnoreVersion(v: String) { updateIgnoreVersion = v }
    @JvmName("setUserInfoFun") fun setUserInfo(v: UserInfo?) { userInfo = v }
    @JvmName("setPrivacyAgreedFun") fun setPrivacyAgreed(v: Boolean) { isPrivacyAgreed = v }
    @JvmName("setStoragePermissionNoticedFun") fun setStoragePermissionNoticed(v: Boolean) { isStoragePermissionNoticed = v }

    /**
     * One process-wide instance. Calling requireInstance() before init() throws, and a second
     * init() keeps the first instance and its context.
     */
    companion object {
        /**
         * The static instance keeps its context for the whole process lifetime.
         */
        @SuppressLint("StaticFieldLeak")
        private var sInstance: SharedPreferencesManager? = null

        @JvmStatic
        @Synchronized
        fun requireInstance(): SharedPreferencesManager {
            if (sInstance == null) {
                throw RuntimeException("Please init DoduoWeexDownloadUtil first!")
            }
            return sInstance!!
        }

        // Callers reach it as getInstance() and as instance as well.
        @JvmStatic
        fun getInstance() = requireInstance()

        val instance: SharedPreferencesManager
            @JvmName("instanceProp") get() = requireInstance()

        @JvmStatic
        @Synchronized
        fun init(context: Context) {
            // Idempotent, so repeated init calls from several entry points are harmless.
            if (sInstance == null) {
                sInstance = SharedPreferencesManager(context)
            }
        }

    }
}
