package com.galbeto.fauna.doduo.util

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galbeto.fauna.doduo.AppTestRunner
import com.galbeto.fauna.doduo.activity.WeexActivity
import com.galbeto.fauna.doduo.config.Constants
import com.galbeto.fauna.squpyun.common.UpConfig
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

@RunWith(AppTestRunner::class)
class MediaLogUtilTest {
    /** The user sends the app's logs: they are zipped, uploaded to the CDN and a dialog says so. */
    @Test
    fun logsAreZippedUploadedAndConfirmed() {
        val activity = Robolectric.buildActivity(WeexActivity::class.java).setup().get()
        // The log folders are fixed for the process; an earlier test's app folders are gone.
        File(getLogFilePath()).mkdirs()
        File(getZipFilePath()).parentFile!!.mkdirs()
        // The CDN is the same stand-in as the API; UpConfig may have read doduo.server before it was set.
        UpConfig.API_HOST = Constants::class.java.getDeclaredField("SERVER").apply { isAccessible = true }.get(null) as String
        logInfoToFile("order 42 failed to upload")

        MediaLogUtil.uploadLog(activity)

        val dialog = waitForDialog()
        assertTrue(File(getZipFilePath()).length() > 0)
        val shown = texts(dialog.window!!.decorView)
        assertTrue("$shown", shown.contains("上传成功，您反馈的问题将会尽快处理~"))
    }

    private fun waitForDialog(): Dialog {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("no dialog")
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
