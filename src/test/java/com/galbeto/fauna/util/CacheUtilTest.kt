/*
 * Checks CacheUtil's URL cache: an entry reads back while its file is younger than the chosen
 * model's limit, and gives null once it is older.
 */
package com.galbeto.fauna.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CacheUtilTest {
    @Test
    fun savesAndReadsUntilExpired() {
        val app = RuntimeEnvironment.getApplication()
        CacheUtil.init(app)
        val url = "https://example.com/list?page=1"
        CacheUtil.setUrlCache("content", url)
        assertEquals("content", CacheUtil.getUrlCache(url, CacheUtil.CacheModel.CACHE_MODEL_SHORT))

        // ten minutes old: past the 5-minute short model, inside the one-hour model
        val file = File(app.cacheDir, "cache_" + Md5Utils.getMD5Str(url))
        // Moving the modified time back 600000 ms ages the entry by ten minutes without waiting.
        file.setLastModified(System.currentTimeMillis() - 600_000L)
        assertNull(CacheUtil.getUrlCache(url, CacheUtil.CacheModel.CACHE_MODEL_SHORT))
        assertEquals("content", CacheUtil.getUrlCache(url, CacheUtil.CacheModel.CACHE_MODEL_ONE_HOUR))
        // A limit from getDefinedTime(5) is exceeded by a ten-minute-old entry, so the read gives
        // null.
        assertNull(CacheUtil.getUrlCache(url, CacheUtil.CacheModel.CACHE_MODEL_DEFINED, CacheUtil.getDefinedTime(5)))
    }
}
