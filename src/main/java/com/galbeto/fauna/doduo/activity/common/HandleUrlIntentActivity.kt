/*
 * Acts as a pass-through screen for "fauna-c" deep links. Once the window first gains focus, the
 * link goes to the deep-link handler under Constants.requestCode. When that request's result
 * returns, the screen opens MainActivity on the stored home page and finishes.
 */
package com.galbeto.fauna.doduo.activity.common

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.activity.MainActivity
import com.galbeto.fauna.doduo.base.BaseActivity
import com.galbeto.fauna.doduo.config.Constants
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.doduo.util.ActivityStack
import com.galbeto.fauna.doduo.util.DoduoCommonUtil

class HandleUrlIntentActivity : BaseActivity() {
    override fun onLogin() {}

    override fun onLogout() {}

    override fun getContentLayoutId(): Int {
        return R.layout.handle_url_intent_activity
    }

    override fun onFirstFocus() {
        // A null intent, scheme, or URI stops here, and any scheme other than "fauna-c" is
        // ignored, so nothing is started.
        val scheme: String? = if (intent == null) null else intent.scheme
        val uri: Uri? = if (intent == null) null else intent.data
        if (scheme == null || uri == null) {
            return
        }

        if (TextUtils.equals(scheme, "fauna-c")) {
            DoduoCommonUtil.getInstance().handleDeepLink(this, uri, Constants.requestCode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code for this request leads home; only the request code is checked. The
        // "subStack" extra is added only when ActivityStack reports a sub-stack.
        if (Constants.requestCode == requestCode) {
            val bundle = Bundle()
            DoduoCommonUtil.getInstance().putPageId(bundle, SharedPreferencesManager.getInstance().getHomePagePath())
            val mainIntent = Intent(this, MainActivity::class.java)
            mainIntent.putExtras(bundle)
            val actSta: ActivityStack = ActivityStack.getInstanceLazy()
            if (actSta.hasSubStack()) {
                mainIntent.putExtra("activityStack", "subStack")
            }
            startActivity(mainIntent)
            overridePendingTransition(R.anim.slide_in_right, R.anim.activity_close_enter)
            finish()
        }
    }
}
