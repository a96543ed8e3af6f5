/*
 * A Weex activity that only passes its @Extra url, pageId and initParams to the WeexActivity base
 * and has no startup logic of its own; it is marked deprecated.
 */
package com.galbeto.fauna.doduo.activity

import com.galbeto.fauna.annotation.Extra

@Deprecated("not a good action in this app")
class SecondaryWeexActivity : WeexActivity() {

    @Extra
    private var url: String? = null

    @Extra
    private var pageId: String? = null

    @Extra
    private var initParams: String? = null

    override fun getInitParams(): String? = initParams

    override fun setInitParams(initParams: String?) {
        this.initParams = initParams
    }

    override fun getUrl(): String? = url

    override fun setUrl(url: String?) {
        this.url = url
    }

    override fun getPageId(): String? = pageId

    override fun setPageId(pageId: String?) {
        this.pageId = pageId
    }
}
