/*
 * Collects the app's native state for the pages in one flat object: login and user details,
 * session ids and base urls, and device, app, push, location, display and network details. Every
 * property is a mutable var. All but isLogin are nullable and start null, so a caller sets only
 * what it has; unset values stay null and isLogin stays false.
 */
package com.galbeto.fauna.doduo.api.entity

/**
 * The native state handed to Weex pages as JSON (getNativeInfo).
 */
class WeexNativeInfo {
    var isLogin: Boolean = false
    var userInfo: String? = null
    var userId: Long? = null
    var userMobile: String? = null
    var userType: String? = null
    var curRayStoreId: Long? = null
    var storeName: String? = null
    var personalRecommend: String? = null
    var launaUserInfo: String? = null
    var chooseCityId: String? = null
    var chooseCityName: String? = null
    var osVersion: String? = null
    var deviceId: String? = null
    var system: String? = null
    var env: String? = null
    var appName: String? = null
    var pkgName: String? = null
    var appVersion: String? = null
    var appVersionCode: Int? = null
    var sessionId: String? = null
    var faunaSessionId: String? = null
    var launaSessionId: String? = null
    var faunaBaseUrl: String? = null
    var launaBaseUrl: String? = null
    var cacheSize: Double? = null
    var jpushId: String? = null
    var pushType: String? = null
    var lat: Double? = null
    var lon: Double? = null
    var screenOrientation: String? = null
    var flagChnl: String? = null
    var networkType: String? = null
    var iconFilePath: String? = null
}
