/*
 * Drives the password login screen against the test backend. Each test registers a user on the
 * server through the shared helpers, types the phone and password into the screen and taps login.
 * The outcome is read after waitFor has pumped the main looper while the network answer arrives.
 * It shows up in the application's queue of started activities, the saved preferences and the
 * dialog texts.
 */
package com.galbeto.fauna.doduo.activity.login

import android.widget.EditText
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

@RunWith(AppTestRunner::class)
class NewLoginActivityTest {
    private val app = shadowOf(RuntimeEnvironment.getApplication())

    /**
     * Returns as soon as login is tapped; the request runs asynchronously, so callers must wait
     * for its effect.
     */
    private fun login(mobile: String, password: String): NewLoginActivity {
        val activity = open(NewLoginActivity::class.java)
        activity.findViewById<EditText>(R.id.userName).setText(mobile)
        activity.findViewById<EditText>(R.id.password).setText(password)
        activity.findViewById<android.view.View>(R.id.login_btn).performClick()
        return activity
    }

    @Test
    fun passwordLoginOpensTheHomePage() {
        registeredUser("13100000001", "secret1")
        login("13100000001", "secret1")
        // peek leaves the intent queued, so the next line can still take it.
        waitFor { app.peekNextStartedActivity() != null }
        val main = app.nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals("Y", main.getStringExtra("finishLoginActivities"))
        assertEquals("13100000001", SharedPreferencesManager.getInstance().getUserInfo()!!.mobilePhone)
        assertTrue(SharedPreferencesManager.getInstance().getLaunaUser()!!.contains("13100000001"))
    }

    @Test
    fun wrongPasswordIsReported() {
        registeredUser("13100000002", "secret2")
        login("13100000002", "wrong")
        waitFor { dialogTexts().isNotEmpty() }
        assertTrue(dialogTexts().toString(), dialogTexts().contains("用户名或密码错误"))
        assertEquals(null, app.nextStartedActivity)
    }
}
