/*
 * Robolectric tests of the launcher screen against the test backend. They cover the consent dialog
 * and its refusal steps, the server metadata stored after consent, and which screen opens next:
 * the guide, the main screen after the boot download, or a deep-linked page. Before each test, the
 * MMKV store and the cached update data are cleared. start() builds the activity and runs posted
 * work, and pump sleeps and idles the main looper until a condition holds or a time limit passes.
 */
package com.galbeto.fauna.doduo.activity.loading

import android.content.Intent
import android.widget.TextView
import backend.TestBackend
import com.galbeto.fauna.doduo.util.MMKVUtil
import com.google.gson.Gson
import com.galbeto.fauna.doduo.AppTestRunner
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.activity.MainActivity
import com.galbeto.fauna.doduo.activity.WeexActivity
import com.galbeto.fauna.doduo.api.entity.UserInfo
import com.galbeto.fauna.doduo.config.BuildInfo
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.doduo.weex.DoduoWeexDownloadUtil
import com.galbeto.fauna.util.CacheUtil
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(AppTestRunner::class)
class LoadingActivityTest {
    private val server = TestBackend.server
    /**
     * A getter, so each use calls requireInstance() again instead of keeping an instance captured
     * when the test object was built.
     */
    private val spm get() = SharedPreferencesManager.requireInstance()

    @Before
    fun freshInstall() {
        MMKV.mmkvWithID(MMKVUtil.IDs.sqdd_shared_preferences.name).clear()
        CacheUtil.setUrlCache("", "updateData")
    }

    private fun start() = Robolectric.buildActivity(LoadingActivity::class.java).setup().also { ShadowLooper.idleMainLooper() }

    /**
     * The default condition is never true, so pump(2) simply runs the looper for two seconds.
     */
    private fun pump(seconds: Int = 4, until: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!until() && System.currentTimeMillis() < end) { Thread.sleep(100); ShadowLooper.idleMainLooper() }
    }

    /**
     * Each call rereads the latest dialog, so it follows whichever dialog is showing after a
     * click.
     */
    private fun button(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id)

    @Test
    fun newUserAgreesThenMetadataIsStoredAndTheGuideOpens() {
        val loading = start()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        button(R.id.confirm_btn).performClick()
        // Peeks without taking the intent, so the final assertion can still read it.
        pump(10) { shadowOf(loading.get()).peekNextStartedActivity() != null }
        assertTrue(spm.isPrivacyAgreed())
        // After consent, the launa base URL, the bundle list URL and the WebSocket host are stored
        // from the test server's metadata.
        assertEquals(server.url() + "/launa/", spm.getLaunaBaseUrl())
        assertEquals(server.url() + "/appResList/app.txt", spm.weexFilesBundleDownloadUrl)
        // Only the host name is stored, not the full server URL.
        assertEquals("127.0.0.1", spm.getWsHostName())
        assertEquals(GuideActivity::class.java.name, shadowOf(loading.get()).nextStartedActivity.component!!.className)
    }

    @Test
    fun refusingConsentNeverLeavesTheLoadingScreen() {
        val loading = start()
        // The first refusal changes the cancel text to "still disagree", and the second changes it
        // to "exit app".
        button(R.id.cancel_btn).performClick()
        assertEquals("仍不同意", button(R.id.cancel_btn).text)
        button(R.id.cancel_btn).performClick()
        assertEquals("退出应用", button(R.id.cancel_btn).text)
        // Confirm is clicked after two refusals. The assertions below show that this neither
        // stores consent nor leaves the screen.
        button(R.id.confirm_btn).performClick()
        // Two seconds of pumping give any delayed navigation time to happen.
        pump(2)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(spm.isPrivacyAgreed())
        assertNull(shadowOf(loading.get()).nextStartedActivity)
    }

    @Test
    fun loggedInUserOfThisVersionGoesToTheMainScreenAfterTheBootBundleIsDownloaded() {
        server.putBundle("home.weex.js", "// home", "boot")
        spm.setPrivacyAgreed(true)
        // The saved version equals the build's version, and a stored user is added next, so
        // loading goes to the main screen rather than the guide.
        spm.setSavedVersion(BuildInfo.versionName)
        // Gson builds a UserInfo that has only id 7 set.
        spm.setUserInfo(Gson().fromJson("{\"id\":7}", UserInfo::class.java))
        spm.setWeexFilesBundleDownloadUrl(server.url() + "/appResList/app.txt")
        val loading = start()
        pump(10) { shadowOf(loading.get()).peekNextStartedActivity() != null }
        val next = shadowOf(loading.get()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals("home.weex.js", next.getStringExtra("pageId"))
        // The boot bundle is stored locally under its .bz2 download URL, not under the page id.
        assertTrue(DoduoWeexDownloadUtil.instance.getLocalFile(server.url() + "/weex/home.bz2")!!.exists())
    }

    @Test
    fun aDeepLinkCarryingTheLoggedInUsersOwnIdKeepsTheSessionAndOpensItsPage() {
        spm.setPrivacyAgreed(true)
        spm.setSavedVersion(BuildInfo.versionName)
        spm.setUserInfo(Gson().fromJson("{\"id\":7}", UserInfo::class.java))
        // The deep link carries a page name and JSON parameters whose userId matches the stored
        // user's id 7.
        val link = Intent().putExtra("name", "order.weex.js").putExtra("jsonParam", "{\"userId\":7}")
        val loading = Robolectric.buildActivity(LoadingActivity::class.java, link).setup().also { ShadowLooper.idleMainLooper() }
        pump(10) { shadowOf(loading.get()).peekNextStartedActivity() != null }
        assertEquals(WeexActivity::class.java.name, shadowOf(loading.get()).nextStartedActivity.component!!.className)
        // Because the ids match, the session is still logged in.
        assertTrue(spm.isLogin)
    }
}
