/*
 * Runs the password-recovery screen. It loads an image verify code, checks the phone number, new
 * password and typed code, and asks the server to send an SMS code. On success it opens
 * MessageCodeVerifyActivity and reacts to the result code that screen returns. Both bindings are
 * set only when contentView is read, so that read must come before onFirstFocus and any click.
 * Every request runs in requestScope on the main thread and is cancelled in onDestroy.
 */
package com.galbeto.fauna.doduo.activity.login

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.api.UserApi
import com.galbeto.fauna.doduo.api.base.Net
import com.galbeto.fauna.doduo.api.base.executeRequest
import com.galbeto.fauna.doduo.base.LoginBaseActivity
import com.galbeto.fauna.doduo.config.Constants
import com.galbeto.fauna.doduo.databinding.FindPasswordActivityBinding
import com.galbeto.fauna.doduo.databinding.ProgressLayoutBinding
import com.galbeto.fauna.doduo.util.DoduoCommonUtil
import com.galbeto.fauna.doduo.util.StatusBarCompat
import com.galbeto.fauna.doduo.util.ULog
import com.galbeto.fauna.util.AppUtil
import com.galbeto.fauna.util.Base64Util
import com.galbeto.fauna.util.Md5Utils
import com.galbeto.fauna.util.MsgUtil
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class FindPasswordActivity : LoginBaseActivity() {

    /**
     * Both bindings are lateinit and assigned in the contentView getter, so touching them earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: FindPasswordActivityBinding
    private lateinit var progressViewBinding: ProgressLayoutBinding
    /**
     * MainScope dispatches on the main thread, so response callbacks can update views directly.
     */
    private val requestScope = MainScope()

    /**
     * Both the success and the failure path of each request call this, so the spinner clears
     * whatever the outcome.
     */
    private fun hideProgressView() {
        if (progressViewBinding.progress.visibility == View.VISIBLE) {
            progressViewBinding.progress.visibility = View.GONE
        }
    }

    private fun onNextClick(view: View) {
        // The call is skipped when isFastClick returns true, so rapid repeated taps do not start
        // overlapping requests.
        if (!DoduoCommonUtil.getInstance().isFastClick()) {
            submit()
        }
    }

    private fun onVerifyCodeClick(view: View) {
        if (!DoduoCommonUtil.getInstance().isFastClick()) {
            fetchVerifyCode()
        }
    }

    private fun fetchVerifyCode() {
        progressViewBinding.progress.visibility = View.VISIBLE
        requestScope.launch {
            val response = executeRequest {
                // A new service is built for each request rather than cached in a field.
                val userApi = Net.createService(UserApi::class.java, true, "fauna")
                userApi.getVerifyCode()
            }
            response.onSuccess {
                hideProgressView()
                // A server-side rejection shows the server's own errorMsg, while a transport
                // failure below shows the generic network error string.
                if (it.success) {
                    // The verify code image arrives as Base64-encoded bytes
                    val decodeBASE64 = Base64Util.decodeBASE64(it.data.toString())
                    val bitmap = AppUtil.Bytes2Bitmap(decodeBASE64)
                    // If the bytes do not decode to a bitmap, the previous image stays on screen.
                    bitmap?.let { img ->
                        val drawable = BitmapDrawable(img)
                        viewBinding.verifyCodeImage.setImageDrawable(drawable)
                    }
                } else {
                    MsgUtil.netErrorDialog(context, it.errorMsg)
                }
            }
            response.onFailure {
                ULog.errorWithTag(it.message)
                hideProgressView()
                MsgUtil.netErrorDialog(context, resources.getString(R.string.network_error_string))
            }
        }
    }

    /**
     * The inputs go to the next screen as extras, tagged with fromFindPassword as the origin.
     */
    private fun startMessageCodeVerify(mobilephone: String, password: String, verifyCode: String, voiceTip: String) {
        val params = Bundle()
        params.putString("mobilephone", mobilephone)
        params.putString("password", password)
        params.putString("verifyCode", verifyCode)
        params.putString("voiceTip", voiceTip)
        params.putString(Constants.extraFromKey, Constants.fromFindPassword)
        val requestCode = Constants.messageCodeVerifyRequestCode
        val intent = Intent(this, MessageCodeVerifyActivity::class.java)
        intent.putExtras(params)
        startActivityForResult(intent, requestCode)
        overridePendingTransition(R.anim.slide_in_right, R.anim.activity_close_enter)
    }

    /**
     * The checks run in order and stop at the first failure with a snackbar. For example, with a
     * filled phone and a password of "abc12", the first two checks pass and the length check
     * rejects it.
     */
    private fun submit() {
        val mobilephone = viewBinding.userMobileText.text.toString()
        if (TextUtils.isEmpty(mobilephone)) {
            showShortSnack("请输入手机号")
            return
        }
        val password = viewBinding.userPasswordText.text.toString()
        if (TextUtils.isEmpty(password)) {
            showShortSnack("请输入新密码")
            return
        }
        // Only passwords shorter than 6 characters are rejected. Exactly 6, such as "abc123",
        // passes.
        if (viewBinding.userPasswordText.text.toString().length < 6) {
            showShortSnack("为了保证账户安全, 请设置密码大于6位")
            return
        }
        val verifyCode = viewBinding.verifyCodeText.text.toString()
        if (TextUtils.isEmpty(verifyCode)) {
            showShortSnack("请输入验证码")
            return
        }
        sendMessageCode(mobilephone, password, verifyCode)
    }

    private fun sendMessageCode(mobilephone: String, password: String, verifyCode: String) {
        progressViewBinding.progress.visibility = View.VISIBLE
        // Request signature: MD5 of the phone number plus a salt
        val md5Str = Md5Utils.getMD5Str(mobilephone + "SIGN_SALT_PLACEHOLDER")
        requestScope.launch {
            val response = executeRequest {
                val userApi = Net.createService(UserApi::class.java, true, "fauna")
                userApi.sendMessageVerifyCode(mobilephone, verifyCode, md5Str)
            }
            response.onSuccess {
                if (it.success) {
                    showShortSnack("短信验证码发送成功")
                    // The response data is cast to String and passed on as voiceTip.
                    startMessageCodeVerify(mobilephone, password, verifyCode, it.data as String)
                } else {
                    MsgUtil.netErrorDialog(context, it.errorMsg)
                }
                // This runs after the next activity has been started, in both branches.
                hideProgressView()
            }
            response.onFailure {
                ULog.errorWithTag(it.message)
                hideProgressView()
                MsgUtil.netErrorDialog(context, resources.getString(R.string.network_error_string))
            }
        }
    }

    /**
     * The first image code is fetched here, so one request is in flight as soon as the screen
     * gains focus.
     */
    override fun onFirstFocus() {
        StatusBarCompat.setStatusBarColor(this, resources.getColor(R.color.yellow_0))
        viewBinding.nextStepBtn.setOnClickListener { onNextClick(it) }
        viewBinding.verifyCodeImage.setOnClickListener { onVerifyCodeClick(it) }
        fetchVerifyCode()
    }

    /**
     * Each read of this property inflates a new binding and replaces both fields.
     */
    override val contentView: View get() {
        viewBinding = FindPasswordActivityBinding.inflate(inflater)
        progressViewBinding = viewBinding.progressLayout
        return viewBinding.root
    }

    override fun onDestroy() {
        // The scope is cancelled before super.onDestroy so that pending callbacks do not touch the
        // views of a finished activity.
        requestScope.cancel()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only resultCode is examined; requestCode is ignored and any other code does nothing.
        // resultCodePasswordReset passes resultCodeFindPasswordDone up to this screen's caller and
        // then closes the screen.
        when (resultCode) {
            Constants.resultCodeRefreshVerifyCode -> fetchVerifyCode()
            Constants.resultCodePasswordReset -> {
                setResult(Constants.resultCodeFindPasswordDone)
                finish()
            }
        }
    }

}
