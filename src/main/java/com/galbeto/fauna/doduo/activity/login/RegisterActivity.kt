/*
 * Drives phone-number registration in three server steps: it fetches a Base64 image captcha,
 * submits the number with the MD5-hashed password and the captcha text, then requests an SMS code
 * and hands off to MessageCodeVerifyActivity. Each request shows the progress overlay first and
 * hides it in both onResult and onError, and failures appear in a dialog. Afterwards the screen
 * reacts to the verify screen's result code: it either refreshes the captcha or finishes with a
 * completion code.
 */
package com.galbeto.fauna.doduo.activity.login

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.api.UserApi
import com.galbeto.fauna.doduo.api.base.Net
import com.galbeto.fauna.doduo.api.entity.RegisterParam
import com.galbeto.fauna.doduo.api.entity.Result
import com.galbeto.fauna.doduo.api.util.SimpleObserver
import com.galbeto.fauna.doduo.base.LoginBaseActivity
import com.galbeto.fauna.doduo.config.Constants
import com.galbeto.fauna.doduo.util.DoduoCommonUtil
import com.galbeto.fauna.doduo.util.StatusBarCompat
import com.galbeto.fauna.util.AppUtil
import com.galbeto.fauna.util.Base64Util
import com.galbeto.fauna.util.Md5Utils
import com.galbeto.fauna.util.MsgUtil

/**
 * 注册页面
 */
class RegisterActivity : LoginBaseActivity() {
    override val contentLayoutId: Int get() {
        return R.layout.register_activity
    }


    /**
     * Loads the first captcha as soon as focus is first gained, then ties the register button and
     * the captcha image to their actions. Taps for which isFastClick returns true are dropped, and
     * tapping the image fetches a new captcha.
     */
    override fun onFirstFocus() {
        //设置黄色状体栏
        StatusBarCompat.setTranslucentStatus(this, resources.getColor(R.color
                .yellow_0))
        loadVerifyCodeImage()
        val registerBtn = findViewById<Button>(R.id.register_activity_btn)
        registerBtn.setOnClickListener({
            if (!DoduoCommonUtil.getInstance().isFastClick()) {
                submitRegistration()
            }
        })
        val verifyCodeImageView = findViewById<ImageView>(R.id.verifyCodeImage)
        verifyCodeImageView.setOnClickListener({
            if (!DoduoCommonUtil.getInstance().isFastClick()) {
                loadVerifyCodeImage()
            }
        })
    }

    /**
     * 获取图片验证码了
     */
    private fun loadVerifyCodeImage() {
        (findViewById<LinearLayout>(R.id.progress)).visibility = View.VISIBLE
        val userApi = Net.createService(UserApi::class.java, true, "fauna")
        Net.subscribeSimpleObservable(userApi.getVerifyCodeImg(), object : SimpleObserver<Result<Any>>() {
            override fun onError(e: Throwable) {
                super.onError(e)
                hideProgressView()
                MsgUtil.netErrorDialog(context, resources.getString(R.string.network_error_string))
            }

            override fun onResult(t: Result<Any>) {
                super.onResult(t)
                hideProgressView()
                if (t.success) {
                    // Response data is Base64 text of the image bytes; if decoding yields no
                    // bitmap, the previous image stays on screen.
                    val bitmap = AppUtil.Bytes2Bitmap(Base64Util.decodeBASE64(t.data.toString()))
                    if (bitmap != null) {
                        val bd = BitmapDrawable(bitmap)
                        val imageView = findViewById<ImageView>(R.id.verifyCodeImage)
                        imageView.setImageDrawable(bd)
                    }
                } else {
                    MsgUtil.netErrorDialog(context, t.errorMsg)
                }
            }

        })
    }

    private fun hideProgressView() {
        // Looks the overlay up on each call and changes it only when it is present and visible, so
        // calling this twice does no harm.
        if (findViewById<LinearLayout>(R.id.progress) != null) {
            if ((findViewById<LinearLayout>(R.id.progress)).visibility == View.VISIBLE) {
                (findViewById<LinearLayout>(R.id.progress)).visibility = View.GONE
            }
        }
    }


