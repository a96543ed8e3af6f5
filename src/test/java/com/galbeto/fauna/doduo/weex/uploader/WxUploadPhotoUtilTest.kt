/*
 * Drives the photo upload helper end to end under Robolectric. A Weex page asks for up to 9
 * photos, and the photo picker activity must start. The 7 picked files are then handed back, and
 * the test expects one callback carrying a list of 7 URLs. Each URL must serve the bytes of the
 * file picked at that position.
 */
package com.galbeto.fauna.doduo.weex.uploader

import android.os.Looper
import com.galbeto.fauna.doduo.AppTestRunner
import com.galbeto.fauna.doduo.activity.WeexActivity
import com.galbeto.fauna.doduo.activity.common.SelectPhotosActivity
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.bridge.JSCallback
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL
import java.time.Duration

@RunWith(AppTestRunner::class)
class WxUploadPhotoUtilTest {
    /**
     * A page asks for photos: the photo page opens, and the 7 picked files go up in batches of 3 to
     * common/uploadPic; the page gets the stored paths back in the order they were picked.
     */
    @Test
    fun pickedPhotosAreUploadedAndTheirPathsReturnedInOrder() {
        val activity = Robolectric.buildActivity(WeexActivity::class.java).setup().get()
        val results = ArrayList<Any?>()
        val callback = object : JSCallback {
            override fun invoke(data: Any?) {
                results.add(data)
            }
        }
        WxUploadPhotoUtil.instance.startWeexPhotoSelection(WXSDKInstance(activity), 9, "shop", null, null,
                null, null, callback, null, null)
        val opened = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SelectPhotosActivity::class.java.name, opened.intent.component!!.className)
        // The picker gets the limit as the string extra picNumber, so 9 must arrive as "9".
        assertEquals("9", opened.intent.getStringExtra("picNumber"))

        val picked = ArrayList<String>()
        for (i in 0 until 7) {
            // Each file holds one byte equal to its index, so a URL can be matched to its place:
            // the URL at index 3 must serve the single byte 3.
            picked.add(File(activity.cacheDir, "p$i.jpg").apply { writeBytes(byteArrayOf(i.toByte())) }.path)
        }
        WxUploadPhotoUtil.instance.uploadPhotos(picked)

        val end = System.currentTimeMillis() + 10_000
        // Polls for up to 10 seconds. Each pass runs main-looper tasks due within 100 ms and
        // sleeps 50 ms, so results posted back to the main thread can reach the callback. If
        // nothing arrives, single() fails.
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        val paths = results.single() as List<*>
        assertEquals(7, paths.size)
        paths.forEachIndexed { i, url -> assertArrayEquals(byteArrayOf(i.toByte()), URL(url.toString()).readBytes()) }
    }
}
