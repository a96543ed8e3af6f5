/*
 * Supplies the web component with app-specific request headers and copies the app's stored cookies
 * into the WebView cookie store for a given URL. makeRequestHeader builds a fresh map on each
 * call, and the deviceId header appears only when an id is available. syncCookie first wipes every
 * WebView cookie and then writes each cookie from Net.getCookies("fauna") against the URL. Any
 * exception in that process is logged and swallowed.
 */
package com.galbeto.fauna.doduo.weex

import android.content.Context
import android.os.Build
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.ui.action.BasicComponentData
import com.taobao.weex.ui.component.WXVContainer
import com.galbeto.fauna.doduo.api.base.Net
import com.galbeto.fauna.doduo.util.DoduoCommonUtil
import com.galbeto.fauna.doduo.util.ULog
import com.galbeto.fauna.weex.component.webview.WXWeb

class DoduoWXWeb(instance: WXSDKInstance?, parent: WXVContainer<*>?, basicComponentData: BasicComponentData<View>) :
    WXWeb(instance, parent, basicComponentData) {

    override fun makeRequestHeader(): HashMap<String, String> {
        val headers: MutableMap<String, String> = HashMap()
        val deviceId = DoduoCommonUtil.getInstance().oaidOrImei
        if (deviceId != null) {
            headers["deviceId"] = deviceId
        }
        // Gives a value of the form "Android|brand|model|release" built from the device Build
        // fields.
        headers["osVersion"] = "Android|" + Build.BRAND + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE
        headers["appName"] = "SQZX"
        // The cast holds because the map was created as a HashMap above.
        return headers as HashMap<String, String>
    }

    override fun syncCookie(context: Context, url: String) {
        try {
            CookieSyncManager.createInstance(context)
            val cookieManager = CookieManager.getInstance()
            // This clears every cookie in the WebView store, not only those for this url, so only
            // the cookies written below remain.
            cookieManager.removeAllCookie()
            cookieManager.setAcceptCookie(true)
            // If getCookies returns null, the `!!` throws and the catch below logs it, leaving the
            // WebView with no cookies at all.
            val cookies = Net.getCookies("fauna")!!
            for (cookie in cookies) {
                // Each cookie is written as "name=value;domain=d;path=p", with its own domain and
                // path, under the requested url.
                val cookieStr = String.format(cookie.name + "=%s",
                        cookie.value)
                val domainCookie = String.format(";domain=%s", cookie.domain)
                val pathCookie = String.format(";path=%s", cookie.path)
                val sb = StringBuilder(cookieStr)
                sb.append(domainCookie)
                sb.append(pathCookie)
                val cookieValue = sb.toString()
                ULog.errorWithTag("webView.syncCookie.cookieName===========${cookie.name}")
                cookieManager.setCookie(url, cookieValue)
            }
            // Flushes the cookies just set before they are read back for logging.
            CookieSyncManager.getInstance().sync()
            val newCookie = cookieManager.getCookie(url)
            // Only the length of the resulting cookie string is logged, or 0 when none exists.
            ULog.errorWithTag("newCookie length =============${newCookie?.length ?: 0}")
        } catch (e: Exception) {
            ULog.errorWithTag("webView.syncCookie failed========$e")
        }
    }

}
