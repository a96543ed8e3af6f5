/*
 * Handles a server result for a request started from Weex. On success it clears stored user data
 * and replaces the hosting WeexActivity with ChooseLoginTypeActivity. On failure it runs only the
 * base handling.
 */
package com.galbeto.fauna.doduo.weex

import android.content.Context
import android.content.Intent
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.activity.WeexActivity
import com.galbeto.fauna.doduo.activity.login.ChooseLoginTypeActivity
import com.galbeto.fauna.doduo.api.entity.Result
import com.galbeto.fauna.doduo.api.util.SimpleSingleObserver
import com.galbeto.fauna.doduo.base.BaseActivity
import com.galbeto.fauna.doduo.util.ActivityStack
import com.galbeto.fauna.doduo.util.DoduoCommonUtil
import com.galbeto.fauna.doduo.util.closeActivity

class HandleEventObserver(private val weexModule: DoduoWeexModule, context: Context) :
        SimpleSingleObserver<Result<Any>>(context as BaseActivity) {

    override fun onResult(result: Result<Any>) {
        super.onResult(result)
        if (result.success) {
            DoduoCommonUtil.getInstance().clearUserData(false, true)
            // Throws ClassCastException if the Weex instance is not hosted by a WeexActivity.
            val weexActivity = weexModule.mWXSDKInstance.context as WeexActivity
                    val newDoduoIntent = Intent(weexActivity, ChooseLoginTypeActivity::class.java)
                    // Marks the new screen as part of the sub stack when one exists.
                    if (ActivityStack.instance.hasSubStack()) {
                        newDoduoIntent.putExtra("activityStack", "subStack")
                    }
                    weexActivity.startActivity(newDoduoIntent)
                    // Android expects the transition call right after startActivity and before the
                    // current screen closes.
                    weexActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.activity_close_enter)
                    weexActivity.closeActivity()
        }
    }
}
