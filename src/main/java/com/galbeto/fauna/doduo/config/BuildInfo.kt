/*
 * Exposes fixed build constants from a companion object: debug and release flags, version name and
 * code, package name and channel. @JvmStatic gives Java callers static getters, and INSTANCE gives
 * them the companion itself. The function forms read the same values, and several environment
 * checks are derived from isRelease.
 */
package com.galbeto.fauna.doduo.config

class BuildInfo {

    companion object {
        @JvmStatic
        val isDebug: Boolean = false

        @JvmStatic
        val isRelease: Boolean = true

        /**
         * App的版本名称
         */
        @JvmStatic
        val versionName: String = "10.3.11"

        /**
         * app的版本号
         */
        @JvmStatic
        val versionCode: Int = 20250311

        /**
         * 包名
         */
        @JvmStatic
        val packageName: String = "com.galbeto.fauna.doduo"

        /**
         * 渠道编码
         */
        @JvmStatic
        val channel: String = ""

        /** Java callers write `BuildInfo.INSTANCE.…`. */
        @JvmField
        val INSTANCE = Companion

        // Kotlin callers use these call forms next to the properties above.
        @JvmName("isDebugFun") fun isDebug() = isDebug
        @JvmName("isReleaseFun") fun isRelease() = isRelease
        @JvmName("versionCodeFun") fun getVersionCode() = versionCode
        @JvmName("versionNameFun") fun getVersionName() = versionName
        fun getAppVersionCode() = versionCode
        fun getVersion() = versionName
        fun getPkgName() = packageName
        fun isDebugBuild() = isDebug
        fun isOnline() = isRelease
        /**
         * Both test checks negate isRelease, so with isRelease set to true they return false while
         * isOnline returns true.
         */
        fun isTestServer() = !isRelease
        fun isTestEnv() = !isRelease
        /**
         * Fixed switches that do not depend on the build flags.
         */
        fun isHelperCenterEnabled() = true
        fun useExternalDownloadPath() = false
    }


}
