/*
 * Screen where the user enters the SMS code sent to a phone number. Depending on pageFrom, it
 * submits the code to log in, register, or reset a password. A 60-second countdown locks the
 * controls for resending the SMS or requesting a voice code. Every network call runs in uiScope on
 * the main thread, and both the scope and the timer are cancelled in onDestroy. The login path
 * chains a "fauna" login, a grantOpenId call and a "launa" acquireOpenId call, storing each result
 * in SharedPreferencesManager before MainActivity opens.
 */
package com.galbeto.fauna.doduo.activity.login

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import com.google.gson.Gson
import com.galbeto.fauna.annotation.Extra
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.activity.MainActivity
import com.galbeto.fauna.doduo.api.UserApi
import com.galbeto.fauna.doduo.api.base.Net
import com.galbeto.fauna.doduo.api.base.executeRequest
import com.galbeto.fauna.doduo.api.entity.RegisterParam
import com.galbeto.fauna.doduo.api.entity.UserInfo
import com.galbeto.fauna.doduo.base.LoginBaseActivity
import com.galbeto.fauna.doduo.config.Constants
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.doduo.databinding.ProgressLayoutBinding
import com.galbeto.fauna.doduo.databinding.RegisterVerifyActivityBinding
import com.galbeto.fauna.doduo.util.ActivityStack
import com.galbeto.fauna.doduo.util.DoduoCommonUtil
import com.galbeto.fauna.doduo.util.StatusBarCompat
import com.galbeto.fauna.doduo.util.ULog
import com.galbeto.fauna.util.Md5Utils
import com.galbeto.fauna.util.MsgUtil
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class MessageCodeVerifyActivity : LoginBaseActivity() {
	private lateinit var viewBinding: RegisterVerifyActivityBinding
	private lateinit var progressViewBinding:ProgressLayoutBinding

	/**
	 * Only one timer is kept; startCountDown cancels the previous one first, so two timers never
	 * overwrite the button text.
	 */
	private var countDownTimer:CountDownTimer? = null

	/**
	 * MainScope runs on the main dispatcher, so coroutines can touch views directly; cancelling it
	 * in onDestroy stops requests that are still running.
	 */
	private val uiScope = MainScope()

	/**
	 * mobilephone and verifyCode are force-unwrapped by the resend and voice handlers, so they
	 * must be set before those are tapped; password is hashed for register and reset; a non-empty
	 * voiceTip replaces the default dialog text.
	 */
	@Extra
	var mobilephone: String? = null
	@Extra
	var verifyCode: String? = null
	@Extra
	var pageFrom: String? = null
	@Extra
	var password: String? = null
	@Extra
	var voiceTip: String? = null

	companion object {
		private const val VERIFY_REQUEST_CODE = 12
	}

	/**
	 * Each read inflates a new layout and reassigns both bindings, so progressViewBinding always
	 * belongs to the same view tree as viewBinding.
	 */
	override val contentView: View get() {
		viewBinding = RegisterVerifyActivityBinding.inflate(inflater).apply {
			progressViewBinding = progressLayout
		}
		return viewBinding.root
	}

	/**
	 * The button label follows the same three-way pageFrom test as submitCode, where anything
	 * other than login or register counts as password reset. The voice link and notice start
	 * hidden, and startCountDown(true) here is the only call that can make them visible.
	 */
	override fun onFirstFocus() {
		StatusBarCompat.setStatusBarColor(this, resources.getColor(R.color.yellow_0))
		viewBinding.userMobileText.text = mobilephone
		viewBinding.toolbar.setTitle("验证")
		if (TextUtils.equals(pageFrom, Constants.loginPageFrom())) {
			viewBinding.codeVerifyBtn.text = "登录"
			viewBinding.toolbar.setTitle("输入验证码")
		} else if (TextUtils.equals(pageFrom, Constants.registerPageFrom())) {
			viewBinding.codeVerifyBtn.text = "注册"
		} else {
			viewBinding.codeVerifyBtn.text = "确认"
		}
		viewBinding.voiceVerifyText.visibility = View.GONE
		viewBinding.noticeText.visibility = View.GONE
		startCountDown(true)

		viewBinding.getVerifyCode.setOnClickListener {
			// isFastClick drops rapid repeat taps, so one burst of taps cannot start two SMS
			// sends.
			if (!DoduoCommonUtil.getInstance().isFastClick()) {
				sendMessageCode(mobilephone!!, verifyCode!!)
			}
		}


		viewBinding.codeVerifyBtn.setOnClickListener {
			if (!DoduoCommonUtil.getInstance().isFastClick()) {
				submitCode()
			}
		}

		viewBinding.voiceVerifyText.setOnClickListener {
			showVoiceTipDialog()
		}
	}

	/**
	 * Dismisses the dialog, then requests a voice code using the extras. Success locks both resend
	 * controls and restarts the countdown with false, so the voice link stays greyed until
	 * onFinish. A failed reply and a failed request both cancel the timer and restore the same
	 * idle look as onFinish.
	 */
	private fun showVoiceTipDialog() {
		MsgUtil.confirmSelfDefined(
				context,
				"知道了",
				if (TextUtils.isEmpty(voiceTip)) "您将接收到第三方的来电请注意接听以便获得验证码" else voiceTip!!) {
			dialog: DialogInterface, _: Int ->
			dialog.dismiss()
			uiScope.launch {
				val response = executeRequest {
					val userService: UserApi = Net.createService(UserApi::class.java, true, "fauna")
					userService.sendVoiceVerifyCode (mobilephone!!, verifyCode!!)
				}

				// onSuccess still checks it.success, so a reply carrying success false takes the
				// same reset path as onFailure.
				response.onSuccess {
						if (it.success) {
							showToast("验证码发送成功")
							viewBinding.getVerifyCode.isEnabled = false
							viewBinding.voiceVerifyText.isEnabled = false
							startCountDown(false)
						} else {
							MsgUtil.netErrorDialog(context, it.errorMsg)
							cancelCountDownTimer()
							viewBinding.getVerifyCode.isEnabled = true
							viewBinding.voiceVerifyText.isEnabled = true
							viewBinding.getVerifyCode.text = "获取验证码"
							viewBinding.getVerifyCode.setBackgroundColor(resources.getColor(R.color.yellow_0))
							viewBinding.voiceVerifyText.setTextColor(resources.getColor(R.color.blue_2))
						}
				}
				response.onFailure { _ ->
					MsgUtil.netErrorDialog(context, resources.getString(R.string.network_error_string))
					cancelCountDownTimer()
					viewBinding.getVerifyCode.isEnabled = true
					viewBinding.voiceVerifyText.isEnabled = true
					viewBinding.getVerifyCode.text = "获取验证码"
					viewBinding.getVerifyCode.setBackgroundColor(resources.getColor(R.color.yellow_0))
					viewBinding.voiceVerifyText.setTextColor(resources.getColor(R.color.blue_2))
				}
			}
		}
	}

	private fun submitCode() {
		// This local shadows the verifyCode extra: it is the code the user typed, while the extra
		// is what the resend requests send.
		val verifyCode = viewBinding.mobileVerifyCodeText.text.toString()
		// Empty input stops here before any request or progress display.
		if (TextUtils.isEmpty(verifyCode)) {
			showToast("请输入验证码")
			return
		}

		if (TextUtils.equals(pageFrom, Constants.loginPageFrom())) {
			verifyCodeLogin(verifyCode)
		} else if (TextUtils.equals(pageFrom, Constants.registerPageFrom())) {
			register(verifyCode)
		} else {
			findPassword(verifyCode)
		}
	}

	/**
	 * Runs three requests in sequence inside one coroutine. Any unsuccessful reply shows a dialog,
	 * hides the progress view and returns. Any thrown exception, including a failed cast or
	 * force-unwrap below, goes to the handler. onLoginSuccess runs only when all three succeed.
	 */
	private fun verifyCodeLogin(verifyCode: String) {
		progressViewBinding.progress.visibility = View.VISIBLE
		var userInfo: UserInfo? = null
		val param = RegisterParam().apply {
			mobilephone = this@MessageCodeVerifyActivity.mobilephone
			messageVerifyCode = verifyCode
		}

		uiScope.launch(CoroutineExceptionHandler { _, throwable ->
			ULog.errorWithTag(throwable.message)
			hideProgressView()
			viewBinding.codeVerifyBtn.isEnabled = true
			MsgUtil.netErrorDialog(context, resources.getString(R.string.network_error_string))
		}) {
			val userService:UserApi = Net.createService(UserApi::class.java, true, "fauna")
			val loginResult = userService.loginByMessageCode(param)
			// Null data is treated as failure, which is what makes userInfo!! below hold.
			if (!loginResult.success || loginResult.data == null) {
				showErrorDialog(loginResult.errorMsg ?: "获取用户信息失败~")
				return@launch
			} else {
				userInfo = loginResult.data
			}

			val openIdService: UserApi = Net.createService(UserApi::class.java, true, "fauna")
			val grantResult = openIdService.grantOpenId()
			if (!grantResult.success) {
				hideProgressView()
				MsgUtil.netErrorDialog(context, grantResult.errorMsg ?: getString(R.string.network_error_string))
				return@launch
			}

			// The token is read from grant data as a map under "token". A non-map body, a missing
			// key or a null mobilePhone throws, and the exception handler takes over.
			val launaUserService = Net.createService(UserApi::class.java, true, "launa") as UserApi
			val bindResult = launaUserService.acquireOpenId(
							userInfo!!.mobilePhone!!,
							(grantResult.data as Map<*, *>)["token"] as String
					)

			if (!bindResult.success) {
				hideProgressView()
				MsgUtil.netErrorDialog(context, bindResult.errorMsg ?: getString(R.string.network_error_string))
				return@launch
			}

			(bindResult.data as Map<String, Any>?)?.let { data ->
				SharedPreferencesManager.getInstance().setLaunaUser(Gson().toJson(data))
				SharedPreferencesManager.getInstance().clearLaunaCanLogin()
				if (DoduoCommonUtil.getInstance().containsValidKey(data, "canLogin")) {
					SharedPreferencesManager.getInstance().setLaunaCanLogin(data["canLogin"].toString())
				}
			}
			onLoginSuccess(userInfo)
		}
	}

	/**
	 * Sends the phone, the MD5 of the password extra and the typed code. The button is disabled
	 * during the call and re-enabled on every outcome. Success returns Constants.resultOk() to the
	 * caller and finishes.
	 */
	private fun findPassword(verifyCode: String) {
		viewBinding.codeVerifyBtn.isEnabled = false
		progressViewBinding.progress.visibility = View.VISIBLE
		val param = RegisterParam().apply {
			mobilephone = this@MessageCodeVerifyActivity.mobilephone
			md5Password = Md5Utils.getMD5Str(this@MessageCodeVerifyActivity.password)
			messageVerifyCode = verifyCode
		}

		uiScope.launch(CoroutineExceptionHandler { _, throwable ->
			ULog.errorWithTag(throwable.message)
			hideProgressView()
			viewBinding.codeVerifyBtn.isEnabled = true
			MsgUtil.netErrorDialog(context, resources.getString(R.string.network_error_string))
		}) {
			val userService:UserApi = Net.createService(UserApi::class.java, true, "fauna")
			val result = userService.modifyPassword(param)

			hideProgressView()
			viewBinding.codeVerifyBtn.isEnabled = true
			if (result.success) {
				showToast(getString(R.string.find_password_success_string))
				setResult(Constants.resultOk())
				finish()
			} else {
				MsgUtil.netErrorDialog(context, result.errorMsg)
			}
		}
	}

	/**
	 * On success, saves the returned user info and opens MainActivity with finishLoginActivities
	 * "Y" (plus "subStack" when ActivityStack has one). It then broadcasts the login, sets the
	 * result and clears the activity stack. Every path restores the button and hides the progress
	 * view.
	 */
	private fun register(verifyCode: String) {
		viewBinding.codeVerifyBtn.isEnabled = false
		progressViewBinding.progress.visibility = View.VISIBLE
		val param = RegisterParam().apply {
			mobilephone = this@MessageCodeVerifyActivity.mobilephone
			md5Password = Md5Utils.getMD5Str(this@MessageCodeVerifyActivity.password)
			messageVerifyCode = verifyCode
		}

		uiScope.launch {
			val response = executeRequest {
				val userService:UserApi = Net.createService(UserApi::class.java, true, "fauna")
				userService.register(param)
			}
			response.onSuccess {
				when (it.success) {
					true -> {
						hideProgressView()
						viewBinding.codeVerifyBtn.isEnabled = true
						showToast(resources.getString(R.string.register_success_string))
						val userInfo: UserInfo? = it.data
						SharedPreferencesManager.getInstance().setUserInfo(userInfo)
						val bundle = Bundle()
						bundle.putString("pageId", SharedPreferencesManager.getInstance().getHomePagePath())
						bundle.putString("finishLoginActivities", "Y")
						val intent = Intent(this@MessageCodeVerifyActivity, MainActivity::class.java)
						intent.putExtras(bundle)
						if(ActivityStack.getInstanceLazy().hasSubStack()){
							intent.putExtra("activityStack", "subStack")
						}
						startActivity(intent)
						overridePendingTransition(R.anim.slide_in_right, R.anim.activity_close_enter)

						sendLoginBroadcast()
						setResult(Constants.resultOk())
						clearActivityStack()
					}

					else -> {
						hideProgressView()
						viewBinding.codeVerifyBtn.isEnabled = true
						MsgUtil.netErrorDialog(context, it.errorMsg)
					}
				}
			}
			response.onFailure {
				hideProgressView()
				viewBinding.codeVerifyBtn.isEnabled = true
				MsgUtil.netErrorDialog(context, resources.getString(R.string.network_error_string))
			}
		}
	}


	/**
	 * userInfo is non-null when called from verifyCodeLogin. It is saved before the broadcast and
	 * the MainActivity start. Unlike register, this path sets pageId through putPageId and adds
	 * loginChatAfterInit "Y".
	 */
	private fun onLoginSuccess(userInfo:UserInfo?) {
    DoduoCommonUtil.getInstance().checkSqFinanceAccount()
		hideProgressView()
		SharedPreferencesManager.getInstance().setUserInfo(userInfo)
		showToast(resources.getString(R.string.login_success_string))
		clearActivityStack()
		sendUserChangedBroadcast()
		DoduoCommonUtil.getInstance().wakeAppUp()

		val bundle = Bundle()
		DoduoCommonUtil.getInstance().putPageId(bundle, SharedPreferencesManager.getInstance().getHomePagePath())
		bundle.putString("finishLoginActivities", "Y")
		bundle.putString("loginChatAfterInit", "Y")
		val intent = Intent(this, MainActivity::class.java).apply {
			putExtras(bundle)
			if (ActivityStack.getInstanceLazy().hasSubStack()) {
				putExtra("activityStack", "subStack")
			}
		}
		startActivity(intent)
		overridePendingTransition(R.anim.slide_in_right, R.anim.activity_close_enter)
	}

	/**
	 * Only a RESULT_OK for VERIFY_REQUEST_CODE is passed on to the caller, followed by finish; any
	 * other result is ignored.
	 */
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		if (VERIFY_REQUEST_CODE == requestCode) {
			if (resultCode == Activity.RESULT_OK) {
				setResult(Activity.RESULT_OK)
				finish()
			}
		}
	}

	private fun sendLoginBroadcast() {
		val intent = Intent().apply {
			action = Constants.loginStateAction()
		}
		sendBroadcast(intent)
	}


	/**
	 * Uses the same action as sendLoginBroadcast.
	 */
	private fun sendUserChangedBroadcast() {
		val intent = Intent().apply {
			action = Constants.loginStateAction()
		}
		sendBroadcast(intent)
	}

	/**
	 * 60 seconds in 1-second ticks. Each tick greys out and disables both controls and shows the
	 * whole seconds left, for example 59999 ms gives "59".
	 */
	private fun startCountDown (showVoiceTip: Boolean) {
		cancelCountDownTimer()
		countDownTimer = object : CountDownTimer(60000, 1000) {
			override fun onTick(millisUntilFinished: Long) {
				viewBinding.getVerifyCode.isEnabled = false
				viewBinding.voiceVerifyText.isEnabled = false
				viewBinding.getVerifyCode.text = "${millisUntilFinished / 1000}秒后可重新获取"
				viewBinding.getVerifyCode.setBackgroundColor(resources.getColor(R.color.black_5))
				viewBinding.voiceVerifyText.setTextColor(resources.getColor(R.color.black_5))

				// With showVoiceTip true, the voice link unlocks once integer seconds reach 45
				// (45999 ms → 45), about 15 seconds in. Because the step above disables it every
				// tick, this branch must re-enable it each time.
				if (showVoiceTip && millisUntilFinished / 1000 <= 45) {
					viewBinding.voiceVerifyText.visibility = View.VISIBLE
					viewBinding.noticeText.visibility = View.VISIBLE
					viewBinding.voiceVerifyText.setTextColor(resources.getColor(R.color.blue_2))
					viewBinding.voiceVerifyText.isEnabled = true
				} else {
					viewBinding.voiceVerifyText.isEnabled = false
					viewBinding.voiceVerifyText.setTextColor(resources.getColor(R.color.black_5))
				}
			}

			// Restores the idle look. Visibility is only forced on for showVoiceTip, so after a
			// false countdown the voice link keeps whatever visibility it had.
			override fun onFinish() {
				viewBinding.getVerifyCode.isEnabled = true
				viewBinding.voiceVerifyText.isEnabled = true
				viewBinding.getVerifyCode.text = "获取验证码"
				viewBinding.getVerifyCode.setBackgroundColor(resources.getColor(R.color.yellow_0))
				viewBinding.voiceVerifyText.setTextColor(resources.getColor(R.color.blue_2))

				if (showVoiceTip) {
					viewBinding.voiceVerifyText.visibility = View.VISIBLE
					viewBinding.noticeText.visibility = View.VISIBLE
				}
			}
		}
		countDownTimer?.start()
	}

	/**
	 * Locks the button, shows progress and starts a countdown before the request, so the button
	 * cannot be tapped again mid-call. An unsuccessful reply or an exception cancels the timer and
	 * restores the button.
	 */
	private fun sendMessageCode (mobilephone: String, verifyCode: String) {
		viewBinding.getVerifyCode.isEnabled = false
		progressViewBinding.progress.visibility = View.VISIBLE
		startCountDown (false)
		// sign is the MD5 of the phone number followed by a fixed suffix, and it is sent with the
		// request.
		val sign = Md5Utils.getMD5Str(mobilephone + "YOUR_SIGN_SALT")

		uiScope.launch(CoroutineExceptionHandler { _, throwable ->
			ULog.errorWithTag(throwable.message)
			hideProgressView()
			cancelCountDownTimer()
			viewBinding.getVerifyCode.isEnabled = true
			viewBinding.getVerifyCode.text = "获取验证码"
			viewBinding.getVerifyCode.setBackgroundColor(resources.getColor(R.color.yellow_0))
		}) {
			val userService:UserApi = Net.createService(UserApi::class.java, true, "fauna")
			val result = userService.sendMessageVerifyCode(mobilephone, verifyCode, sign)
			hideProgressView()
			if (result.success) {
				showToast("短信验证码发送成功")
			} else {
				MsgUtil.netErrorDialog(context, result.errorMsg)
				cancelCountDownTimer()
				viewBinding.getVerifyCode.isEnabled = true
				viewBinding.getVerifyCode.text = "获取验证码"
				viewBinding.getVerifyCode.setBackgroundColor(resources.getColor(R.color.yellow_0))
			}
		}
	}

	private fun cancelCountDownTimer() {
		countDownTimer?.cancel()
	}

	/**
	 * Cancelling the timer and scope keeps later ticks or replies from touching views after
	 * destruction.
	 */
	override fun onDestroy() {
		super.onDestroy()
		cancelCountDownTimer()
		uiScope.cancel()
	}

	/**
	 * A null message falls back to the network error string; the button is re-enabled so the user
	 * can retry.
	 */
	private fun showErrorDialog(message: String?) {
		viewBinding.codeVerifyBtn.isEnabled = true
		MsgUtil.netErrorDialog(context, message ?: resources
				.getString(R.string.network_error_string))
		hideProgressView()
	}

	/**
	 * Only changes visibility if the view is VISIBLE, so it can be called from every path without
	 * checking first.
	 */
	private fun hideProgressView() {
		if (progressViewBinding.progress.visibility == View.VISIBLE) {
			progressViewBinding.progress.visibility = View.GONE
		}
	}
}