    /**
     * 提交注册
     */
    private fun submitRegistration() {
        // Checks run in field order and stop at the first failure with a snackbar, before the
        // overlay is shown or any request is sent.
        val mobilephone = (findViewById<EditText>(R.id.userMobileText)).text.toString()
        if (TextUtils.isEmpty(mobilephone)) {
            showShortSnack("请输入手机号")
            return
        }
        val password = (findViewById<EditText>(R.id.userPasswordText)).text.toString()
        if (TextUtils.isEmpty(password)) {
            showShortSnack("请输入密码")
            return
        }
        // Rejects passwords shorter than 6 characters: a 5-character password stops here, while a
        // 6-character one passes.
        if ((findViewById<EditText>(R.id.userPasswordText)).text.toString().length < 6) {
            showShortSnack("为了保证账户安全, 请设置密码大于6位")
            return
        }
        val verifyCode = (findViewById<EditText>(R.id.verifyCodeText)).text.toString()
        if (TextUtils.isEmpty(verifyCode)) {
            showShortSnack("请输入验证码")
            return
        }
        (findViewById<LinearLayout>(R.id.progress)).visibility = View.VISIBLE
        val param = RegisterParam()
        param.mobilephone = mobilephone
        // Only the MD5 digest of the password goes to registerUser; the raw text is kept for the
        // SMS step and the verify screen.
        param.md5Password = Md5Utils.getMD5Str(password)
        param.verifyCode = verifyCode
        val userApi = Net.createService(UserApi::class.java, true, "fauna")
        val observable = userApi.registerUser(param)
        Net.subscribeSimpleObservable(observable, object : SimpleObserver<Result<Any>>() {
            override fun onError(e: Throwable) {
                super.onError(e)
                hideProgressView()
                MsgUtil.netErrorDialog(context, resources.getString(R.string.network_error_string))
            }

            override fun onResult(result: Result<Any>) {
                super.onResult(result)
                hideProgressView()
                // Success here does not end registration: the SMS step follows with the same
                // phone, password and captcha values, and sendSmsCode shows the overlay again
                // right after it was hidden.
                if (result.success) {
                    /**
                     * 注册成功后, 提交短信验证码
                     */
                    sendSmsCode(mobilephone, password, verifyCode)

                } else {
                    MsgUtil.netErrorDialog(context, result.errorMsg)
                }
            }
        })
    }


    /**
     * 开始短信验证码验证
     */
    private fun startMessageCodeVerify(mobilephone: String, password: String, verifyCode: String, tip: String) {
        // Passes the raw values plus the register verify type, so MessageCodeVerifyActivity knows
        // which flow it serves; its outcome comes back through onActivityResult.
        val bundle = Bundle()
        bundle.putString("mobilephone", mobilephone)
        bundle.putString("password", password)
        bundle.putString("verifyCode", verifyCode)
        bundle.putString("voiceTip", tip)
        bundle.putString(Constants.verifyTypeKey, Constants.verifyTypeRegister)
        val requestCode = Constants.requestCodeMessageCodeVerify
        val intent = Intent(this@RegisterActivity, MessageCodeVerifyActivity::class.java)
        intent.putExtras(bundle)
        startActivityForResult(intent, requestCode)
        overridePendingTransition(R.anim.slide_in_right, R.anim.activity_close_enter)
    }


    /**
     * 提交手机号, 图形验证码, 获取短信验证码
     */

    private fun sendSmsCode(mobilephone: String, password: String, verifyCode: String) {
        (findViewById<LinearLayout>(R.id.progress)).visibility = View.VISIBLE
        val key = "YOUR_SIGN_SALT"
        // sign is the MD5 of the phone number with the key string appended, and it is sent
        // together with the number and the captcha text.
        val sign = Md5Utils.getMD5Str(mobilephone + key)
        val userApi = Net.createService(UserApi::class.java, true, "fauna")
        val observable = userApi.sendSmscode(mobilephone, verifyCode, sign)
        Net.subscribeSimpleObservable(observable, object : SimpleObserver<Result<Any>>() {
            override fun onError(e: Throwable) {
                super.onError(e)
                hideProgressView()
                MsgUtil.netErrorDialog(context, resources.getString(R.string.network_error_string))
            }

            override fun onResult(t: Result<Any>) {
                super.onResult(t)
                hideProgressView()
                if (t.success) {
                    this@RegisterActivity.showShortSnack("短信验证码发送成功")
                    // data must be a String here, and it is forwarded as the voice tip; any other
                    // type makes this cast throw.
                    val tip = t.data as String
                    startMessageCodeVerify(mobilephone, password, verifyCode, tip)
                } else {
                    MsgUtil.netErrorDialog(context, t.errorMsg)
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data:
    Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Dispatches on resultCode alone and ignores requestCode; any other code leaves this
        // screen as it is.
        when (resultCode) {
            Constants.resultCodeRefreshVerifyCode -> loadVerifyCodeImage()

            // The verify screen's resultCodeRegisterSuccess is passed up as
            // resultCodeRegisterComplete to whoever started this screen.
            Constants.resultCodeRegisterSuccess -> {
                //注册成功, 返回登陆界面
                setResult(Constants.resultCodeRegisterComplete)
                finish()
            }
        }
    }


}
