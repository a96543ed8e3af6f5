package com.galbeto.fauna.doduo.weex

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import backend.TestBackend
import com.galbeto.fauna.doduo.AppTestRunner
import com.galbeto.fauna.doduo.config.Constants
import com.galbeto.fauna.weex.bean.WeexFileInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
        while (results.isEmpty() && System.currentTimeMillis() < end) { Thread.sleep(100); ShadowLooper.idleMainLooper() }
        assertEquals(1, results.size)
        assertFalse(results[0].getBooleanExtra("success", true))
        val pathMap = DoduoWeexDownloadUtil.instance.buildWeexPathMap(info, RuntimeEnvironment.getApplication(), false, "sqdd")
        assertFalse(java.io.File(pathMap["weexFilePath"], pathMap["weexFileName"]!!).exists())
    }
}
