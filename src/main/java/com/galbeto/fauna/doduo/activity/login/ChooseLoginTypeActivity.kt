/*
 * Shows the login entry screen: on first focus it starts an OAID lookup and wires up the phone
 * login and privacy links. Phone login goes ahead only when the agreement checkbox is ticked. The
 * companion object lets code outside an activity clear the saved session and reopen this screen.
 */
package com.galbeto.fauna.doduo.activity.login

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.base.LoginBaseActivity
import com.galbeto.fauna.doduo.config.DoduoApplication
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.doduo.databinding.ChooseLoginTypeActivityBinding
import com.galbeto.fauna.doduo.util.ActivityStack
import com.galbeto.fauna.doduo.util.DoduoCommonUtil
import com.galbeto.fauna.doduo.util.StatusBarCompat
import com.galbeto.fauna.doduo.util.ULog
import com.galbeto.fauna.doduo.util.oaid.OaidHelper

class ChooseLoginTypeActivity : LoginBaseActivity() {

    private lateinit var viewBinding:ChooseLoginTypeActivityBinding
    /**
     * Each read inflates a new binding and replaces viewBinding, and onFirstFocus relies on it
     * having been read already.
     */
    override val contentView get() = ChooseLoginTypeActivityBinding.inflate(inflater).also{
        viewBinding = it
    }.root

    override fun onFirstFocus() {

        initOaid()
        StatusBarCompat.setStatusBarColor(this,resources.getColor(
            R.color.white_color))
        viewBinding.mobileLogin.setOnClickListener(::onLoginButtonClick)

        viewBinding.privacy.setOnClickListener(::onPrivacyClick)

    }


    private fun initOaid(){
        val oaidHelper = OaidHelper(object : OaidHelper.AppIdsUpdater {
            // Marks OAID setup as complete in every case. It stores null when the device is
            // unsupported or limited, and the reported id otherwise.
            override fun onIdsUpdated(isSupported: Boolean, isLimited: Boolean, oaid: String) {
                ULog.info("OaidHelper, init result oaid: $oaid, isSupported: $isSupported, isLimited: $isLimited")
                val savedSpManager = SharedPreferencesManager.getInstance()
                savedSpManager.setOaidInitializationComplete(true)
                if (!isSupported) { // 当前设备不支持获取 OAID
                    savedSpManager.setDeviceOaid(null)
                    return
                }
                if (isLimited) { // 开启了限制，不获取 OAID
                    savedSpManager.setDeviceOaid(null)
                    return
                }
                savedSpManager.setDeviceOaid(oaid)
            }
        })
        oaidHelper.fetchOaid(context)
    }

    private fun onLoginButtonClick(view: View) {
        // Without the ticked checkbox, a toast asks the user to read and tick the agreement, and
        // NewLoginActivity is not opened.
        if (!viewBinding.checkbox.isChecked) {
            showToast("请阅读并勾选页面协议")
            return
        }
        pushView(NewLoginActivity::class.java,null)
    }

    private fun onPrivacyClick(view: View) {
        val commonUtil = DoduoCommonUtil.getInstance()
        val bundle = Bundle()
        // The page address comes from timestampedUrl and reaches openWebPage under the webUrl key.
        bundle.putString("webUrl",DoduoCommonUtil.getInstance().timestampedUrl)
        commonUtil.openWebPage(this,bundle)
    }

    companion object{
        fun start(){
            val intent = Intent(DoduoApplication.getInstance().context,ChooseLoginTypeActivity::class.java)
            // The application context is not an activity, so Android requires
            // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            DoduoApplication.getInstance().context.startActivity(intent)
        }

        fun clearLoginState() {
            SharedPreferencesManager.requireInstance().clearUserSession()
            start()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back closes every activity tracked by ActivityStack, and the key still goes on to
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            ActivityStack.getInstanceLazy().finishAll()
        }
        return super.onKeyDown(keyCode, event)
    }
}
