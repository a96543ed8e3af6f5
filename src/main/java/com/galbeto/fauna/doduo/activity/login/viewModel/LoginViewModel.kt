/*
 * Holds the login form state and the commands bound from the layout. loginCommand runs login,
 * which validates both fields and clears stored user data. It then disables the button and sends
 * the phone with an MD5 password hash, unless the stored state already counts as logged in, in
 * which case loginDirect is called instead. The response flows through handleLoginResult either to
 * onLoginSuccess, which stores the user and opens MainActivity, or to an error dialog, and every
 * outcome sets viewStyle.enabled back to true. The remaining commands open the forgot-password,
 * register or code-login screens, or manage the phone field and its clear icon.
 */
package com.galbeto.fauna.doduo.activity.login.viewModel

import android.content.Intent
import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.databinding.ObservableInt
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View

import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.activity.MainActivity
import com.galbeto.fauna.doduo.activity.login.FindPasswordActivity
import com.galbeto.fauna.doduo.activity.login.LoginActivity
import com.galbeto.fauna.doduo.activity.login.RegisterActivity
import com.galbeto.fauna.doduo.activity.login.VerifyCodeLoginActivity
import com.galbeto.fauna.doduo.api.UserApi
import com.galbeto.fauna.doduo.api.base.Net
import com.galbeto.fauna.doduo.api.entity.RegisterParam
import com.galbeto.fauna.doduo.api.entity.Result
import com.galbeto.fauna.doduo.api.entity.UserInfo
import com.galbeto.fauna.doduo.api.util.SimpleSingleObserver
import com.galbeto.fauna.doduo.config.Constants
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.doduo.push.PushUtils
import com.galbeto.fauna.doduo.util.DoduoCommonUtil
import com.galbeto.fauna.mvvmtool.base.ViewModel
import com.galbeto.fauna.mvvmtool.command.ReplyCommand
import com.galbeto.fauna.util.Md5Utils
import com.galbeto.fauna.util.MsgUtil

import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer

class LoginViewModel(context: LoginActivity): ViewModel {
    private val activity = context

    /**
     * Pre-filled with the stored user name so the last account shows when the screen opens.
     */
    var phone: ObservableField<String> = ObservableField(SharedPreferencesManager.getInstance().getUserName())
    var password: ObservableField<String> = ObservableField("")

    var viewStyle = ViewStyle()

    /**
     * 界面状态
     */
    inner class ViewStyle{
        // Set to false while a request is in flight and back to true in showNetworkError, in the
        // failure branch of handleLoginResult, and at the end of onLoginSuccess.
        var enabled = ObservableBoolean(true)   //是否可点击
        // Starts as GONE and is switched only by phoneTextChangeCommand.
        val clearIconVisibility = ObservableInt(View.GONE)  //清除账号
    }

    /**
     * 登录
     */
    val loginCommand: ReplyCommand<Unit> = ReplyCommand(Action {
        // Taps that isFastClick reports are dropped, so a quick double tap does not send two
        // requests.
        if (!DoduoCommonUtil.getInstance().isFastClick()) {
            activity.hideKeyboard()
            login()
        }
    })

    /**
     * 登录点击事件
     */
    private fun login() {
        //检查手机号
        if (TextUtils.isEmpty(phone.get())) {
            activity.showToast("请输入手机号")
            return
        }
        //检查密码
        var pwd = password.get()
        // Both checks return before clearUserData and before the button is disabled, so invalid
        // input leaves stored data and the button untouched.
        if (TextUtils.isEmpty(pwd)) {
            activity.showToast("请输入密码")
            return
        }

        DoduoCommonUtil.getInstance().clearUserData(false, false)
        viewStyle.enabled.set(false)

        var entity = RegisterParam()
        entity.mobilephone = phone.get()
        //md5加密
        entity.md5Password = Md5Utils.getMD5Str(pwd)
        entity.appName = "SQDD"
        // Only when isLogin is false is the network request made.
        if (SharedPreferencesManager.getInstance().isLogin) {
            loginDirect(entity)
        } else {
            requestLogin(entity)
        }
    }

