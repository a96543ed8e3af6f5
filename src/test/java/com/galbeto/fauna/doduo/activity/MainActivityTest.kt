/*
 * Robolectric tests of the main screen: a plain start with a page id, the whole journey from the
 * launcher to a rendered home page against the in-process TestBackend server, and the dialog shown
 * when the signing certificate does not match the stored hash. Before each test, freshInstall
 * clears the MMKV store named by MMKVUtil.IDs.sqdd_shared_preferences, so values written by an
 * earlier test do not carry over. The journey test chains the screens in order: LoadingActivity
 * starts the guide, NewLoginActivity starts the next screen, and that started intent is used to
 * build MainActivity.
 */
package com.galbeto.fauna.doduo.activity

import android.content.ComponentName
import android.content.Intent
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.view.View
import android.widget.EditText
import android.widget.TextView
import backend.TestBackend
import com.galbeto.fauna.doduo.AppTestRunner
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.activity.loading.GuideActivity
import com.galbeto.fauna.doduo.activity.loading.LoadingActivity
import com.galbeto.fauna.doduo.activity.login.NewLoginActivity
import com.galbeto.fauna.doduo.activity.login.open
import com.galbeto.fauna.doduo.activity.login.registeredUser
import com.galbeto.fauna.doduo.activity.login.waitFor
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.doduo.util.MMKVUtil
import com.galbeto.fauna.doduo.ws.WebSocketService
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSigningInfo

@RunWith(AppTestRunner::class)
class MainActivityTest {
    /**
     * Builds MainActivity and runs it through setup with a pageId extra of "home.weex.js". The
     * first and third tests use it.
     */
    private fun main() = Robolectric.buildActivity(MainActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("pageId", "home.weex.js")).setup()

    @Before
    fun freshInstall() { MMKV.mmkvWithID(MMKVUtil.IDs.sqdd_shared_preferences.name).clear() }

    @Test
    fun mainScreenOpensTheHomePage() {
        assertEquals("home.weex.js", main().get().getPageId())
        // A plain start shows no dialog. The third test gets one only after it sets both a
        // certificate and a stored hash that differs from it.
        assertNull(ShadowDialog.getLatestDialog())
    }

    /** From the launcher: consent, the boot bundle downloads, login, then the home page renders its unzipped script. */
    @Test
    fun aNewUserWhoAgreesAndLogsInSeesTheDownloadedHomePage() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Publishes the home script with this exact text in the "boot" group, so the loading
        // screen's boot download has something to fetch. The final assertion compares the rendered
        // template against this text.
        TestBackend.server.putBundle("home.weex.js", "// home bundle", "boot")
        Robolectric.buildActivity(LoadingActivity::class.java).setup()
        // The consent dialog is the latest dialog at this point, and its confirm button agrees to
        // the terms.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.confirm_btn).performClick()
        // Loading starts its next screen only after background work, so the test polls instead of
        // checking at once.
        waitFor { app.peekNextStartedActivity() != null }
        // Reading nextStartedActivity removes the intent from the queue, so the later wait after
        // login sees only the activity that login starts.
        assertEquals(GuideActivity::class.java.name, app.nextStartedActivity.component!!.className)
        // Called with the same phone number and password that are typed into the fields below.
        registeredUser("13700000001", "pw123456")
        val login = open(NewLoginActivity::class.java)
        login.findViewById<EditText>(R.id.userName).setText("13700000001")
        login.findViewById<EditText>(R.id.password).setText("pw123456")
        login.findViewById<View>(R.id.login_btn).performClick()
        // The intent that login starts is consumed further down to build MainActivity, so it
        // carries the extras that login chose.
        waitFor { app.peekNextStartedActivity() != null }
        // the host's part: binding hands the main screen the WebSocket service's binder
        app.setComponentNameAndServiceForBindService(ComponentName(RuntimeEnvironment.getApplication(), WebSocketService::class.java),
            Robolectric.buildService(WebSocketService::class.java).create().get().onBind(null))
        val main = Robolectric.buildActivity(MainActivity::class.java, app.nextStartedActivity).setup().get()
        // getWxInstance() is already non-null after setup, but its template is filled in later, so
        // the test waits on the template.
        waitFor { main.getWxInstance()!!.template != null }
        // Equal to the text published at the start, which shows that the rendered script came from
        // the downloaded bundle.
        assertEquals("// home bundle", main.getWxInstance()!!.template)
    }

    @Test
    fun aSigningCertificateOtherThanTheStoredOneShowsTheNotGenuineDialog() {
        val app = RuntimeEnvironment.getApplication()
        val signingInfo = Shadow.newInstanceOf(SigningInfo::class.java)
        // Gives SigningInfo a single certificate built from a short hex string. It only needs to
        // differ from the stored hash set below.
        Shadow.extract<ShadowSigningInfo>(signingInfo).setSignatures(arrayOf(Signature("01020304")))
        // Edits the package info that packageManager returns for this app, so MainActivity reads
        // the fake certificate.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signingInfo = signingInfo
        // Stores a hash that the certificate above does not match.
        SharedPreferencesManager.requireInstance().setAppCurrentSha("0123456789abcdef0123456789abcdef")
        main()
        // Checks only that a dialog is showing, not what it says.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
