/*
 * Trampoline activity for HMS notification clicks. On first focus it parses the "extra" string
 * into a PushInfo and starts MainActivity at the home page. When parsing succeeds, it attaches the
 * re-serialised PushInfo under "doduoHuaweiPushInfo" and then finishes itself. Opening the target
 * page is left to whatever reads that extra.
 */
package com.galbeto.fauna.doduo.receiver

import android.content.Intent
import android.os.Bundle
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.activity.MainActivity
import com.galbeto.fauna.doduo.api.entity.PushInfo
import com.galbeto.fauna.doduo.base.BaseActivity
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.doduo.util.ULog

class HuaweiPushActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.handle_url_intent_activity;
    }

    override fun onFirstFocus() {

        val intent = getIntent() ?: return
        val pushContent: String? = intent.getStringExtra("extra")
        // Malformed JSON yields null instead of throwing, and a missing extra also parses to null.
        // In both cases MainActivity still starts, just without the push extra.
        var pushInfo: PushInfo? = try {
            Gson().fromJson(pushContent, PushInfo::class.java)
        } catch (e: JsonParseException) {
            null
        }
        ULog.wtf( "=================huawei push code: ${pushInfo?.code}; name: ${pushInfo?.name}; jsonParam: ${pushInfo?.jsonParam}")

        var appStartIntent = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

        val bundle = Bundle()
        bundle.putString("pageId", SharedPreferencesManager.requireInstance().getHomePagePath())
        appStartIntent.putExtras(bundle)
        if (pushInfo != null) {
            // Re-serialising keeps only the fields PushInfo maps, so keys the class does not
            // declare are dropped.
            appStartIntent.putExtra("doduoHuaweiPushInfo", Gson().toJson(pushInfo))
        }
        startActivity(appStartIntent)

        // Finishing right after the start keeps this activity out of the back stack.
        this.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ULog.wtf("huawei push activity onActivityResult: $requestCode")
        // Only request code 2017 leads to MainActivity; any other result is just logged.
        if (2017 == requestCode) {
            val intent = Intent(this, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            val bundle = Bundle()
            bundle.putString("pageId", SharedPreferencesManager.requireInstance().getHomePagePath())
            intent.putExtras(bundle)
            startActivity(intent)

            this.finish()
        }
    }

    override fun onLogin() {

    }

    override fun onLogout() {

    }


}
