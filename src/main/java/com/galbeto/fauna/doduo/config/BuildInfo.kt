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
    }


}
