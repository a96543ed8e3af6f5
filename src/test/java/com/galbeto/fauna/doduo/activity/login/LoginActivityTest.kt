/*
 * Robolectric tests of the older login screen: a full login against the test backend that ends by
 * starting MainActivity, and a destroy straight after setup.
 */
package com.galbeto.fauna.doduo.activity.login

import android.widget.Button
import android.widget.EditText
import com.galbeto.fauna.doduo.AppTestRunner
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class LoginActivityTest {
    /** The older login screen binds its fields to LoginViewModel and logs in through it. */
    @Test
    fun viewModelLoginOpensTheHomePage() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        registeredUser("13600000001", "pw123456")
        val page = open(LoginActivity::class.java)
        page.findViewById<EditText>(R.id.etPhone).setText("13600000001")
        page.findViewById<EditText>(R.id.etPassword).setText("pw123456")
        Thread.sleep(1000) // taps within a second of the last one are ignored as double taps
        // The login button is found as the first Button among the children of llPassword's parent.
        val login = (page.findViewById<android.view.View>(R.id.llPassword).parent as android.view.ViewGroup)
            .let { root -> (0 until root.childCount).map { root.getChildAt(it) }.first { it is Button } }
        login.performClick()
        // The login result arrives later, so waitFor polls until an activity has been started.
        waitFor { app.peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }

    @Test
    fun closingTheScreenBeforeItHasFocusDoesNotCrash() {
        // The activity is destroyed without ever receiving window focus, and the test passes as
        // long as nothing throws.
        Robolectric.buildActivity(LoginActivity::class.java).setup().destroy()
    }
}
