/*
 * Checks three ways a logged-in session ends: the server expiring sessions, a logout call from a
 * Weex page, and a token refresh answered as logged in elsewhere. loggedIn registers and logs in
 * through the screen. It then clears the started-activity queue, so each test sees only the
 * activities its own step starts. Each test expects the stored user info to be gone and the
 * login-choice screen to open.
 */
package com.galbeto.fauna.doduo.activity.login

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import backend.TestBackend
import com.galbeto.fauna.doduo.AppTestRunner
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.doduo.util.DoduoCommonUtil
import com.galbeto.fauna.doduo.weex.DoduoWeexModule
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.bridge.JSCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(AppTestRunner::class)
class SessionEndTest {
    private val app = shadowOf(RuntimeEnvironment.getApplication())

    private fun loggedIn(mobile: String) {
        registeredUser(mobile, "pw123456")
        val login = open(NewLoginActivity::class.java)
        login.findViewById<EditText>(R.id.userName).setText(mobile)
        login.findViewById<EditText>(R.id.password).setText("pw123456")
        login.findViewById<View>(R.id.login_btn).performClick()
        waitFor { app.peekNextStartedActivity() != null }
        app.clearNextStartedActivities()
    }

    @Test
    fun expiredSessionSendsTheUserToTheLoginChoice() {
        loggedIn("13400000001")
        TestBackend.server.expireSessions()
        // The call is made after the expiry, so the server's session-ended answer is what reaches
        // the app.
        DoduoCommonUtil.getInstance().checkSqFinanceAccount()
        waitFor { app.peekNextStartedActivity() != null }
        assertEquals(ChooseLoginTypeActivity::class.java.name, app.nextStartedActivity.component!!.className)
        assertNull(SharedPreferencesManager.getInstance().getUserInfo())
    }

    @Test
    fun pageLogoutEndsTheSession() {
        loggedIn("13400000003")
        // The module needs a WXSDKInstance with a context, and an open activity provides it.
        val module = DoduoWeexModule().apply { mWXSDKInstance = WXSDKInstance(open(CompletePasswordActivity::class.java)) }
        module.async("logout", emptyMap(), JSCallback { })
        waitFor { app.peekNextStartedActivity() != null }
        assertEquals(ChooseLoginTypeActivity::class.java.name, app.nextStartedActivity.component!!.className)
        assertNull(SharedPreferencesManager.getInstance().getUserInfo())
        assertNull(SharedPreferencesManager.getInstance().getLaunaUser())
    }

    @Test
    fun loggedInElsewhereAsksToLogInAgain() {
        loggedIn("13400000002")
        // Kept so the test can check that this screen is finished once the user confirms.
        val current = open(ChooseLoginTypeSecondaryActivity::class.java) // the screen the user is on
        DoduoCommonUtil.getInstance().refreshUserToken()
        waitFor { dialogTexts().isNotEmpty() }
        assertTrue(dialogTexts().toString(), dialogTexts().contains("您的账号在别处登录，是否重新登录？"))
        assertNull(SharedPreferencesManager.getInstance().getUserInfo())
        // Depth-first search of the dialog's view tree for the TextView reading 确定, returning the
        // first match or null.
        fun ok(v: View): View? = if (v is TextView && v.text.toString() == "确定") v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { ok(g.getChildAt(it)) } }
        ok(ShadowDialog.getLatestDialog().window!!.decorView)!!.performClick()
        waitFor { app.peekNextStartedActivity() != null }
        assertEquals(ChooseLoginTypeActivity::class.java.name, app.nextStartedActivity.component!!.className)
        assertTrue(current.isFinishing)
    }
}
