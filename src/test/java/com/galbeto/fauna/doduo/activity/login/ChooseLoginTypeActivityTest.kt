/*
 * One Robolectric test of the login choice screen: mobile login shows a toast and starts nothing
 * until the agreement checkbox is ticked, and then it opens NewLoginActivity.
 */
package com.galbeto.fauna.doduo.activity.login

import android.widget.CheckBox
import com.galbeto.fauna.doduo.AppTestRunner
import com.galbeto.fauna.doduo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
class ChooseLoginTypeActivityTest {
    @Test
    fun mobileLoginNeedsTheAgreementTicked() {
        val activity = Robolectric.buildActivity(ChooseLoginTypeActivity::class.java).setup().windowFocusChanged(true).get()
        val app = shadowOf(RuntimeEnvironment.getApplication())

        activity.findViewById<android.view.View>(R.id.mobile_login).performClick()
        assertEquals("请阅读并勾选页面协议", ShadowToast.getTextOfLatestToast())
        // nextStartedActivity returns null when nothing was started. Reading it also empties the
        // queue, so the later read sees only the second click's activity.
        assertNull(app.nextStartedActivity)

        // Ticks the box by setting isChecked directly, without a click.
        activity.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        activity.findViewById<android.view.View>(R.id.mobile_login).performClick()
        assertEquals(NewLoginActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }
}
