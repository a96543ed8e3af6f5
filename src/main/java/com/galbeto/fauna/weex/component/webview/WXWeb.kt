/*
 * Weex component whose host view is a WebView with JavaScript and DOM storage on. WebViewClient
 * and WebChromeClient callbacks are turned into Weex events on this component. Setting "src" first
 * calls syncCookie, then loads the URL with makeRequestHeader's headers, so subclasses decide
 * both. WXWebViewModule looks the component up by ref and calls goBack, goForward and reload.
 * destroy tears down the WebView before the component.
 */
package com.galbeto.fauna.weex.component.webview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.ui.action.BasicComponentData
import com.taobao.weex.ui.component.WXComponent
import com.taobao.weex.ui.component.WXComponentProp
import com.taobao.weex.ui.component.WXVContainer

/**
 * The `web` tag: a WebView showing the page's "src". Subclasses add request headers and sync
 * cookies before each load. Fires "pagestart", "pagefinish", "receivedtitle" and "error".
 */
open class WXWeb(instance: WXSDKInstance?, parent: WXVContainer<*>?, basicComponentData: BasicComponentData<View>) :
    WXComponent<WebView>(instance, parent, basicComponentData) {

    /** Headers sent with every load of src. */
    open fun makeRequestHeader(): HashMap<String, String> = HashMap()

    /** Called before src is loaded, to hand the app's cookies to the WebView. */
    open fun syncCookie(context: Context, url: String) {}

    @SuppressLint("SetJavaScriptEnabled")
    override fun initComponentHostView(context: Context): WebView {
        val webView = WebView(context)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                // A null URL is sent as "", because the payload map is typed to hold no null
                // values.
                fireEvent("pagestart", hashMapOf<String, Any>("url" to (url ?: "")))
            }

            override fun onPageFinished(view: WebView, url: String?) {
                // History state is read at the end of each load, so the page learns whether goBack
                // or goForward would do anything.
                fireEvent("pagefinish", hashMapOf<String, Any>("url" to (url ?: ""), "canGoBack" to view.canGoBack(),
                    "canGoForward" to view.canGoForward()))
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // Failed subresources such as images or scripts also reach this callback, and they
                // are skipped here; only a main-frame failure fires "error".
                if (request.isForMainFrame) {
                    fireEvent("error", hashMapOf<String, Any>("url" to request.url.toString(), "errorMsg" to error.description.toString()))
                }
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String?) {
                fireEvent("receivedtitle", hashMapOf<String, Any>("title" to (title ?: "")))
            }
        }
        return webView
    }

    @WXComponentProp(name = "src")
    fun setUrl(url: String?) {
        // If "src" arrives before the host view exists, the URL is not kept and nothing loads.
        val webView = hostView ?: return
        if (url.isNullOrEmpty()) return
        // Cookies are synced before loadUrl, so the first request already carries them.
        syncCookie(context, url)
        webView.loadUrl(url, makeRequestHeader())
    }

    fun goBack() {
        // The canGoBack check turns a call at the start of history into a no-op; goForward uses
        // the same check at the end.
        hostView?.let { if (it.canGoBack()) it.goBack() }
    }

    fun goForward() {
        hostView?.let { if (it.canGoForward()) it.goForward() }
    }

    fun reload() {
        hostView?.reload()
    }

    override fun destroy() {
        // The WebView is destroyed before super.destroy releases the component.
        hostView?.destroy()
        super.destroy()
    }
}
