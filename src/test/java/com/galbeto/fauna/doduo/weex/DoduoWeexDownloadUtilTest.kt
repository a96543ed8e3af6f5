/*
 * Exercises DoduoWeexDownloadUtil against bundles served by TestBackend, observing the results
 * through the local broadcasts sent on the weex download action. A download that fails its md5
 * check is reported with success false and leaves no file where the page would load it; a first
 * batch run fetches a normal bundle; and a second version downloaded alone becomes the last stored
 * mission for the bundle name. Each test registers its own receiver, which collects every result
 * intent.
 */
package com.galbeto.fauna.doduo.weex

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import backend.TestBackend
import com.galbeto.fauna.doduo.AppTestRunner
import com.galbeto.fauna.doduo.activity.login.waitFor
import com.galbeto.fauna.doduo.config.Constants
import com.galbeto.fauna.weex.bean.WeexFileInfo
import com.galbeto.fauna.weex.download.WeexDownloadMission
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(AppTestRunner::class)
class DoduoWeexDownloadUtilTest {
    @Test
    fun aBundleWhoseMd5DoesNotMatchIsDeletedAndReportedAsFailed() {
        val server = TestBackend.server
        server.putBundle("a.weex.js", "// a", "lazy")
        val results = ArrayList<Intent>()
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) { results.add(intent) }
        }, IntentFilter(Constants.getWeexDownloadAction()))
        val info = WeexFileInfo().apply {
            name = "a.weex.js"; type = "weex"; ver = "1"; downloadMode = "lazy"; md5 = "00000000000000000000000000000000"
            path = server.url() + "/weex/a.weex.js"; bz2Path = server.url() + "/weex/a.bz2"
        }
        DoduoWeexDownloadUtil.instance.downloadSingleWeex(info)
        val end = System.currentTimeMillis() + 10_000
        // The download runs off the main thread while local broadcasts are delivered via the main
        // looper, so the looper is idled on each round for up to ten seconds.
        while (results.isEmpty() && System.currentTimeMillis() < end) { Thread.sleep(100); ShadowLooper.idleMainLooper() }
        // Exactly one result intent: the failed check is reported once.
        assertEquals(1, results.size)
        assertFalse(results[0].getBooleanExtra("success", true))
        // Builds the same file location the page would load from; the failed download must not be
        // left there.
        val pathMap = DoduoWeexDownloadUtil.instance.buildWeexPathMap(info, RuntimeEnvironment.getApplication(), false, "sqdd")
        assertFalse(java.io.File(pathMap["weexFilePath"], pathMap["weexFileName"]!!).exists())
    }

    /**
     * Registers a receiver that appends every download result to the returned list, which fills as
     * broadcasts arrive.
     */
    private fun broadcasts(): ArrayList<Intent> {
        val results = ArrayList<Intent>()
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) { results.add(intent) }
        }, IntentFilter(Constants.getWeexDownloadAction()))
        return results
    }

    /** With nothing stored yet, a batch run without a mode fetches the normal bundles and skips only lazy ones. */
    @Test
    fun aFirstBatchWithoutAModeDownloadsTheNormalBundles() {
        val server = TestBackend.server
        server.putBundle("b.weex.js", "// b", "normal")
        val util = DoduoWeexDownloadUtil.instance
        // Deletes every stored mission first, so the batch run starts with nothing stored.
        util.getAllMissions { missions -> missions.forEach { util.deleteMission(it.url) } }
        val results = broadcasts()
        val info = WeexFileInfo().apply {
            name = "b.weex.js"; type = "weex"; ver = "1"; downloadMode = "normal"; md5 = ""
            path = server.url() + "/weex/b.weex.js"; bz2Path = server.url() + "/weex/b.bz2"
        }
        util.downloadWeexFiles(listOf(info), true)
        // waitFor here is the helper imported from the login tests' package.
        waitFor { results.isNotEmpty() }
        assertTrue(results[0].getBooleanExtra("success", false))
        // The local file is looked up by the bz2 URL, the address actually downloaded.
        assertTrue(util.getLocalFile(server.url() + "/weex/b.bz2")?.exists() == true)
    }

    /** A new version fetched on its own, from another address, becomes the record the page loads. */
    @Test
    fun aNewVersionDownloadedAloneReplacesTheStoredRecord() {
        val server = TestBackend.server
        server.putBundle("c.weex.js", "// c", "normal")
        val results = broadcasts()
        // Versions 1 and 2 differ in their bz2 URL by the ?v= suffix, so each is its own download;
        // each round waits until its own result arrives, making the count 1 and then 2.
        for (v in listOf("1", "2")) {
            DoduoWeexDownloadUtil.instance.downloadSingleWeex(WeexFileInfo().apply {
                name = "c.weex.js"; type = "weex"; ver = v; downloadMode = "normal"; md5 = ""
                path = server.url() + "/weex/c.weex.js"; bz2Path = server.url() + "/weex/c.bz2?v=" + v
            })
            waitFor { results.size == v.toInt() }
        }
        var missions: List<*>? = null
        // Missions are read asynchronously; the error callback rethrows, so a lookup failure
        // surfaces.
        DoduoWeexDownloadUtil.instance.getMissionsByName("c.weex.js", { missions = it }, { throw it })
        waitFor { missions != null }
        // The last mission stored for the name holds version 2.
        assertEquals("2", (missions!!.last() as WeexDownloadMission).version)
    }
}
