/*
 * Checks that FileUtils.getFileUri hands out content URIs under the app's FileProvider authority
 * for files in its data folder, and that the resolver reads the written bytes back through that
 * URI. A path outside every configured root must be refused with IllegalArgumentException.
 */
package com.galbeto.fauna.doduo.util

import com.galbeto.fauna.util.FileUtils
import androidx.core.content.FileProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GenericFileProviderTest {
    /**
     * A getter, so each access reads the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** FileProvider caches its roots per JVM; each Robolectric test has other data folders. */
    @Before @After
    fun forgetRoots() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    @Test
    fun handsOutAContentUriThatReadsBack() {
        val photo = File(FileUtils.getDataPath("photos"), "camera.jpg").apply { writeText("jpeg") }

        val uri = FileUtils.getFileUri(photo, app)

        assertEquals("content", uri.scheme)
        assertEquals("com.galbeto.fauna.doduo.fileprovider", uri.authority)
        // Reading through the content resolver proves the URI maps back to the same file on disk.
        assertEquals("jpeg", app.contentResolver.openInputStream(uri)!!.reader().readText())
    }

    @Test(expected = IllegalArgumentException::class)
    fun refusesAFileOutsideItsPaths() {
        // /proc/version lies under none of the provider's roots.
        FileUtils.getFileUri(File("/proc/version"), app)
    }
}