    private fun loginDirect(entity: RegisterParam) {
    }

    /**
     * 登录——调用接口
     */
    private fun requestLogin(entity: RegisterParam) {
        // Failures go to showNetworkError and responses go to handleLoginResult; each override
        // calls super first so the base observer still runs its own handling.
        Net.subscribeSimpleSingle(Net.createService(UserApi::class.java, true, "fauna").loginSingle(entity),
            object: SimpleSingleObserver<Result<UserInfo>>(){
                override fun onError(e: Throwable) {
                    super.onError(e)
                    showNetworkError(e)
                }

                override fun onResult(t: Result<UserInfo>) {
                    super.onResult(t)
                    handleLoginResult(t)
                }
            })
    }

    /**
     * 处理登录结果
     */
    private fun handleLoginResult(t: Result<UserInfo>) {
        // Success needs both the success flag and non-null data; a success flag with null data is
        // handled as a failure and shows t.errorMsg.
        if (t.success && t.data != null) {
            onLoginSuccess(t.data!!)
        } else {
            viewStyle.enabled.set(true)
            MsgUtil.netErrorDialog(activity, t.errorMsg)
        }
    }

    /**
     * 登录成功
     */
    private fun onLoginSuccess(data: UserInfo) {
        // The user info is stored before the home-update broadcast and before the home page path
        // is read for the "pageId" extra of MainActivity.
        DoduoCommonUtil.getInstance().checkSqFinanceAccount()
        SharedPreferencesManager.getInstance().setUserInfo(data)
        activity.showToast(activity.resources.getString(R.string.login_success_string))
        activity.hideKeyboard()
        activity.sendAppBroadcast(Constants.PushActions.getUpdateHome())
        PushUtils.switchPushStatus(activity, true)
        var bundle = Bundle()
        bundle.putString("pageId", SharedPreferencesManager.getInstance().getHomePagePath())
        activity.startActivity(Intent(activity, MainActivity::class.java).apply { putExtras(bundle) })

        // Called right after startActivity, since overridePendingTransition applies to the
        // transition just requested.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.activity_close_enter)
        activity.clearActivityStack()
        viewStyle.enabled.set(true)
    }

    /**
     * 显示网络错误
     */
    private fun showNetworkError(e: Throwable) {
        // The generic network error string is shown instead of the exception message.
        viewStyle.enabled.set(true)
        MsgUtil.netErrorDialog(activity, activity.resources.getString(R.string.network_error_string))
    }

    /**
     * 点击忘记密码
     */
    var findPasswordCommand: ReplyCommand<Unit> = ReplyCommand(Action {
        activity.pushForResultView(FindPasswordActivity::class.java, null, 0)
    })

    /**
     * 跳转注册页面
     */
    val registerCommand: ReplyCommand<Unit> = ReplyCommand(Action {
        activity.pushForResultView(RegisterActivity::class.java, null, 0)
    })

    /**
     * 验证码登录
     */
    var verifyCodeLoginCommand: ReplyCommand<Unit> = ReplyCommand(Action {
        var bundle = Bundle()
        // "phoneNum" is added only when the phone is non-empty, so the code-login screen receives
        // no key rather than an empty value.
        if (!TextUtils.isEmpty(phone.get()))
            bundle.putString("phoneNum", phone.get())
        activity.pushForResultView(VerifyCodeLoginActivity::class.java, bundle, 0)
    })

    /**
     * 清除手机号
     */
    var clearPhoneCommand: ReplyCommand<Unit> = ReplyCommand(Action {
        phone.set("")
    })

    /**
     * 手机号输入变化，切换清除图标显隐
     */
    var phoneTextChangeCommand: ReplyCommand<Editable> = ReplyCommand(Consumer<Editable> {
        // For example, typing "1" shows the clear icon, and deleting back to "" hides it again.
        if (TextUtils.isEmpty(it.toString())) {
            viewStyle.clearIconVisibility.set(View.GONE)
        } else {
            viewStyle.clearIconVisibility.set(View.VISIBLE)
        }
    })
}
