package com.galbeto.fauna.doduo.api.entity

/**
 * App metadata from the server (switches, addresses, timeouts).
 */
class MetaDataInfo {
    var cmdImUserName: String? = null
    /** "ON" turns HTTPS on */
    var newHttpsSwitch: String? = null
    var sqlinkBaseUrl: String? = null
    var uploadPhotoType: List<UploadPhotoType>? = null
    var lianlianEnv: String? = null
    var netErrorCallbackUrl: String? = null
    var netConnectTimeoutMillis: Long? = null
    var netReadTimeoutMillis: Long? = null
    var netWriteTimeoutMillis: Long? = null
    var weexFileListRequestUrl: String? = null
    var logFileExpireDuration: Long? = null
    var showFloatButton: Boolean? = null
    /** The same switch under an older spelling. */
    var showFLoatButton: Boolean? = null
    var iconFileUrl: String? = null
    var iconFontName: String? = null
    var lastDeviceId: String? = null
    var toHalfWidth: String? = null
    var toHalfWidthLog: String? = null
    var memorialDay: String? = null
    var wsPrefix: String? = null
    var privacyVersion: String? = null
    var adSwitch: String? = null
    /** The expected signing-certificate digest for the genuine-app check. */
    var preventRepack: String? = null
}
