/*
 * Login screen where the user enters a phone number and an image captcha to request an SMS code.
 * When the window first gains focus, it downloads a Base64-encoded captcha image, fills in the
 * phone number and wires up the submit and refresh actions. Submitting checks both fields, signs
 * the captcha with an MD5 hash and asks the server to send the SMS. On success it opens the SMS
 * verification screen, and it closes itself when that screen reports a successful login. Every
 * request runs on requestScope, which is cancelled in onDestroy.
 */
package com.galbeto.fauna.doduo.activity.login

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.galbeto.fauna.annotation.Extra
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.api.UserApi
import com.galbeto.fauna.doduo.api.base.Net
import com.galbeto.fauna.doduo.base.LoginBaseActivity
import com.galbeto.fauna.doduo.config.Constants
import com.galbeto.fauna.doduo.databinding.VerifyCodeLoginActivityBinding
import com.galbeto.fauna.doduo.util.DoduoCommonUtil
import com.galbeto.fauna.doduo.util.StatusBarCompat
import com.galbeto.fauna.doduo.util.ULog
import com.galbeto.fauna.util.AppUtil
import com.galbeto.fauna.util.Base64Util
import com.galbeto.fauna.util.Md5Utils
import com.galbeto.fauna.util.MsgUtil
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * 图片验证码登陆页
 */
class VerifyCodeLoginActivity : LoginBaseActivity() {

    @Extra
    var phoneNum: String? = null
    private lateinit var viewBinding: VerifyCodeLoginActivityBinding
    /**
     * Runs on the main dispatcher, so the coroutines below can update views directly after each
     * suspend call returns.
     */
    private val requestScope = MainScope()



    /**
     * Relies on viewBinding having been inflated by contentView before focus arrives.
     */
    override fun onFirstFocus() {
        requestVerifyCode()
        StatusBarCompat.setStatusBarColor(
            this,
            resources.getColor(R.color.yellow_0)
        )
        if (!TextUtils.isEmpty(phoneNum)) {
            viewBinding.userNameText.setText(phoneNum)
        }
        viewBinding.userNameText.setEnterType(5)
        viewBinding.verifyCodeText.setEnterType(255)
        // isFastClick drops rapid repeat triggers, so one tap or Enter press sends only one
        // request.
        viewBinding.verifyCodeText.setOnEnterListener {if (!DoduoCommonUtil.getInstance().isFastClick()) {
            hideKeyboard()
            submitLogin()
        } }
        viewBinding.loginBtn.setOnClickListener{if (!DoduoCommonUtil.getInstance().isFastClick()) {
            submitLogin()
        }}
        // Tapping the image fetches a new captcha.
        viewBinding.verifyCodeImage.setOnClickListener{if (!DoduoCommonUtil.getInstance().isFastClick()) {
            requestVerifyCode()
        }}
    }
    private fun requestVerifyCode() {
        // Any exception thrown by the request is logged and shown as the generic network error
        // dialog.
        requestScope.launch(CoroutineExceptionHandler { _, exception ->
            ULog.errorWithTag(exception.message)
            MsgUtil.netErrorDialog(
                context,
                resources.getString(R.string.network_error_string)
            )
        }) {
            val userApi = Net.createService(UserApi::class.java, true, "fauna")
            val response = userApi.getVerifyCode()
            if (response.success) {
                // response.data holds the image bytes as Base64 text; if they do not decode to a
                // bitmap, the previous image stays on screen.
                val resultByte = Base64Util.decodeBASE64(response.data.toString())
                val bitmap = AppUtil.Bytes2Bitmap(resultByte)
                if (bitmap != null) {
                    val drawable = BitmapDrawable(bitmap)
                    viewBinding.verifyCodeImage.setImageDrawable(drawable)
                }
            }else{
                // A server-side failure shows the server's own errorMsg instead of the generic
                // text.
                MsgUtil.netErrorDialog(context,response.errorMsg)
            }
        }
    }
    /**
     * The phone field is checked before the captcha field, and only the first missing field is
     * reported.
     */
    private fun submitLogin() {
        val name: String = viewBinding.userNameText.getText().toString()
        val verifyCode: String = viewBinding.verifyCodeText.getText().toString()
        if (TextUtils.isEmpty(name)) {
            showShortSnack("请输入手机号码！")
            return
        }
        if (TextUtils.isEmpty(verifyCode)) {
            showShortSnack("请输入验证码")
            return
        }
        // The signature is the MD5 of the captcha text followed by the literal "SIGN_SALT".
        val md5Str: String = Md5Utils.getMD5Str(viewBinding.verifyCodeText.getText().toString() + "SIGN_SALT")
        //请求登陆接口
        requestScope.launch(CoroutineExceptionHandler {_, exception->
            ULog.errorWithTag(exception.message)
            MsgUtil.netErrorDialog(
                context,
                resources.getString(R.string.network_error_string)
            )
        }){
            val userApi = Net.createService(UserApi::class.java, true, "fauna")
            // Phone and captcha are read from the fields again here, not taken from name and
            // verifyCode above.
            val response = userApi.sendMessageVerifyCode(
                viewBinding.userNameText.getText().toString(),
                viewBinding.verifyCodeText.getText().toString(),
                md5Str
            )
            if (response.success) {
                showShortSnack("短信验证码发送成功")
                // response.data is cast to String; if the cast throws, the exception handler shows
                // the network error dialog instead.
                openMessageCodeVerify(name, verifyCode, response.data as String)
            }else{
                MsgUtil.netErrorDialog(
                    context,
                    response.errorMsg
                )
            }
        }
    }

    private fun openMessageCodeVerify(mobilephone: String, verifyCode: String, voiceTip: String) {
        val bundle: Bundle = Bundle()
        bundle.putString("mobilephone", mobilephone)
        bundle.putString("verifyCode", verifyCode)
        bundle.putString("voiceTip", voiceTip)
        // fromPageKey tells the verification screen that it was opened from this flow.
        bundle.putString(Constants.fromPageKey, Constants.fromVerifyCodeLogin)
        val intent = Intent(this, MessageCodeVerifyActivity::class.java)
        intent.putExtras(bundle)
        // Request code 0 is not checked in onActivityResult; only the result code matters there.
        startActivityForResult(intent, 0)
        overridePendingTransition(R.anim.slide_in_right, R.anim.activity_close_enter)
    }


    /**
     * Each read inflates a new binding and replaces viewBinding.
     */
    override val contentView: View get() {
        viewBinding = VerifyCodeLoginActivityBinding.inflate(inflater)
        return viewBinding.root
    }

    override fun onDestroy() {
        requestScope.cancel()
        super.onDestroy()
    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A login success from the SMS screen is passed on to this screen's caller with the same
        // code, and this screen closes; any other result leaves it open.
        if (Constants.loginResultCode == resultCode) {
            hideKeyboard()
            setResult(Constants.loginResultCode)
            finish()
        }
    }

}
