/*
 * Covers the flows that end on the SMS-code page: resetting the password and registering, plus
 * completing a password from a code and the empty-number check on login. submitForm carries a
 * captcha form through with the captcha the server issued. It then opens the code-entry page from
 * the started intent and submits the SMS code the server recorded. Each test then checks the
 * screen that follows, the stored user or the server's state.
 */
package com.galbeto.fauna.doduo.activity.login

import android.app.Activity
import android.widget.EditText
import backend.TestBackend
import com.galbeto.fauna.doduo.AppTestRunner
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.activity.MainActivity
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
class PasswordAndRegisterTest {
    private val app = shadowOf(RuntimeEnvironment.getApplication())
    private val server = TestBackend.server

    /** Fills a captcha form (phone, password, captcha) and submits it; returns the code-entry page opened. */
    private fun <T : Activity> submitForm(cls: Class<T>, submit: Int, mobile: String, password: String): MessageCodeVerifyActivity {
        // Taken before the form opens, so the wait below can tell when the form's own captcha
        // request has reached the server; otherwise an earlier test's captcha could be typed.
        val before = server.lastCaptcha()
        val form = open(cls)
        waitFor { server.lastCaptcha() != before }
        form.findViewById<EditText>(R.id.userMobileText).setText(mobile)
        form.findViewById<EditText>(R.id.userPasswordText).setText(password)
        form.findViewById<EditText>(R.id.verifyCodeText).setText(server.lastCaptcha())
        Thread.sleep(1000) // taps within a second of the last one are ignored as double taps
        form.findViewById<android.view.View>(submit).performClick()
        waitFor { app.peekNextStartedActivity() != null }
        val next = app.nextStartedActivity
        assertEquals(MessageCodeVerifyActivity::class.java.name, next.component!!.className)
        // Built from the very intent the form started, so the code page receives whatever extras
        // the form put in it.
        val verify = open(MessageCodeVerifyActivity::class.java, next)
        verify.findViewById<EditText>(R.id.mobileVerifyCodeText).setText(server.lastVerifyCode(mobile))
        // The same one-second gap before the second tap, on the code page.
        Thread.sleep(1000)
        verify.findViewById<android.view.View>(R.id.codeVerifyBtn).performClick()
        return verify
    }

    @Test
    fun resetPasswordLetsTheNewPasswordLogIn() {
        registeredUser("13300000001", "oldpass1")
        val verify = submitForm(FindPasswordActivity::class.java, R.id.nextStepBtn, "13300000001", "newpass1")
        // The code page finishing with RESULT_OK marks the reset as done; only then is the new
        // password tried on the login screen.
        waitFor { verify.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(verify).resultCode)

        val login = open(NewLoginActivity::class.java)
        login.findViewById<EditText>(R.id.userName).setText("13300000001")
        login.findViewById<EditText>(R.id.password).setText("newpass1")
        login.findViewById<android.view.View>(R.id.login_btn).performClick()
        waitFor { app.peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }

    @Test
    fun registerOpensTheHomePageAsTheNewUser() {
        submitForm(RegisterActivity::class.java, R.id.register_activity_btn, "13300000002", "regpass1")
        waitFor { app.peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, app.nextStartedActivity.component!!.className)
        assertEquals("13300000002", SharedPreferencesManager.getInstance().getUserInfo()!!.mobilePhone)
        // The stored id must equal the one the server assigned to this number, not just carry the
        // right phone.
        assertEquals(server.userId("13300000002"), SharedPreferencesManager.getInstance().getUserInfo()!!.id)
    }

    @Test
    fun completingThePasswordRegistersWithTheSmsCode() {
        // The page gets a real SMS code from smsCodeFor, so its register call passes the server's
        // code check without going through the captcha screens.
        val page = open(CompletePasswordActivity::class.java, android.content.Intent()
            .putExtra("mobilePhone", "13300000003").putExtra("code", smsCodeFor("13300000003")))
        page.findViewById<EditText>(R.id.passwordText).setText("newpw123")
        page.findViewById<android.view.View>(R.id.nextStepBtn).performClick()
        waitFor { app.peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, app.nextStartedActivity.component!!.className)
        assertEquals("13300000003", SharedPreferencesManager.getInstance().getUserInfo()!!.mobilePhone)
    }

    @Test
    fun emptyMobileNumberIsAskedFor() {
        val login = open(NewLoginActivity::class.java)
        login.findViewById<EditText>(R.id.userName).setText("")
        login.findViewById<EditText>(R.id.password).setText("whatever")
        login.findViewById<android.view.View>(R.id.login_btn).performClick()
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast())
        // No request to user/login may have reached the server; the recorded requests are matched
        // by their string form.
        assertTrue((server.received() as List<Any>).none { it.toString().contains("user/login") }) // the server's own Gson objects
    }
}
