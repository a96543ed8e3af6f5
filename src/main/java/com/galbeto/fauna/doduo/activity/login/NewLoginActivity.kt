/*
 * Signs a user in with a phone number and password, then opens the main screen. The click and
 * editor listeners set up in onFirstFocus lead to attemptLogin. attemptLogin checks the two
 * fields, hashes the password and shows the progress overlay, then hands off to loginWithHttps.
 * That method runs three chained requests in a main-thread coroutine: fauna login, grantOpenId,
 * then launa acquireOpenId. It stops with an error dialog at the first failure. Only after all
 * three succeed does handleLoginResult store the user and route to MainActivity.
 */
package com.galbeto.fauna.doduo.activity.login

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.activity.MainActivity
import com.galbeto.fauna.doduo.api.UserApi
import com.galbeto.fauna.doduo.api.base.Net
import com.galbeto.fauna.doduo.api.entity.RegisterParam
import com.galbeto.fauna.doduo.api.entity.Result
import com.galbeto.fauna.doduo.api.entity.UserInfo
import com.galbeto.fauna.doduo.base.LoginBaseActivity
import com.galbeto.fauna.doduo.config.BuildInfo
import com.galbeto.fauna.doduo.config.Constants
import com.galbeto.fauna.doduo.config.DoduoApplication
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.doduo.databinding.NewLoginActivityBinding
import com.galbeto.fauna.doduo.databinding.ProgressLayoutBinding
import com.galbeto.fauna.doduo.util.ActivityStack
import com.galbeto.fauna.doduo.util.DoduoCommonUtil
import com.galbeto.fauna.doduo.util.StatusBarCompat
import com.galbeto.fauna.doduo.util.ULog
import com.galbeto.fauna.util.Md5Utils
import com.galbeto.fauna.util.MsgUtil
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class NewLoginActivity : LoginBaseActivity() {
    private lateinit var viewBinding: NewLoginActivityBinding
    private lateinit var progressViewBinding: ProgressLayoutBinding
    /**
     * Main-thread scope that owns the login coroutine. onDestroy cancels it, so a pending request
     * stops rather than updating views of a destroyed activity.
     */
    private val scope = MainScope()

    override fun onFirstFocus() {
        StatusBarCompat.setStatusBarColor(this, resources.getColor(R.color.yellow_0))

        viewBinding.toolbar.setTitleTextColor(resources.getColor(R.color.black_0))
        viewBinding.toolbar.setLeftLayoutClickListener { view ->
            onBackClicked(view)
        }

        viewBinding.userNameDeleteImg.setOnClickListener { view ->
            onClearPhoneClicked(view)
        }

        viewBinding.verifyCodeLogin.setOnClickListener { view ->
            onVerifyCodeLoginClicked(view)
        }

        viewBinding.forgetPwdBtn.setOnClickListener { view ->
            onFindPasswordClicked(view)
        }

        viewBinding.loginBtn.setOnClickListener { view ->
            onLoginClicked(view)
        }

        // The lambda returns true for every action id, so any editor action on the password field
        // consumes the event and starts a login attempt, not only Done.
        viewBinding.password.setOnEditorActionListener { view, actionId, event ->
            onEditorActionDone(view, actionId, event)
            true
        }

        // Prefills the phone field with the user name saved in shared preferences.
        viewBinding.userName.setText(SharedPreferencesManager.requireInstance().getUserName())

        viewBinding.privacy.setOnClickListener { view ->
            onPrivacyClicked(view)
        }
    }

    private fun onPrivacyClicked(view: View) {
        // Opens the privacy page through the common web page helper, passing the timestamped URL
        // under the "webUrl" key.
        DoduoCommonUtil.getInstance().openWebPage(this, Bundle().apply {
            putString("webUrl", DoduoCommonUtil.getInstance().timestampedUrl)
        })
    }

    /**
     * Each read of this getter inflates a new layout and reassigns both bindings, so
     * progressViewBinding always belongs to the root it returns.
     */
    override val contentView: View get() {
        viewBinding = NewLoginActivityBinding.inflate(inflater)
        progressViewBinding = viewBinding.progressLayout
        return viewBinding.root
    }

    private fun onBackClicked(view: View) {
        popView()
    }

    private fun onEditorActionDone(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        attemptLogin()
        return true
    }

    private fun onClearPhoneClicked(view: View) {
        viewBinding.userName.setText("")
    }

    private fun onVerifyCodeLoginClicked(view: View) {
        // Forwards whatever is currently typed, including an empty string, so the next screen can
        // prefill the number.
        pushView(VerifyCodeLoginActivity::class.java, Bundle().apply {
            putString("phoneNum", viewBinding.userName.text.toString())
        })
    }

    private fun onFindPasswordClicked(view: View) {
        pushView(FindPasswordActivity::class.java, null)
    }

    private fun onLoginClicked(view: View) {
        attemptLogin()
    }

    /**
     * Validates input, then builds the request. An empty field either shows a toast and returns,
     * or in debug builds is replaced by a fixed value so the flow can run without typing.
     */
    private fun attemptLogin() {
        var userName = viewBinding.userName.text.toString()
        if (TextUtils.isEmpty(userName)) {
            if (BuildInfo.isDebug()) {
                userName = "13000000000"
            } else {
                showToast("请输入手机号")
                return
            }
        }

        var userPdw = viewBinding.password.text.toString()
        if (TextUtils.isEmpty(userPdw)) {
            if (BuildInfo.isDebug()) {
                userPdw = "TEST_PASSWORD"
            } else {
                showToast("请输入密码")
                return
            }
        }

        // Clears any stored user data before the new request starts, so a failed attempt does not
        // leave the previous session in place.
        DoduoCommonUtil.getInstance().clearUserData(false, false)

        val registerParam = RegisterParam()
        registerParam.mobilephone = userName
        // Only the MD5 hash of the password goes into the request.
        registerParam.md5Password = Md5Utils.getMD5Str(userPdw)
        registerParam.appName = "SQDD"

        // Once shown here, the overlay is hidden again by each failure branch, by the exception
        // handler, or by handleLoginResult.
        progressViewBinding.progress.visibility = View.VISIBLE

        loginWithHttps(registerParam)
    }

    /**
     * 后台登录接口请求
     */
    private fun loginWithHttps(param: RegisterParam) {
        // Keeps the fauna login response so that handleLoginResult can receive it after the whole
        // chain finishes.
        var result: Result<UserInfo>? = null
        // Any exception thrown in the block goes to this handler, which logs it and shows the
        // generic network error. That includes request failures and a null data field hit by the
        // !! assertions below.
        scope.launch(object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                ULog.errorWithTag(exception.message)
                showNetworkError()
            }
        }) {
            val faunaApi =
                Net.createService(UserApi::class.java, true, "fauna")

            val faunaUserInfo = faunaApi.login(param)
            result = faunaUserInfo
            // A reply with success false hides the overlay and shows its errorMsg, or the generic
            // string when errorMsg is null. The coroutine then ends without the later calls.
            if (!faunaUserInfo.success) {
                progressViewBinding.progress.visibility = View.GONE
                MsgUtil.netErrorDialog(
                    context,
                    faunaUserInfo.errorMsg ?: getString(R.string.network_error_string)
                )

                return@launch
            }

            val grantApi =
                Net.createService(UserApi::class.java, true, "fauna")
            // This second fauna call returns a map whose "token" entry is needed by the launa call
            // below.
            val grantOpenIdRes = grantApi.grantOpenId()
            if (!grantOpenIdRes.success) {
                progressViewBinding.progress.visibility = View.GONE
                MsgUtil.netErrorDialog(
                    context,
                    grantOpenIdRes.errorMsg ?: getString(R.string.network_error_string)
                )
                return@launch
            }

            // Same service interface, but created with "launa" instead of "fauna" as the third
            // argument.
            val launaApi =
                Net.createService(UserApi::class.java, true, "launa")

            //传入手机号和grantOpenId接口返回值中的token
            val loginRes = launaApi.acquireOpenId(
                faunaUserInfo.data!!.mobilePhone!!,
                grantOpenIdRes.data!!["token"] as String
            )

            if (!loginRes.success) {
                progressViewBinding.progress.visibility = View.GONE
                MsgUtil.netErrorDialog(
                    context,
                    loginRes.errorMsg ?: getString(R.string.network_error_string)
                )
                return@launch
            }

            //存放launa用户相关信息
            val userMap = loginRes.data
            if (userMap != null) {
                SharedPreferencesManager.requireInstance().setLaunaUser(Gson().toJson(userMap))
                // The old flag is cleared first, so a value from an earlier login does not survive
                // when this response lacks a valid "canLogin" entry.
                SharedPreferencesManager.requireInstance().clearLaunaCanLogin()
                if (DoduoCommonUtil.getInstance().containsValidKey(userMap, "canLogin")) {
                    SharedPreferencesManager.requireInstance().setLaunaCanLogin(
                        userMap["canLogin"].toString())
                }
            }

            // Passes the fauna login result, not the launa response; the launa data has already
            // been saved above.
            handleLoginResult(result)
        }
    }

    private fun handleLoginResult(result: Result<UserInfo>?) {
        if (result == null) {
            return
        }
        progressViewBinding.progress.visibility = View.GONE
        // A successful reply with null data falls through to the dialog with result.errorMsg,
        // which may itself be null.
        if (result.success && result.data != null) {
            onLoginSucceeded(result.data!!)
        } else {
            MsgUtil.netErrorDialog(
                this,
                result.errorMsg
            )
        }
    }

    private fun showNetworkError() {
        progressViewBinding.progress.visibility = View.GONE
        MsgUtil.netErrorDialog(this, getResources().getString(R.string.network_error_string))
    }

    /**
     * Saves the user info, shows a toast, clears the activity stack and broadcasts the login
     * action. It then starts MainActivity with the home page id taken from the saved home page
     * path.
     */
    private fun onLoginSucceeded(userInfo: UserInfo) {
        DoduoCommonUtil
            .getInstance()
            .checkSqFinanceAccount()
        SharedPreferencesManager.requireInstance().setUserInfo(userInfo)

        val loginSuccess = resources.getString(R.string.login_success_string)
        showToast(loginSuccess)
        clearActivityStack()
        sendAppBroadcast(Constants.loginAction())
        DoduoCommonUtil.getInstance().wakeAppUp()
        val bd = Bundle()
        var routerList = SharedPreferencesManager.requireInstance().getHomePagePath()
        DoduoCommonUtil.getInstance().putPageId(bd, routerList)
        // These "Y" flags travel in the MainActivity extras beside the page id from putPageId.
        bd.putString("finishLoginActivities", "Y")
        bd.putString("loginChatAfterInit", "Y")
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtras(bd)
        // Adds the "subStack" marker only when ActivityStack reports a sub-stack, so MainActivity
        // gets it only in that case.
        if (ActivityStack.getInstance().isSubStack()) {
            intent.putExtra("activityStack", "subStack")
        }
        startActivity(intent)
        overridePendingTransition(
            R.anim.slide_in_right,
            R.anim.activity_close_enter
        )
    }
    override fun onDestroy() {
        // The scope is cancelled before super.onDestroy, which also ends any request that is still
        // running.
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        fun start() {
            val intent = Intent(
                DoduoApplication.getInstance().context, NewLoginActivity::class.java
            )
            // The intent starts from the application context rather than from an activity, and
            // Android needs FLAG_ACTIVITY_NEW_TASK in that case.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            DoduoApplication.getInstance().context.startActivity(intent)
        }
    }

}
