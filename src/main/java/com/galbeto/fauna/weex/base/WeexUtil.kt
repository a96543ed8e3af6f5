/*
 * Switches the Weex SDK into remote debugging against the given host and routes devtools traffic
 * through CustomWebSocketClient.
 */
package com.galbeto.fauna.weex.base

import android.text.TextUtils
import com.taobao.weex.WXEnvironment
import com.taobao.weex.WXSDKEngine
import com.taobao.weex.devtools.WeexInspector

class WeexUtil {

    companion object {

        @JvmStatic
        fun enableRemoteDebug(sRemoteDebugMode: Boolean, host: String) {
            // An empty host leaves every setting untouched, and reload runs last so the engine
            // restarts with the new flags.
            if (!TextUtils.isEmpty(host)) {
                WXEnvironment.sRemoteDebugMode = sRemoteDebugMode
                WXEnvironment.sRemoteDebugProxyUrl = host
                WXEnvironment.sDebugServerConnectable = sRemoteDebugMode
                WeexInspector.overrideWebSocketClient(CustomWebSocketClient())
                WXSDKEngine.reload()
            }
        }
    }
}
