/*
 * Hosts an ECharts chart page bundled in assets inside a WebView and feeds it chart options from
 * the Weex "options" property. initComponentHostView creates the WebView, enables JavaScript and
 * file access, installs CustomWebViewClient and starts loading the page. Options that arrive
 * before the page has finished loading are held in options and sent by onPageFinished. Later
 * options go straight to the page as a javascript: URL built by buildSetOptionScript.
 */
package com.galbeto.fauna.weex.component

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import com.taobao.weex.WXSDKInstance
import com.taobao.weex.ui.action.BasicComponentData
import com.taobao.weex.ui.component.WXComponent
import com.taobao.weex.ui.component.WXComponentProp
import com.taobao.weex.ui.component.WXVContainer

/**
 * 通过WebView加载本地echarts页面的Weex组件
 */
class EChartsComponent(instance: WXSDKInstance,
                       parent: WXVContainer<*>,
                       basicComponentData: BasicComponentData<View>)
    : WXComponent<WebView>(instance, parent, basicComponentData) {
    /**
     * 从assets本地文件加载图表页面
     */
    private val localUrl = "file:///android_asset/echarts/weex-chart.html"
    private var webView: WebView? = null
    /**
     * Holds only the latest option string received before the page loads; a second early call
     * overwrites the first.
     */
    private var options: String? = null
    /**
     * Set by onPageFinished; decides whether setOptions sends now or waits.
     */
    private var loadingFinish = false

    companion object {
        private var userAgentPostfix: String? = null
        /**
         * 设置userAgent后缀
         */
        fun setUserAgentPostfix(userAgentPostfix: String) {
            Companion.userAgentPostfix = userAgentPostfix
        }
    }

    /**
     * 初始化WebView设置
     */
    private fun initWebViewSettings() {
        val webSettings = webView?.settings
        webSettings?.run {
            allowFileAccess = true
            @SuppressLint("SetJavaScriptEnabled")
            javaScriptEnabled = true
        }

    }

    /**
     * 设置Echarts的配置项
     */
    @WXComponentProp(name = "options")
    fun setOptions(options: String?) {
        if (loadingFinish) {
            webView?.loadUrl(buildSetOptionScript(options))
        } else {
            this.options = options
        }
        // Fired on every call, whether the options were sent or only stored.
        getInstance().fireGlobalEventCallback("finish", null)
    }

    /**
     * 生成以JSON解析配置项并调用setOption的脚本
     */
    private fun buildSetOptionScript(options: String?): String {
        if (options == null) {
            return "javascript:setOption(null)"
        }
        val sb = StringBuilder(options.length + 32).append("javascript:setOption(JSON.parse(\"")
        for (c in options) {
            if (c in 'a'..'z' || c in 'A'..'Z' || c in '0'..'9') {
                sb.append(c)
            } else {
                sb.append("\\u").append(Integer.toHexString(c - '\u0000').padStart(4, '0'))
            }
        }
        return sb.append("\"))").toString()
    }

    override fun initComponentHostView(context: Context): WebView {
        webView = WebView(context)
        initWebViewSettings()
        webView!!.run {
            webViewClient = CustomWebViewClient()
            loadUrl(localUrl)
        }
        return webView!!
    }

    /**
     * 页面加载完成后设置暂存的配置项
     */
    internal inner class CustomWebViewClient : WebViewClient() {

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            loadingFinish = true
            // Sends the held options once and clears them, so a later finish event does not resend
            // them.
            if (options != null) {
                webView?.loadUrl(buildSetOptionScript(options))
                options = null
            }
        }
    }
}
