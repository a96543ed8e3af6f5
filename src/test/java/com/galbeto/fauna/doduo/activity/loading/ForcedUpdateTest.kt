/*
 * Robolectric tests of the app update flow that the loading screen starts. The cases are a forced
 * update from the test server, first cancelled and then accepted; a download whose bytes fail
 * their MD5 check; a forced update cached locally with no last forced version; and checkAppUpdate
 * turning a non-forced update into a forced one. Before each test, the FileProvider path cache,
 * the MMKV store and the cached "updateData" entry are cleared. After each test, the server's
 * published update is replaced. Background checks and downloads are waited for by pumpUntil, which
 * sleeps and idles the main looper.
 */
package com.galbeto.fauna.doduo.activity.loading

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.FileProvider
import backend.TestBackend
import com.galbeto.fauna.bean.AutoUpdateInfo
import com.galbeto.fauna.doduo.AppTestRunner
import com.galbeto.fauna.doduo.activity.WeexActivity
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.doduo.util.DoduoCommonUtil
import com.galbeto.fauna.doduo.util.MMKVUtil
import com.galbeto.fauna.rxdownload3.DownloadUtil
import com.galbeto.fauna.util.Base64Util
import com.galbeto.fauna.util.CacheUtil
import com.galbeto.fauna.widget.UpdateDialog
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
class ForcedUpdateTest {
    private val server = TestBackend.server

    /**
     * Publishes a non-forced update at version code "1" with an empty file, so the forced version
     * published here is not what other tests find on the server.
     */
    @After
    fun noUpdate() = server.publishUpdate("1", "0.0.1", false, ByteArray(0))

    /**
     * Collects every Button below a view, depth first. The dialog buttons are then picked by their
     * text.
     */
    private fun buttons(v: View): List<Button> = when (v) {
        is Button -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { buttons(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Before
    fun freshInstall() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        MMKV.mmkvWithID(MMKVUtil.IDs.sqdd_shared_preferences.name).clear()
        // Overwrites the cached "updateData" entry, so update info cached by an earlier test is
        // not shown again.
        CacheUtil.setUrlCache("", "updateData")
    }

    /**
     * Waits up to 10 seconds of wall time. Each round sleeps 100 ms and then runs posted
     * main-thread work, because the update check and downloads finish elsewhere. A timeout returns
     * quietly and leaves the failure to the next assertion.
     */
    private fun pumpUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) { Thread.sleep(100); ShadowLooper.idleMainLooper() }
    }

    @Test
    fun cancellingAForcedUpdateKeepsTheUserOnTheLoadingScreen() {
        // Publishes a forced update at version 99.0.0 whose file is the three bytes of "apk".
        server.publishUpdate("20990101", "99.0.0", true, "apk".toByteArray())
        // Consent is stored already, so the loading screen goes on to its update check instead of
        // waiting for the consent dialog.
        SharedPreferencesManager.requireInstance().setPrivacyAgreed(true)
        val loading = Robolectric.buildActivity(LoadingActivity::class.java).setup()
        pumpUntil { ShadowDialog.getLatestDialog() is UpdateDialog }
        val dialog = ShadowDialog.getLatestDialog() as UpdateDialog
        buttons(dialog.window!!.decorView).first { it.text == "以后再说" }.performClick()
        // About three seconds of pumping gives any delayed navigation after cancelling time to
        // start.
        repeat(30) { Thread.sleep(100); ShadowLooper.idleMainLooper() }
        assertTrue(loading.get().window.decorView.isShown)
        assertNull(shadowOf(loading.get()).nextStartedActivity)

        // The same dialog is still usable after cancelling, and this time the update is accepted.
        buttons(dialog.window!!.decorView).first { it.text == "立即更新" }.performClick()
        pumpUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        val installer = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The started intent is the package installer, recognized by the APK MIME type.
        assertEquals("application/vnd.android.package-archive", installer.type)
        // Once the installer intent has been taken, nothing else has been started.
        assertNull(shadowOf(loading.get()).nextStartedActivity)
    }

    @Test
    fun anUpdateWhoseFileFailsItsMd5IsReportedAndDeleted() {
        server.publishUpdate("20990101", "99.0.0", true, "apk".toByteArray())
        // Replaces the bytes served at the APK path, so the downloaded file no longer matches the
        // published update.
        server.damageFile("/files/app-99.0.0.apk", "damaged".toByteArray())
        SharedPreferencesManager.requireInstance().setPrivacyAgreed(true)
        Robolectric.buildActivity(LoadingActivity::class.java).setup()
        pumpUntil { ShadowDialog.getLatestDialog() is UpdateDialog }
        buttons(ShadowDialog.getLatestDialog().window!!.decorView).first { it.text == "立即更新" }.performClick()
        pumpUntil { ShadowToast.getTextOfLatestToast() != null }
        // The toast says that file verification failed and asks for the download to be repeated.
        assertEquals("文件校验失败，请重新下载", ShadowToast.getTextOfLatestToast())
        // getLocalFile maps the download URL to its local path. The failed file must no longer
        // exist there.
        assertFalse(DownloadUtil.instance.getLocalFile(server.url() + "/files/app-99.0.0.apk")!!.exists())
        // A failed check starts no installer.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun cancellingAForcedUpdateSentWithoutALastForcedVersionKeepsTheUserOnTheLoadingScreen() {
        // Skips the server and writes an AutoUpdateInfo, serialized by Base64Util.objectToString,
        // into the same "updateData" cache. The update is forced, but lastForcedVersionCode is
        // left unset.
        CacheUtil.setUrlCache(Base64Util.objectToString(AutoUpdateInfo().apply {
            versionCode = "20990101"; versionName = "99.0.0"; isForced = "Y"; isShow = "Y"
            downloadUrl = server.url() + "/files/app-99.0.0.apk"
        }), "updateData")
        SharedPreferencesManager.requireInstance().setPrivacyAgreed(true)
        val loading = Robolectric.buildActivity(LoadingActivity::class.java).setup()
        pumpUntil { ShadowDialog.getLatestDialog() is UpdateDialog }
        buttons(ShadowDialog.getLatestDialog().window!!.decorView).first { it.text == "以后再说" }.performClick()
        repeat(30) { Thread.sleep(100); ShadowLooper.idleMainLooper() }
        // Cancelling still starts nothing, even without a last forced version.
        assertNull(shadowOf(loading.get()).nextStartedActivity)
    }

    @Test
    fun anUpdateWhileBelowTheLastForcedVersionIsForced() {
        SharedPreferencesManager.requireInstance().setPrivacyAgreed(true)
        val app = RuntimeEnvironment.getApplication()
        // checkAppUpdate needs a page to show its dialog on, and a WeexActivity with pageId "a" is
        // enough.
        val page = Robolectric.buildActivity(WeexActivity::class.java, Intent(app, WeexActivity::class.java).putExtra("pageId", "a")).setup().get()
        val info = AutoUpdateInfo().apply {
            // The version is above lastForcedVersionCode, and isForced starts as "N".
            versionCode = "20990102"; versionName = "99.0.1"; lastForcedVersionCode = "20990101"; isForced = "N"
            isShow = "Y"; downloadUrl = server.url() + "/files/app-99.0.1.apk"
        }
        DoduoCommonUtil.getInstance().checkAppUpdate(info, page)
        assertTrue(ShadowDialog.getLatestDialog() is UpdateDialog)
        // checkAppUpdate sets isForced to "Y" on the object it was given, so the caller's own
        // instance shows the change.
        assertEquals("Y", info.isForced)
    }
}
