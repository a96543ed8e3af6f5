/*
 * Checks that installApk compares a file's MD5 with the expected value. On a mismatch the file is
 * deleted and no activity starts. On a match an intent with the APK mime type starts and the file
 * stays.
 */
package com.galbeto.fauna.rxdownload3.appUpdate

import org.robolectric.RuntimeEnvironment
import androidx.core.content.FileProvider
import com.galbeto.fauna.rxdownload3.FileMd5Util
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppUpdateUtilTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** FileProvider caches its roots per JVM; each Robolectric test has other data folders. */
    @Before
    fun forgetRoots() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    /**
     * Writes a fresh file on each call, so the second check still has a file after the first one
     * was deleted.
     */
    private fun apk() = File(app.filesDir, "10.3.12.apk").apply { writeText("apk") }

    @Test
    fun installsOnlyAPackageWhoseMd5Matches() {
        val bad = apk()
        AppUpdateUtil.instance.installApk(bad, app, "0123456789ABCDEF0123456789ABCDEF")
        assertFalse(bad.exists())
        assertNull(shadowOf(app).nextStartedActivity)

        val good = apk()
        // The expected value is computed from the same file, so only a real content match is
        // exercised here.
        AppUpdateUtil.instance.installApk(good, app, FileMd5Util.md5OfFile(good)!!)
        assertEquals("application/vnd.android.package-archive", shadowOf(app).nextStartedActivity.type)
        assertTrue(good.exists())
    }
}
