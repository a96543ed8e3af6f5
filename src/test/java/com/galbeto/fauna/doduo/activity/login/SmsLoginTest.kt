/*
 * Tests logging in with an SMS code. requestCode opens the code-login page for a phone and waits
 * for its captcha request to reach the server. It then types that captcha and follows the started
 * intent to the code-entry page. The tests type either the code the server recorded or a wrong
 * one. Success is read from the started activity and the stored user, and failure from the
 * dialog's texts.
 */
package com.galbeto.fauna.doduo.activity.login

import android.content.Intent
import android.widget.EditText
import backend.TestBackend
import com.galbeto.fauna.doduo.AppTestRunner
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.activity.MainActivity
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class SmsLoginTest {
    private val app = shadowOf(RuntimeEnvironment.getApplication())
    private val server = TestBackend.server

    /** Captcha typed on the code-login page; returns the code-entry page it opens. */
    private fun requestCode(mobile: String): MessageCodeVerifyActivity {
        // Taken before the page opens, so the wait can tell the page's own captcha apart from an
        // earlier one.
        val before = server.lastCaptcha()
        val page = open(VerifyCodeLoginActivity::class.java, Intent().putExtra("phoneNum", mobile))
        waitFor { server.lastCaptcha() != before }
        page.findViewById<EditText>(R.id.verifyCodeText).setText(server.lastCaptcha())
        page.findViewById<android.view.View>(R.id.loginBtn).performClick()
        waitFor { app.peekNextStartedActivity() != null }
        val next = app.nextStartedActivity
        assertEquals(MessageCodeVerifyActivity::class.java.name, next.component!!.className)
        // Built from the started intent, so the code page receives the extras the previous page
        // set.
        return open(MessageCodeVerifyActivity::class.java, next)
    }

    @Test
    fun smsCodeLoginOpensTheHomePage() {
        registeredUser("13200000001", "pw123456")
        val verify = requestCode("13200000001")
        verify.findViewById<EditText>(R.id.mobileVerifyCodeText).setText(server.lastVerifyCode("13200000001"))
        Thread.sleep(1000) // taps within a second of the last one are ignored as double taps
        verify.findViewById<android.view.View>(R.id.codeVerifyBtn).performClick()
        waitFor { app.peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, app.nextStartedActivity.component!!.className)
        assertEquals("13200000001", SharedPreferencesManager.getInstance().getUserInfo()!!.mobilePhone)
    }

    @Test
    fun wrongSmsCodeIsReported() {
        registeredUser("13200000002", "pw123456")
        val verify = requestCode("13200000002")
        verify.findViewById<EditText>(R.id.mobileVerifyCodeText).setText("000000")
        Thread.sleep(1000) // taps within a second of the last one are ignored as double taps
        verify.findViewById<android.view.View>(R.id.codeVerifyBtn).performClick()
        waitFor { dialogTexts().isNotEmpty() }
        assertTrue(dialogTexts().toString(), dialogTexts().contains("验证码错误"))
        // No activity may have been started: a wrong code keeps the user on the page.
        assertNull(app.nextStartedActivity)
    }
}
