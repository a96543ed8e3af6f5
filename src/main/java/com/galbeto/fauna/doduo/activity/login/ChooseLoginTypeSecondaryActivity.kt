/*
 * Offers WeChat login, phone login, a privacy page and a back button, and runs the WeChat login
 * chain. Tapping WeChat registers a local broadcast receiver, then starts WeChat auth. When the
 * result broadcast comes back, loginWithWeChatCode runs up to three network calls in loginScope
 * and hands the user to handleLoginResult and onLoginSuccess. onLoginSuccess caches the user,
 * broadcasts success and opens MainActivity. The bindings are assigned when contentView is read,
 * which must happen before onFirstFocus or the receiver touch them; onDestroy cancels loginScope
 * and unregisters the receiver.
 */
package com.galbeto.fauna.doduo.activity.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.Gson
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.activity.MainActivity
import com.galbeto.fauna.doduo.api.UserApi
import com.galbeto.fauna.doduo.api.base.Net
import com.galbeto.fauna.doduo.api.entity.RegisterParam
import com.galbeto.fauna.doduo.api.entity.Result
import com.galbeto.fauna.doduo.api.entity.UserInfo
import com.galbeto.fauna.doduo.base.LoginBaseActivity
import com.galbeto.fauna.doduo.config.Constants
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.doduo.databinding.ChooseLoginTypeSecondaryActivityBinding
import com.galbeto.fauna.doduo.databinding.ProgressLayoutBinding
import com.galbeto.fauna.doduo.util.ActivityStack
import com.galbeto.fauna.doduo.util.DoduoCommonUtil
import com.galbeto.fauna.doduo.util.StatusBarCompat
import com.galbeto.fauna.doduo.util.ULog
import com.galbeto.fauna.util.MsgUtil
import com.galbeto.flora.library.wechat.WeChatHelper
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class ChooseLoginTypeSecondaryActivity : LoginBaseActivity() {
    private lateinit var viewBinding : ChooseLoginTypeSecondaryActivityBinding
    private lateinit var progressViewBinding : ProgressLayoutBinding

    private var wechatLoginReceiver: BroadcastReceiver? = null

    /**
     * Main-dispatcher scope, so the coroutine body can change views directly; it is cancelled in
     * onDestroy.
     */
    private val loginScope = MainScope()

    override fun onFirstFocus() {
        StatusBarCompat.setStatusBarColor(this, resources.getColor(R.color.white_color))
        // The receiver is registered before auth starts so the result broadcast is not missed;
        // without WeChat installed only a message is shown.
        viewBinding.wechatLogin.setOnClickListener { v ->
            if (WeChatHelper.isWeChatInstalled()) {
                registerWechatReceiver()
                WeChatHelper.loginWeChat()
            } else {
                MsgUtil.showShortMessage(this@ChooseLoginTypeSecondaryActivity, "请先安装微信")
            }
        }
        viewBinding.mobileLogin.setOnClickListener { v ->
            pushView(NewLoginActivity::class.java, null)
        }
        viewBinding.privacy.setOnClickListener { v ->
            DoduoCommonUtil.getInstance().openWebPage(this, Bundle().apply {
                putString("webUrl", DoduoCommonUtil.getInstance().timestampedUrl)
            })
        }
        viewBinding.backImg.setOnClickListener {
            popView()
        }
    }

    /**
     * 注册微信登录结果广播
     */
    private fun registerWechatReceiver() {
        // The null check registers the receiver once, so repeated taps reuse it rather than
        // stacking duplicates.
        if (wechatLoginReceiver == null) {
            wechatLoginReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    progressViewBinding.progress.setVisibility(View.VISIBLE)
                    val action = intent!!.action
                    // A missing extra defaults to -1, so only an explicit 0 with the matching
                    // action counts as success.
                    val code = intent.getIntExtra("wechatLoginResult", -1)
                    if (TextUtils.equals(action, Constants.wechatLoginAction)
                        && code == 0
                    ) {
                        // Without an auth code the handler returns early and no login request is
                        // made.
                        val authCode: String = intent.getStringExtra("wechatLoginResultCode") ?: return
                        loginWithWeChatCode(authCode)
                    } else {
                        progressViewBinding.progress.setVisibility(View.GONE)
                        showToast("微信登录失败，请使用其他登录方式")
                    }
                }
            }
            val intentFilter = IntentFilter().apply {
                addAction(Constants.wechatLoginAction)
            }
            LocalBroadcastManager.getInstance(this).registerReceiver(wechatLoginReceiver!!, intentFilter)
        }
    }

    private fun loginWithWeChatCode(weChatCode: String) {
        val param = RegisterParam()
        param.weChatCode = weChatCode
        param.loginType = "wechat"
        val sp = SharedPreferencesManager.requireInstance()
        // The stored canLogin flag is cleared first, because it is written again further down only
        // when the last response carries a valid canLogin key.
        sp.clearLaunaCanLogin()

        // Any exception thrown inside the coroutine lands here: it is logged, the spinner is
        // hidden and the generic network error dialog is shown.
        loginScope.launch(object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                // 错误处理
                ULog.errorWithTag(exception.message)
                progressViewBinding.progress.setVisibility(View.GONE)
                showNetworkError(exception)
            }
        })
        {
            // Keeps the first login response, because the user handed on at the end comes from
            // this call and not from the later open-id calls.
            var resultUserInfo: Result<UserInfo>? = null
            val api = Net.createService(UserApi::class.java, true, "fauna") as UserApi
            val loginResult = api.login(param)
            if (!loginResult.success) {
                progressViewBinding.progress.setVisibility(View.GONE)
                var error_Msg = loginResult.getErrorMsg()
                // A failed response with no message falls back to the generic network error
                // string; the two checks below do the same.
                if (loginResult.getErrorMsg() == null) {
                    error_Msg = getString(R.string.network_error_string)
                }
                MsgUtil.netErrorDialog(context, error_Msg)
                return@launch
            }

            resultUserInfo = loginResult
            val userPhone = loginResult.data!!.mobilePhone//用户手机号
            // A phone such as "99…" skips the open-id steps and finishes at once, while "138…"
            // goes on to grantOpenId.
            if (userPhone!!.startsWith("99")) {
                progressViewBinding.progress.setVisibility(View.GONE)
                handleLoginResult(resultUserInfo)
                return@launch
            }

            // The second call goes to the same "fauna" service; on success its data is read as a
            // map holding "token".
            val result = (Net.createService(UserApi::class.java, true, "fauna") as UserApi).grantOpenId()
            if (!result.success) {
                progressViewBinding.progress.setVisibility(View.GONE)
                var error_Msg = result.getErrorMsg()
                if (result.getErrorMsg() == null) {
                    error_Msg = getString(R.string.network_error_string)
                }
                MsgUtil.netErrorDialog(context, error_Msg)
                return@launch
            }

            // The third call targets the "launa" service and sends the phone number with the token
            // from the previous step.
            val laUnaUserApi = Net.createService(UserApi::class.java, true, "launa") as UserApi

            @Suppress("UNCHECKED_CAST")
            val map = result.data as Map<String, Any>
            val accessToken = map["token"] as String?

            val resultLauNa = laUnaUserApi.acquireOpenId(userPhone, accessToken!!)
            if (!resultLauNa.success) {
                progressViewBinding.progress.setVisibility(View.GONE)
                var error_Msg = resultLauNa.getErrorMsg()
                if (resultLauNa.getErrorMsg() == null) {
                    error_Msg = getString(R.string.network_error_string)
                }
                MsgUtil.netErrorDialog(context, error_Msg)
                return@launch
            }

            // The whole response map is saved as JSON; canLogin is copied only when
            // containsValidKey accepts it.
            @Suppress("UNCHECKED_CAST")
            val resultMap = resultLauNa.data as Map<String, String>?
            if (resultMap != null) {
                SharedPreferencesManager.requireInstance().setLaunaUser(Gson().toJson(resultMap))
                if ((DoduoCommonUtil.getInstance()).containsValidKey(resultMap, "canLogin")) {
                    SharedPreferencesManager.requireInstance().setLaunaCanLogin(resultMap["canLogin"].toString())
                }
            }

            // Reached only after all three calls succeed; the spinner is hidden before the user
            // from the first call is handed on.
            progressViewBinding.progress.setVisibility(View.GONE)
            handleLoginResult(resultUserInfo)
        }
    }

    private fun showNetworkError(e: Throwable) {
        MsgUtil.netErrorDialog(
            this,
            resources.getString(R.string.network_error_string)
        )
    }

    private fun handleLoginResult(result: Result<UserInfo>) {
        // Success with data leads to onLoginSuccess; any other result shows the response's own
        // error message.
        if (result.success && result.data != null) {
            /*提示用户*/
            onLoginSuccess(result.data!!)
        } else {
            MsgUtil.netErrorDialog(this, result.errorMsg)
        }
    }

    /**
     * The user is saved before the success broadcast and the MainActivity start, so both happen
     * only after the new user is in the cache.
     */
    private fun onLoginSuccess(userInfo: UserInfo) {
        (DoduoCommonUtil.getInstance()).checkSqFinanceAccount()

        /*缓存User到本地*/
        SharedPreferencesManager.requireInstance().setUserInfo(userInfo)
        val text = resources.getString(R.string.login_success_string)
        showToast(text)
        // The activity stack is cleared before MainActivity is started.
        clearActivityStack()
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(Constants.loginSuccessAction))

        val bundle = Bundle()
        (DoduoCommonUtil.getInstance()).putPageId(bundle, SharedPreferencesManager.requireInstance().getHomePagePath())
        bundle.putString("finishLoginActivities", "Y")
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtras(bundle)
        // The "activityStack" extra is set to "subStack" only when ActivityStack reports a
        // sub-stack.
        if (ActivityStack.getInstanceLazy().hasSubStack()) {
            intent.putExtra("activityStack", "subStack")
        }
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.activity_close_enter)
    }

    /**
     * Each read inflates a new layout and reassigns both bindings, so the fields point at whatever
     * root was returned last.
     */
    override val contentView: View get() {
        viewBinding = ChooseLoginTypeSecondaryActivityBinding.inflate(inflater)
        progressViewBinding = viewBinding.progressLayout
        return viewBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops a pending login so its code does not run against a destroyed activity.
        loginScope.cancel()
        // The receiver exists only if WeChat login was tapped, so it is unregistered only in that
        // case.
        if (wechatLoginReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(wechatLoginReceiver!!)
        }
    }
}
