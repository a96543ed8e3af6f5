/*
 * Each JS method takes a component ref, finds that component under the instance's root and calls
 * the matching WXWeb method. If the ref is null, no instance or root is set, nothing matches, or
 * the match is not a WXWeb, the call does nothing and reports nothing back.
 */
package com.galbeto.fauna.weex.component.webview

import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.common.WXModule
import com.taobao.weex.ui.component.WXComponent
import com.taobao.weex.ui.component.WXVContainer

/**
 * The `webview` module: a page steers one of its `web` tags, named by its ref.
 */
class WXWebViewModule : WXModule() {

    @JSMethod
    fun goBack(ref: String?) {
        findWeb(ref)?.goBack()
    }

    @JSMethod
    fun goForward(ref: String?) {
        findWeb(ref)?.goForward()
    }

    @JSMethod
    fun reload(ref: String?) {
        findWeb(ref)?.reload()
    }

    private fun findWeb(ref: String?): WXWeb? {
        ref ?: return null
        return find(mWXSDKInstance?.rootComponent ?: return null, ref) as? WXWeb
    }

    /**
     * Pre-order depth-first search: a node is checked before its children, so the first match in
     * child order wins.
     */
    private fun find(component: WXComponent<*>, ref: String): WXComponent<*>? {
        if (component.ref == ref) return component
        if (component is WXVContainer<*>) {
            for (i in 0 until component.childCount) {
                find(component.getChild(i), ref)?.let { return it }
            }
        }
        return null
    }
}
