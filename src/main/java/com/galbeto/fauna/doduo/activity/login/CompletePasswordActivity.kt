/*
 * Collects a password for a phone number and verification code received as extras, then registers
 * the user through the user API. The enter action on the password field and the next button both
 * call register, which shows a progress view, sends a hashed password and hides progress when a
 * result or error arrives. On success it stores the user info, broadcasts the registration action,
 * sets a result and opens the main page, while failures show an error dialog. The back key is
 * consumed, so this screen cannot be closed that way.
 */
package com.galbeto.fauna.doduo.activity.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import com.galbeto.fauna.annotation.Extra
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.api.UserApi
import com.galbeto.fauna.doduo.api.base.Net
import com.galbeto.fauna.doduo.api.entity.RegisterParam
import com.galbeto.fauna.doduo.api.entity.Result
import com.galbeto.fauna.doduo.api.entity.UserInfo
import com.galbeto.fauna.doduo.api.util.SimpleObserver
import com.galbeto.fauna.doduo.base.BaseActivity
import com.galbeto.fauna.doduo.config.Constants
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.doduo.util.StatusBarCompat
import com.galbeto.fauna.doduo.util.goToMainPage
import com.galbeto.fauna.util.CallbackManager
import com.galbeto.fauna.util.Md5Utils
import com.galbeto.fauna.util.MsgUtil
import com.galbeto.fauna.widget.FaunaEditText

/**
 * 补充密码页面
 */
class CompletePasswordActivity : BaseActivity() {

    // 手机号
    @Extra
    var mobilePhone: String? = null

    // 验证码
    @Extra
    var code: String? = null

    override fun getLayoutId(): Int {
        return R.layout.complete_password_activity
    }

    override fun initParams() {

    }

    override fun initView() {
        StatusBarCompat.setStatusBarColor(this,resources.getColor(R.color.yellow_0))

        val passwordText = findViewById<FaunaEditText>(R.id.passwordText)
        passwordText.setEnterType(255)
        // Enter and the next button run the same registration with the code extra, so either path
        // behaves identically.
        passwordText.setOnEnterListener(CallbackManager.OnEditorActionListener {
            hideKeyboard()
            // 注册
            register(code)
        })
        val btn_next = findViewById<Button>(R.id.nextStepBtn)
        btn_next.setOnClickListener {
            // 注册
            register(code)
        }
    }


    /**
     * 注册
     */
    private fun register(code: String?) {
        val passwordText = this@CompletePasswordActivity.findViewById<FaunaEditText>(R.id.passwordText)
        val password = passwordText.text.toString()
        // An empty field stops before any progress or request; whitespace-only text has a nonzero
        // length and still passes.
        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码！")
            return
        }

        val progress = findViewById<LinearLayout>(R.id.progress)
        progress.visibility = View.VISIBLE
        val registerParam = RegisterParam()
        registerParam.mobilephone = mobilePhone
        // The password goes into the request as the result of Md5Utils.getMD5Str, not as the typed
        // text.
        registerParam.md5Password = Md5Utils.getMD5Str(password)
        registerParam.messageVerifyCode = (code)
        // A service is created for each call; both observer callbacks below must hide the progress
        // view shown above, or it stays visible.
        Net.subscribeSimpleObservable(Net.createService(UserApi::class.java, true, "fauna").registerUser(registerParam),
                object : SimpleObserver<Result<UserInfo>>(this) {
                    override fun onResult(result: Result<UserInfo>) {
                        val progress = findViewById<LinearLayout>(R.id.progress)
                        progress.visibility = View.GONE
                        if (result.success) {

                            showToast(resources.getString(R.string.register_success_string))
                            val userInfoData = result.data
                            // User info is saved before the broadcast and before navigation, in
                            // that order.
                            SharedPreferencesManager.getInstance().setUserInfo(userInfoData)

                            val b = Bundle()
                            b.putString("userType",userInfoData!!.buyerType)

                            // 发送一个广播
                            sendCompletionBroadcast()
                            // Constants.REGISTER_TO_MAIN_REQUEST_CODE is handed back to the caller
                            // as the result code, not as a request code.
                            setResult(Constants.REGISTER_TO_MAIN_REQUEST_CODE)
                            hideKeyboard()
                            goToMainPage(this@CompletePasswordActivity)
                        } else {
                            MsgUtil.netErrorDialog(mContext, result.errorMsg)
                        }
                    }

                    override fun onError(e: Throwable) {
                        // The base error handling runs first, then progress is hidden and a fixed
                        // network error string is shown instead of the exception's message.
                        super.onError(e)
                        val progress = findViewById<LinearLayout>(R.id.progress)
                        progress.visibility = View.GONE
                        MsgUtil.netErrorDialog(mContext, resources.getString(R.string.network_error_string))

                    }
                })
    }

    private fun sendCompletionBroadcast() {
        val intent = Intent()
        intent.action = Constants.REGISTER_SUCCESS_ACTION
        sendBroadcast(intent)
    }

    /**
     * When any launched child returns RESULT_OK, this screen passes RESULT_OK back and closes,
     * whatever the request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back key so it is never passed to the default handler; all
        // other keys are.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true

        }
        return super.onKeyDown(keyCode, event)
    }

    override fun initData() {

    }
}
