/*
 * Receives a URI intent and, when its scheme is exactly "sqddappstorealipay", passes the URI to
 * AlipayHelper's result broadcast and then finishes.
 */
package com.galbeto.fauna.doduo.activity.common

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.util.ULog
import com.galbeto.fauna.doduo.util.alipay.AlipayHelper

class HandleAlipayIntentActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.handle_url_intent_activity)

        // A missing intent, URI, or scheme, or a different scheme, returns before the broadcast
        // and before finish.
        val intent = intent ?: return
        val uri = intent.data ?: return
        ULog.print("HandleAlipayIntentActivity, uri.toString(): $uri")
        val scheme = uri.scheme
        if (TextUtils.isEmpty(scheme)) {
            return
        }

        if (!TextUtils.equals(scheme, "sqddappstorealipay")) {
            return
        }

        AlipayHelper.instance.sendResultBroadcast(this, uri)

        finish()
    }
}
