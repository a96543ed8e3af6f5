/*
 * Stores app settings, login state, location, update, push and credit-account values as keyed
 * entries in one MMKV store, reached through the SharedPreferences interface. The constructor runs
 * MMKVUtil's migration on that store, then assigns prefs for reads and one shared editor for
 * writes, both from the same store. UserInfo, AuthorizationToken and CreditAccountInfo objects are
 * turned into strings by Base64Util and cast back on read. The timeout map goes through Gson JSON,
 * and the current image list is kept in CacheUtil rather than the store. Callers must run the
 * companion init once before requireInstance or getInstance, which otherwise throw.
 */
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

    /**
     * Read side of the store, assigned in the init block before any getter can run.
     */
    private var prefs: SharedPreferences

    /**
     * One editor shared by all the store-backed setters and clear methods; it comes from the same
     * MMKV object as prefs, so reads and writes act on one set of keys.
     */
    private var editor: SharedPreferences.Editor

    init {
        // The store is opened by a fixed ID taken from MMKVUtil.IDs, so every instance of this
        // class works on the same entries.
        val mmkvSP = MMKV.mmkvWithID(MMKVUtil.IDs.sqdd_shared_preferences.name)
        // Runs before prefs and editor are assigned, so whatever MMKVUtil.migrateSharedPreferences
        // does to the store is done before any getter or setter here touches it.
        MMKVUtil.instance.migrateSharedPreferences(mmkvSP, context)
        prefs = mmkvSP
        editor = mmkvSP.edit()
    }

    /**
     * The key strings below are the persisted entry names; renaming one leaves values already
     * stored under the old name unreachable.
     */
    private val useHttpsKey = "useHttps"

    private val locateCityIdKey = "locateCityId"

    private val locateCityNameKey = "locateCityName"

    private val chooseCityIdKey = "choose_city_id"

    private val chooseCityKey = "choose_city"

    /**
     * These six location keys are written together by saveLocation and removed together by
     * clearLocation; coordinates are kept as text, not numbers.
     */
    private val tencentLongitudeKey = "tencent_longitude"
    private val tencentLatitudeKey = "tencent_latitude"

    private val tencentStreetKey = "tencent_street"

    private val tencentProvinceKey = "tencent_province"
    private val tencentCityKey = "tencent_city"
    private val tencentDistrictKey = "tencent_district"

    private val weexDebugAddressKey = "weexDebugAddress"

    /**
     * userKey and userSalesKey hold Base64Util-encoded UserInfo objects, while the other keys in
     * this group hold plain strings.
     */
    private val userKey = "user"
    private val chatUserKey = "chatUser"
    private val launaUserKey = "launaUser"
    private val rmEmployeeNameKey = "rmEmployeeName"
    private val launaCanLoginKey = "launaCanLogin"
    private val userSalesKey = "userSales"

    private val haveNoticedStoragePermissionKey = "haveNoticedStoragePermission"

    /**
     * Written only by setUserInfo, which copies the user's mobilePhone here; no setter of its own
     * exists.
     */
    private val userNameKey = "userName"

    private val faunaDevServiceAddressKey = "faunaDevServiceAddress"
    private val launaDevServiceAddressKey = "launaDevServiceAddress"
    private val launaBaseUrlFromServerKey = "launaBaseUrlFromServer"

    /**
     * Used as a CacheUtil key, not a store key: currentImageList, setCurrentImageList and
     * clearImageCache all pass it to CacheUtil.
     */
    private val currentDirectoryImageListKey = "currentDirectoryImageList"

    /**
     * Update-download state: the URL, checksum, a version to skip, an in-progress flag and the
     * last saved version, each with its own getter and setter.
     */
    private val downloadUrlKey = "downloadUrl"
    private val downloadMd5Key = "download_md5"
    private val updateIgnoreThisVersionKey = "update_ignore_this_version"
    private val updateDownloadingKey = "updateDownloading"
    private val savedVersionKey = "savedVersion"

    /**
     * One registration id per push channel; each getter returns an empty string when none has been
     * stored.
     */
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
     * 15 * 24 * 60 * 60 * 1000L gives 1,296,000,000 ms; the Int product 1,296,000 becomes Long
     * only at the last multiplication. This is what setUploadTaskExpireDuration(null) stores and
     * what an unset key reads back as.
     */
    private val defaultUploadTaskExpireDuration = 15 * 24 * 60 * 60 * 1000L// 15天

    private val logFileExpireDurationKey = "logFileExpireDuration"
    /**
     * 3 * 24 * 60 * 60 * 1000L gives 259,200,000 ms, used both by setLogFileExpireDuration(null)
     * and by logFileExpireDuration when nothing is stored.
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

    private val photoWatermarkEnabledKey = "photoWatermarkEnabled"
    private val showLocationIconKey = "showLocationIcon"

    /**
     * These credit keys back the var properties at the end of the class and are kept separately
     * from the Base64 CreditAccountInfo object under creditAccountInfoKey.
     */
    private val sqFinanceAccountCheckSuccessKey = "sqFinanceAccountCheckSuccess"
    private val creditAvailableCreditKey = "creditAvailableCredit"
    private val creditCardStatusKey = "creditCardStatus"
    private val creditAssetAccountIdKey = "creditAssetAccountId"
    private val sqBillPayTokenKey = "sqBillPayToken"
    private val debitCardNoKey = "debitCardNo"
    private val bindCardTypeKey = "bindCardType"
    private val isCreditUserKey = "isCreditUser"

    /**
     * Reads from CacheUtil with the short cache model instead of prefs; an empty cache entry or a
     * decode or cast failure yields null, and the failure is only logged.
     */
    val currentImageList: ArrayList<SingleImageInfo>?
        get() {
            val imageListStr = CacheUtil.getUrlCache(
                    currentDirectoryImageListKey,
                    CacheUtil.CacheModel.CACHE_MODEL_SHORT
            )
            var imageList: ArrayList<SingleImageInfo>? = null
            if (!TextUtils.isEmpty(imageListStr)) {
                try {
                    imageList = Base64Util.stringToObject(imageListStr) as ArrayList<SingleImageInfo>
                } catch (e: Exception) {
                    ULog.errorWithTag(e.message)
                }
            }
            return imageList
        }

    /**
     * Pairs with getSavedVersion, which returns an empty string until this has been called.
     */
    fun setSavedVersion(version: String) {
        editor.putString(savedVersionKey, version)
    }

    /**
     * Reads back the bare token Mozilla/5.0 until setCurrentSystemWebViewUserAgent stores the full
     * string; the empty-string fallback applies only if the store returns null.
     */
    val webViewUserAgent: String
        get() = prefs.getString(currentSystemWebViewUserAgentKey, "Mozilla/5.0") ?: ""

    /**
     * Decodes the stored user on every access; a missing or undecodable user, or an id of 0 or
     * below, gives 0.
     */
    val userId: Int
        get() {
            val user = getUserInfo()
            return if (user != null && user.id > 0) user.id.toInt() else 0
        }

    /**
     * Login state comes from the stored user alone, with no separate session flag, so
     * clearUserSession makes this false.
     */
    val isLogin: Boolean
        get() = userId > 0

    fun setShowFloatButton(show: Boolean) {
        editor.putBoolean(showFloatButtonKey, show)
    }

    /**
     * False until setDevOnlineConfigSwitcher stores a value.
     */
    fun getDevOnlineConfigSwitcher(): Boolean {
        return prefs.getBoolean(devOnlineConfigSwitcherKey, false)
    }

    fun getUserName(): String {
        return prefs.getString(userNameKey, "") ?: ""
    }

    /**
     * Prefers the sales user: when a sales UserInfo is stored and decodes, it is returned even if
     * a regular user is also stored.
     */
    fun getAnyUserInfo(): UserInfo? {
        val sales: UserInfo? = getSalesUserInfo()
        return if (sales == null) getUserInfo() else sales
    }

    fun setShowGuideSwitcher(show: Boolean) {
        editor.putBoolean(showGuideSwitcherKey, show)
    }

    /**
     * Null, not an empty string, when setDeviceOaid has not run; isOaidInitializationComplete is
     * kept under its own key.
     */
    fun getDeviceOaid(): String? {
        return prefs.getString(deviceOaidKey, null)
    }

    /**
     * Sets the user information from the current salesperson.
     *
     * @param userInfo The user information of the current salesperson.
     */
    fun setSalesUserInfo(userInfo: UserInfo?) {
        // getSalesUserInfo casts the decoded value back to UserInfo and treats any failure there
        // as no sales user.
        val userStr = Base64Util.objectToString(userInfo)
        editor.putString(userSalesKey, userStr)
    }

    /**
     * Sets the user information.
     *
     * @param userInfo The user information.
     */
    fun setUserInfo(userInfo: UserInfo?) {
        val userStr = Base64Util.objectToString(userInfo)
        editor.putString(userKey, userStr)
        // The mobile phone stored here is what getUserName returns; clearUserSession does not
        // remove this key, so the name outlives the session.
        editor.putString(userNameKey, userInfo?.mobilePhone)
    }

    fun setDownloadMd5(md5: String) {
        editor.putString(downloadMd5Key, md5)
    }

    fun getDownloadMd5(): String {
        return prefs.getString(downloadMd5Key, "") ?: ""
    }

    fun getWakeAppUpDay(): String {
        return prefs.getString(wakeAppUpDayKey, "") ?: ""
    }

    /**
     * A null token removes the key instead of storing an encoded null, so getTransferAuthorToken
     * then sees an empty value and returns null.
     */
    fun setTransferAuthorToken(token: AuthorizationToken?) {
        if (token == null) {
            editor.remove(transferAuthorTokenKey)
        } else {
            editor.putString(transferAuthorTokenKey, Base64Util.objectToString(token))
        }
    }

    fun setDownloadUrl(url: String) {
        editor.putString(downloadUrlKey, url)
    }

    fun getDownloadUrl(): String {
        return prefs.getString(downloadUrlKey, "") ?: ""
    }

    fun getWeexDebugAddress(): String {
        return prefs.getString(weexDebugAddressKey, "") ?: ""
    }

    fun setTransformHalfWidth(transformHalfWidth: String) {
        editor.putString(transformHalfWidthKey, transformHalfWidth)
    }

    val isEmojiCompatInitSuccess: Boolean
        get() = prefs.getBoolean(emojiCompatInitSuccessKey, false)

    /**
     * Null until setWeexFilesBundleDownloadUrl stores a value; weexFilesBundleRealDownloadUrl is
     * kept under a separate key and set independently.
     */
    val weexFilesBundleDownloadUrl: String?
        get() = prefs.getString(weexFilesBundleDownloadUrlKey, null)

    fun setTransformHalfWidthLog(transformHalfWidth: String) {
        editor.putString(transformHalfWidthLogKey, transformHalfWidth)
    }

    fun getDevServiceAddress(): String {
        // Falls back to Constants.defaultDevServiceAddress() while no address is stored, so a
        // value set through setDevServiceAddress takes over.
        return prefs.getString(faunaDevServiceAddressKey, Constants.defaultDevServiceAddress()) ?: ""
    }

    val weexFilesBundleRealDownloadUrl: String?
        get() = prefs.getString(weexFilesBundleRealDownloadUrlKey, null)

    fun setStoragePermissionNoticed(asked: Boolean) {
        editor.putBoolean(haveNoticedStoragePermissionKey, asked)
    }

    /**
     * False until setStoragePermissionNoticed(true) is called.
     */
    fun isStoragePermissionNoticed(): Boolean {
        return prefs.getBoolean(haveNoticedStoragePermissionKey, false)
    }

    fun getLastWeexUpdateTime(): Long {
        return prefs.getLong(weexLastUpdateTimeKey, 0L)
    }

    fun setUmengPushRegistrationId(registrationId: String) {
        editor.putString(umengPushRegistrationIdKey, registrationId)
    }

    fun getHuaweiPushRegistrationId(): String {
        return prefs.getString(huaweiPushRegistrationIdKey, "") ?: ""
    }

    /**
     * Null when unset; setWsPrefix and setWsHostName store the two parts, and clearWsConfig
     * removes both at once.
     */
    fun getWsHostName(): String? {
        return prefs.getString(wsHostNameKey, null)
    }

    fun setUpdateDownloading(downloading: Boolean) {
        editor.putBoolean(updateDownloadingKey, downloading)
    }

    /**
     * Null when no user is stored, when it fails to decode, or when the user has no imUsername.
     */
    val imUsername: String?
        get() {
            val userInfo: UserInfo? = getUserInfo()
            return userInfo?.imUsername
        }

    fun isWsInitInApplication(): Boolean {
        return prefs.getBoolean(wsInitInApplicationKey, false)
    }

    fun setUpdateIgnoreVersion(version: String) {
        editor.putString(updateIgnoreThisVersionKey, version)
    }

    fun getUpdateIgnoreVersion(): String {
        return prefs.getString(updateIgnoreThisVersionKey, "") ?: ""
    }

    fun getWsPrefix(): String? {
        return prefs.getString(wsPrefixKey, null)
    }

    fun setUploadPhotoType(type: String) {
        editor.putString(uploadPhotoTypeKey, type)
    }

    fun getUploadPhotoType(): String {
        return prefs.getString(uploadPhotoTypeKey, "") ?: ""
    }

    fun clearUploadPhotoType() {
        editor.remove(uploadPhotoTypeKey)
    }

    fun getLaunaBaseUrl(): String? {
        return prefs.getString(launaBaseUrlFromServerKey, null)
    }

    /**
     * Null stores the 15-day default instead of removing the key, so passing null and never
     * setting a value read back the same.
     */
    fun setUploadTaskExpireDuration(duration: Long?) {
        editor.putLong(uploadTaskExpireDurationKey, duration ?: defaultUploadTaskExpireDuration)
    }

    fun getLaunaCanLogin(): String? {
        return prefs.getString(launaCanLoginKey, null)
    }

    fun setUseHttps(use: Boolean) {
        editor.putBoolean(useHttpsKey, use)

    }

    fun clearUseHttps() {
        editor.remove(useHttpsKey)
    }

    fun getLaunaDevServiceAddress(): String? {
        return prefs.getString(launaDevServiceAddressKey, null)
    }

    /**
     * True only when credit info is stored, decodes, and has isAgreeDeposit exactly equal to "Y";
     * the stored value is decoded twice, and a decode failure in getCreditAccountInfo is passed on
     * to the caller.
     */
    val isCreditDepositAgreed: Boolean
        get() = getCreditAccountInfo() != null
                && TextUtils.equals(getCreditAccountInfo()?.isAgreeDeposit, "Y")

    /**
     * Gets the user information.
     *
     * @return The user information.
     */
    fun getUserInfo(): UserInfo? {
        // The empty default sends a missing key and an empty stored string down the same path to
        // null.
        val userStr = prefs.getString(userKey, "")
        var userInfo: UserInfo? = null
        if (!TextUtils.isEmpty(userStr)) {
            try {
                // A decode or cast failure is caught and printed, so a corrupt stored user reads
                // as no user and makes isLogin false rather than throwing.
                userInfo = Base64Util.stringToObject(userStr) as UserInfo
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        return userInfo
    }

    fun getLaunaUser(): String? {
        return prefs.getString(launaUserKey, null)
    }

    /**
     * getExternalCacheDirPath uses this to choose between the external and internal cache
     * directory.
     */
    fun isExternalStorageMounted(): Boolean {
        return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
    }

    /**
     * Gets the user information from the current salesperson.
     *
     * @return The user information.
     */
    fun getSalesUserInfo(): UserInfo? {
        // Same decoding as getUserInfo, except that failures are dropped without printing
        // anything.
        val userStr = prefs.getString(userSalesKey, "")
        var userInfo: UserInfo? = null
        if (!TextUtils.isEmpty(userStr)) {
            try {
                userInfo = Base64Util.stringToObject(userStr) as UserInfo
            } catch (e: Exception) {

            }
        }
        return userInfo
    }

    fun getLianlianEnv(): String {
        // Defaults to "debug" until setLianlianEnv stores a value; clearLianlianEnv brings back
        // that default.
        return prefs.getString(lianlianEnvKey, "debug") ?: ""
    }

    /**
     * Saves the location data.
     *
     * @param loc The location object to be saved.
     */
    fun saveLocation(loc: AMapLocation) {
        // Coordinates are stored as the Double's toString text, so 22.5431 becomes "22.5431",
        // which getLatitude and getLongitude return unchanged.
        editor.putString(this.tencentLatitudeKey, loc.latitude.toString())
        editor.putString(this.tencentLongitudeKey, loc.longitude.toString())
        var province = loc.province
        if (!TextUtils.isEmpty(province)) {
            // Removes every 省 character and then trims spaces and control characters at both ends,
            // so "广东省" is stored as "广东".
            province = province.replace("省", "").trim { it <= ' ' }
        }
        editor.putString(this.tencentProvinceKey, province)
        var city = loc.city
        // A blank city falls back to the raw province, so with an empty city and province "北京市"
        // the next step stores "北京".
        if (TextUtils.isEmpty(city)) {
            city = loc.province
        }
        if (!TextUtils.isEmpty(city)) {
            // Removes every 市 character, not just a trailing one, so "深圳市" becomes "深圳".
            city = city.replace("市", "").trim { it <= ' ' }
        }
        editor.putString(this.tencentCityKey, city)
        // District and street are stored as given, without the stripping applied to province and
        // city.
        editor.putString(this.tencentDistrictKey, loc.district)
        editor.putString(this.tencentStreetKey, loc.street)
    }

    fun setWakeAppUpDay(day: String) {
        editor.putString(wakeAppUpDayKey, day)
    }

    /**
     * Tries the user's nickName, then the user's userName, then a fixed default label, so it never
     * returns null or an empty string.
     */
    val nickName: String?
        get() {
            val user: UserInfo? = getUserInfo()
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

    fun setAdSwitch(adSwitch: String) {
        editor.putString(adSwitchKey, adSwitch)
    }

    fun setWeexDebugAddress(weexDebugAddress: String) {
        editor.putString(weexDebugAddressKey, weexDebugAddress)
    }

    fun clearWeexDebugAddress() {
        editor.remove(weexDebugAddressKey)
    }

    fun getCity(): String {
        return prefs.getString(tencentCityKey, "") ?: ""
    }

    fun setLaunaCanLogin(launaCanLogin: String?) {
        editor.putString(launaCanLoginKey, launaCanLogin)
    }

    fun setAppCurrentSha(appCurrentSha: String?) {
        editor.putString(appCurrentShaKey, appCurrentSha)
    }

    fun setWeexFilesBundleDownloadUrl(weexFilesBundleDownloadUrl: String?) {
        editor.putString(weexFilesBundleDownloadUrlKey, weexFilesBundleDownloadUrl)
    }

    fun getDistrict(): String {
        return prefs.getString(tencentDistrictKey, "") ?: ""
    }

    fun setLaunaDevServiceAddress(launaDevServiceAddress: String?) {
        editor.putString(this.launaDevServiceAddressKey, launaDevServiceAddress)
    }

    fun setWeexFilesBundleRealDownloadUrl(weexFilesBundleRealDownloadUrl: String?) {
        editor.putString(weexFilesBundleRealDownloadUrlKey, weexFilesBundleRealDownloadUrl)

    }

    fun getLatitude(): String {
        return prefs.getString(tencentLatitudeKey, "") ?: ""
    }

    fun setLaunaUser(launaUser: String?) {
        editor.putString(launaUserKey, launaUser)
    }

    fun getLongitude(): String {
        return prefs.getString(tencentLongitudeKey, "") ?: ""
    }

    fun setLianlianEnv(lianlianEnv: String) {
        editor.putString(lianlianEnvKey, lianlianEnv)
    }

    fun getProvince(): String {
        return prefs.getString(tencentProvinceKey, "") ?: ""
    }

    fun setLocateCityId(locateCityId: String) {
        editor.putString(locateCityIdKey, locateCityId)
    }

    /**
     * Sets the chosen city information.
     *
     * @param chooseCity The city information chosen.
     */
    fun setChooseCity(chooseCity: String) {
        editor.putString(chooseCityKey, chooseCity)
    }

    fun getStreet(): String {
        return prefs.getString(tencentStreetKey, "") ?: ""
    }

    fun setLocateCityName(locateCityName: String) {
        editor.putString(locateCityNameKey, locateCityName)
    }

    /**
     * Unlike getUserInfo, a decode or cast failure here is not caught and reaches the caller.
     */
    fun getTransferAuthorToken(): AuthorizationToken? {
        val tokenStr = prefs.getString(transferAuthorTokenKey, null)
        return if (TextUtils.isEmpty(tokenStr))
            null
        else
            Base64Util.stringToObject(tokenStr) as AuthorizationToken?
    }

    /**
     * Sets whether location permission was requested.
     *
     * @param required A boolean indicating whether location permission was requested (true) or not (false).
     */
    fun setLocationPermissionRequired(required: Boolean) {
        editor.putBoolean(locationPermissionHasRequiredKey, required)
    }

    /**
     * False until setLocationPermissionRequired(true) is called.
     */
    fun isLocationPermissionRequired(): Boolean {
        return prefs.getBoolean(locationPermissionHasRequiredKey, false)
    }

    fun clearLastWeexUpdateTime() {
        editor.remove(weexLastUpdateTimeKey)
    }

    fun getTransformHalfWidth(): String {
        // Defaults differ per flag: "N" here, while getTransformHalfWidthLog defaults to "Y".
        return prefs.getString(transformHalfWidthKey, "N") ?: "N"

    }

    fun setLogFileExpireDuration(duration: Long?) {
        editor.putLong(
            logFileExpireDurationKey,
            duration ?: defaultLogFileExpireDuration
        )
    }

    fun getAdSwitch(): String {
        // Reads "ON" when setAdSwitch has never been called.
        return prefs.getString(adSwitchKey, "ON") ?: "ON"
    }

    fun getTransformHalfWidthLog(): String {
        return prefs.getString(transformHalfWidthLogKey, "Y") ?: "Y"
    }

    fun setMemorialDay(memorialDay: Boolean) {
        editor.putBoolean(memorialDayKey, memorialDay)
    }

    fun getAppCurrentSha(): String? {
        return prefs.getString(appCurrentShaKey, null)
    }

    /**
     * Gets the chosen city information.
     *
     * @return The city information chosen.
     */
    fun getChooseCity(): String {
        return prefs.getString(chooseCityKey, "") ?: ""
    }

    val isTtsUnsupportedUploaded: Boolean
        get() = prefs.getBoolean(ttsUnsupportedUploadedKey, false)

    fun setMipushRegistrationId(registrationId: String) {
        editor.putString(mipushRegistrationIdKey, registrationId)
    }

    fun getUmengPushRegistrationId(): String {
        return prefs.getString(umengPushRegistrationIdKey, "") ?: ""

    }

    fun setNetErrorCallbackUrl(url: String?) {
        editor.putString(netErrorCallbackUrlKey, url)
    }

    /**
     * Gets the chosen city ID.
     *
     * @return The city ID.
     */
    fun getChooseCityId(): String {
        return prefs.getString(chooseCityIdKey, "") ?: ""
    }

    val isUpdateDownloading: Boolean
        get() = prefs.getBoolean(updateDownloadingKey, false)

    fun getSavedVersion(): String {
        return prefs.getString(savedVersionKey, "") ?: ""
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

    fun setDevServiceAddress(address: String) {
        editor.putString(faunaDevServiceAddressKey, address)
    }

    fun clearLianlianEnv() {
        editor.remove(lianlianEnvKey)
    }

    fun isShowGuideSwitcher(): Boolean {
        // Defaults to true, unlike isShowFloatButton, so the guide switcher counts as shown until
        // setShowGuideSwitcher(false) is called.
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

    fun setHuaweiPushRegistrationId(registrationId: String) {
        editor.putString(huaweiPushRegistrationIdKey, registrationId)

    }

    fun clearNetErrorCallbackUrl() {
        editor.remove(netErrorCallbackUrlKey)
    }

    fun setLaunaBaseUrl(launaBaseUrl: String?) {
        editor.putString(this.launaBaseUrlFromServerKey, launaBaseUrl)

    }

    /**
     * Returns the external cache directory path of the App, or the internal cache
     * directory path when external storage isn't mounted.
     */
    fun getExternalCacheDirPath(): String? {
        // The two branches return different shapes: the external path has no trailing separator
        // and the internal one ends with File.separator, so callers that add a file name must
        // handle both.
        var dirPath: String?
        if (isExternalStorageMounted()) {
            try {
                // externalCacheDir can be null even while storage is mounted; the !! turns that
                // into a NullPointerException caught below, so the method returns null instead of
                // trying the internal cache.
                dirPath = context.externalCacheDir!!.absolutePath
            } catch (e: NullPointerException) {
                e.printStackTrace()
                dirPath = null
            }
        } else {
            dirPath = context.cacheDir.absolutePath + File.separator
        }
        return dirPath
    }

    fun clearShowFloatButton() {
        editor.remove(showFloatButtonKey)
    }

    /**
     * Sets the CreditAccountInfo.
     *
     * @param creditAccountInfo the CreditAccountInfo to set
     */
    fun setCreditAccountInfo(creditAccountInfo: CreditAccountInfo?) {
        // A null argument leaves any stored credit info in place; clearCreditAccountInfo is what
        // removes it.
        if (creditAccountInfo != null) {
            val creditAccountInfoStr = Base64Util.objectToString(creditAccountInfo)
            editor.putString(creditAccountInfoKey, creditAccountInfoStr)
        }

    }

    fun setWsInitInApplication(inApplication: Boolean) {
        editor.putBoolean(wsInitInApplicationKey, inApplication)

    }

    /**
     * Gets the CreditAccountInfo.
     *
     * @return the CreditAccountInfo
     */
    fun getCreditAccountInfo(): CreditAccountInfo? {
        val creditAccountInfoStr = prefs.getString(creditAccountInfoKey, "")
        var creditAccountInfo: CreditAccountInfo? = null
        if (!TextUtils.isEmpty(creditAccountInfoStr)) {
            // No try/catch here: an undecodable or wrongly typed stored value throws from this
            // call, and isCreditDepositAgreed passes that on.
            creditAccountInfo =
                Base64Util.stringToObject(creditAccountInfoStr) as CreditAccountInfo
        }
        return creditAccountInfo

    }

    fun getMipushRegistrationId(): String {
        return prefs.getString(mipushRegistrationIdKey, "") ?: ""
    }

    fun setCurrentAppHome(currentAppHome: String) {
        editor.putString(currentAppHomeKey, currentAppHome)
    }

    fun setWsPrefix(wsPrefix: String?) {
        editor.putString(wsPrefixKey, wsPrefix)

    }

    /**
     * Clears the saved websocket prefix and host name.
     */
    fun clearWsConfig() {
        editor.remove(wsPrefixKey)
        editor.remove(wsHostNameKey)
    }

    /**
     * Gets the URL of the network error callback.
     *
     * @return The URL of the network error callback.
     */
    fun getNetErrorCallbackUrl(): String? {
        return prefs.getString(netErrorCallbackUrlKey, null)
    }

    /**
     * Sets the name of the current App.
     *
     * @param currentAppName The name of the current App.
     */
    fun setCurrentAppName(currentAppName: String) {
        editor.putString(currentAppNameKey, currentAppName)
    }

    /**
     * Gets the timeout definition for network requests.
     *
     * @return The HashMap containing the timeout definitions.
     */
    fun getNetTimeoutDefinition(): HashMap<String, Long>? {
        // A missing key returns null; otherwise the text is the JSON written by
        // setNetTimeoutDefinition.
        val str = prefs.getString(netTimeoutDefinitionKey, null) ?: return null
        // The TypeToken keeps the generic HashMap<String, Long> type so Gson builds Long values;
        // for example {"upload":30000} reads back as a map from upload to 30000L.
        val type = object : TypeToken<HashMap<String, Long>>() {}.type
        return Gson().fromJson(str, type)
    }

    /**
     * Sets the current image list.
     *
     * @param images An ArrayList of [SingleImageInfo] objects representing the current image list.
     */
    fun setCurrentImageList(images: ArrayList<SingleImageInfo>) {
        // An empty list leaves the earlier cache entry untouched instead of overwriting it;
        // clearImageCache is what drops it.
        if (!images.isEmpty()) {
            // Argument order here is data then key, the reverse of the key-first getUrlCache call
            // in currentImageList.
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
    fun isPrivacyAgreed(): Boolean {
        // False until setPrivacyAgreed(true); getPrivacyVersion stores a version string separately
        // from this flag.
        return prefs.getBoolean(privacyAgreementKey, false)
    }

    fun setDevOnlineConfigSwitcher(switcher: Boolean) {
        editor.putBoolean(devOnlineConfigSwitcherKey, switcher)

    }

    /**
     * clears the location information
     */
    fun clearLocation() {
        editor.remove(tencentLatitudeKey)
        editor.remove(tencentLongitudeKey)
        editor.remove(tencentProvinceKey)
        editor.remove(tencentCityKey)
        editor.remove(tencentDistrictKey)
        editor.remove(tencentStreetKey)
    }

    fun getPrivacyVersion(): String? {
        return prefs.getString(privacyVersionKey, null)
    }

    fun setDeviceOaid(deviceOaid: String?) {
        editor.putString(deviceOaidKey, deviceOaid)
    }

    fun clearCreditAccountInfo() {
        // This removal is followed by commit, which no other method in this class calls on the
        // editor.
        editor.remove(creditAccountInfoKey).commit()
    }

    fun clearImageCache() {
        CacheUtil.clearCache(
                currentDirectoryImageListKey
        )
    }

    fun getRmEmployeeName(): String? {
        return prefs.getString(rmEmployeeNameKey, null)
    }

    fun clearLaunaBaseUrl() {
        editor.remove(launaBaseUrlFromServerKey)
    }

    /**
     * Removes the user, launaUser, current app name and home, launaCanLogin and employee name,
     * then the sales user; userNameKey, location, credit fields and the other settings stay. With
     * app name, app home and launaCanLogin gone, getHomePagePath and getCurrentAppName return to
     * home.weex.js and sqdd.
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

    fun getLocateCityId(): String {
        return prefs.getString(locateCityIdKey, "") ?: ""
    }

    fun getLocateCityName(): String {
        return prefs.getString(locateCityNameKey, "") ?: ""
    }

    fun setChooseCityId(chooseCityId: String) {
        editor.putString(chooseCityIdKey, chooseCityId)
    }

    fun setLastWeexUpdateTime(time: Long) {
        editor.putLong(weexLastUpdateTimeKey, time)
    }

    /**
     * Null is ignored and keeps any earlier definition; a map is stored as Gson JSON text.
     */
    fun setNetTimeoutDefinition(definition: HashMap<String, Long>?) {
        if (definition != null) {
            val definitionStr = Gson().toJson(definition)
            editor.putString(netTimeoutDefinitionKey, definitionStr)
        }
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
    fun setConfigurationChangedOnNativePage(configurationChangedOnNativePage: Boolean) {
        editor.putBoolean(
            configurationChangedOnNativePageKey,
            configurationChangedOnNativePage
        )

    }

    /**
     * False until setConfigurationChangedOnNativePage(true) is called.
     */
    val isConfigurationChangedOnNativePage: Boolean
        get() = prefs.getBoolean(configurationChangedOnNativePageKey, false)

    /**
     * Gets whether it is a memorial day.
     *
     * @return true if it is a memorial day, false otherwise.
     */
    val isMemorialDay: Boolean
        get() = prefs.getBoolean(memorialDayKey, false)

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

    fun setRmEmployeeName(rmEmployeeName: String?) {
        editor.putString(rmEmployeeNameKey, rmEmployeeName)
    }

    fun setPrivacyAgreed(agreed: Boolean) {
        editor.putBoolean(privacyAgreementKey, agreed)
    }

    fun setPrivacyVersion(privacyVersion: String?) {
        editor.putString(privacyVersionKey, privacyVersion)
    }

    /**
     * Declared nullable, but getLong with a default always yields a number; an unset key gives
     * 1,296,000,000.
     */
    val uploadTaskExpireDuration: Long?
        get() = prefs.getLong(uploadTaskExpireDurationKey, defaultUploadTaskExpireDuration)

    /**
     * Declared nullable, but getLong with a default always yields a number; an unset key gives
     * 259,200,000.
     */
    val logFileExpireDuration: Long?
        get() = prefs.getLong(logFileExpireDurationKey, defaultLogFileExpireDuration)

    /**
     * Gets the current application's home page path.
     *
     * @return The current application's home page path.
     */
    fun getHomePagePath(): String {
        // A stored non-empty home path wins; otherwise the result depends only on launaCanLogin.
        val currentAppHome = prefs.getString(currentAppHomeKey, null)
        if (!TextUtils.isEmpty(currentAppHome)) {
            return currentAppHome!!
        }
        val launaCanLogin = prefs.getString(
            launaCanLoginKey,
            null
        )
        // The comparison is case-sensitive: "Y" selects the sqlinkManage weex path, while "y", "N"
        // or a missing value give home.weex.js.
        return if (!TextUtils.isEmpty(launaCanLogin)
            && TextUtils.equals(launaCanLogin, "Y")
        ) "launa/manage/sqlinkManage.weex.js" else "home.weex.js"
    }

    fun getCurrentAppName(): String {
        val currentAppName = prefs.getString(currentAppNameKey, null)
        if (!TextUtils.isEmpty(currentAppName)) {
            return currentAppName!!
        }
        val launaCanLogin = prefs.getString(
            launaCanLoginKey,
            null
        )
        // Follows the same rule as getHomePagePath, so with nothing stored and launaCanLogin "Y"
        // the app name is sqlink and the home page is the sqlinkManage path.
        return if (!TextUtils.isEmpty(launaCanLogin)
            && TextUtils.equals(launaCanLogin, "Y")
        ) "sqlink" else "sqdd"
    }

    /**
     * The store setting "工单照片增加时间和位置" (time and place on work-order photos).
     */
    fun isPhotoWatermarkEnabled(): Boolean {
        return prefs.getBoolean(photoWatermarkEnabledKey, false)
    }

    /**
     * Whether the photo watermark puts a pin before the address.
     */
    fun isShowLocationIcon(): Boolean {
        return prefs.getBoolean(showLocationIconKey, false)
    }

    // Credit account state written by DoduoCommonUtil.checkSqFinanceAccount().
    var isSqFinanceAccountCheckSuccess: Boolean
        get() = prefs.getBoolean(sqFinanceAccountCheckSuccessKey, false)
        set(success) { editor.putBoolean(sqFinanceAccountCheckSuccessKey, success) }
    /**
     * Each credit property reads null when unset and writes through the shared editor; neither
     * clearCreditAccountInfo nor clearUserSession removes these keys.
     */
    var creditAvailableCredit: String?
        get() = prefs.getString(creditAvailableCreditKey, null)
        set(value) { editor.putString(creditAvailableCreditKey, value) }
    var creditCardStatus: String?
        get() = prefs.getString(creditCardStatusKey, null)
        set(value) { editor.putString(creditCardStatusKey, value) }
    var creditAssetAccountId: String?
        get() = prefs.getString(creditAssetAccountIdKey, null)
        set(value) { editor.putString(creditAssetAccountIdKey, value) }
    var sqBillPayToken: String?
        get() = prefs.getString(sqBillPayTokenKey, null)
        set(value) { editor.putString(sqBillPayTokenKey, value) }
    var debitCardNo: String?
        get() = prefs.getString(debitCardNoKey, null)
        set(value) { editor.putString(debitCardNoKey, value) }
    var bindCardType: String?
        get() = prefs.getString(bindCardTypeKey, null)
        set(value) { editor.putString(bindCardTypeKey, value) }
    var isCreditUser: String?
        get() = prefs.getString(isCreditUserKey, null)
        set(value) { editor.putString(isCreditUserKey, value) }

    companion object {
        /**
         * Holds the first instance, and with it the Context given to the first init call, for as
         * long as the class stays loaded.
         */
        @SuppressLint("StaticFieldLeak")
        private var instance: SharedPreferencesManager? = null

        @JvmStatic
        @Synchronized
        fun requireInstance(): SharedPreferencesManager {
            // Throws when init has not run; being synchronized with init, this call sees either no
            // instance or a fully built one.
            if (instance == null) {
                throw RuntimeException("Please init DoduoWeexDownloadUtil first!")
            }
            return instance!!
        }

        @JvmStatic
        @Synchronized
        fun init(context: Context) {
            // Later init calls are ignored, even when they pass a different Context.
            if (instance == null) {
                instance = SharedPreferencesManager(context)
            }
        }

        /**
         * Static alias for requireInstance, with the same exception when init has not run.
         */
        @JvmStatic
        fun getInstance() = requireInstance()
    }
}

// Kotlin callers also reach the instance as SharedPreferencesManager.instance.
val SharedPreferencesManager.Companion.instance get() = SharedPreferencesManager.requireInstance()
