/*
 * Starts Weex debugging in debug builds when a non-empty host is given, calling the weex module's
 * initializer by reflection.
 */
package com.galbeto.fauna.doduo.weex

import android.text.TextUtils
import com.galbeto.fauna.doduo.config.BuildInfo
import com.galbeto.fauna.doduo.util.ULog

class DoduoWeexUtil {
    companion object {
        @JvmStatic
        fun initWeexDebug(enable: Boolean, host: String?) {
            if (BuildInfo.isDebug() && !TextUtils.isEmpty(host)) {
                ULog.wtf("======================host : $host ; enable: $enable")
                // 通过反射调用 weex 模块的调试环境初始化
                Class.forName("com.galbeto.fauna.weex.base.WeexUtil").apply {
                    val m = getMethod(
                        "initDebugEnvironment",
                        java.lang.Boolean.TYPE,
                        String::class.java
                    )
                    // The class needs a public no-arg constructor, and a missing class or method
                    // throws out of this call; host!! holds after the empty check.
                    m.invoke(newInstance(), enable, host!!)
                }
            }
        }
    }
}
