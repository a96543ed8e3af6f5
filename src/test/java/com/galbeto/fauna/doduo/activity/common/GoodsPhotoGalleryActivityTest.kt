/*
 * Robolectric tests of the goods picture viewer, which is started with an imgList extra and
 * optionally a goodsVideo and a spuPrice extra. Each test builds the activity, reports window
 * focus, then idles the main looper so posted work runs before it checks the ConvenientBanner page
 * and the download and price views. The first test also checks that add to cart finishes the
 * activity with a result code; the second moves the banner and checks that the download button
 * stays.
 */
package com.galbeto.fauna.doduo.activity.common

import android.content.Intent
import android.os.Looper
import android.view.View
import com.galbeto.fauna.convenientbanner.ConvenientBanner
import com.galbeto.fauna.doduo.AppTestRunner
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.config.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class GoodsPhotoGalleryActivityTest {
    /**
     * With a goods video the viewer opens on the video (page 0) without the download button, and
     * shows the price; "add to cart" closes it with the add-cart result code.
     */
    @Test
    fun videoComesFirstAndAddToCartAnswersTheCaller() {
        val app = RuntimeEnvironment.getApplication()
        // Two pictures, plus a video and a price text.
        val intent = Intent(app, GoodsPhotoGalleryActivity::class.java)
                .putStringArrayListExtra("imgList", arrayListOf("http://127.0.0.1:1/a.jpg", "http://127.0.0.1:1/b.jpg"))
                .putExtra("goodsVideo", "http://127.0.0.1:1/v.mp4")
                .putExtra("spuPrice", "¥9.90")
        // Setup alone does not report window focus, so the test also sends
        // windowFocusChanged(true), as a device would after the window appears.
        val activity = Robolectric.buildActivity(GoodsPhotoGalleryActivity::class.java, intent).setup()
                .windowFocusChanged(true).get()
        // Runs work posted to the main looper, so the views reflect the first page before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle()

        // Page 0 is the video page because goodsVideo is set.
        assertEquals(0, activity.findViewById<ConvenientBanner>(R.id.convenientBanner).currentItem)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.downloadImg).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.spu_price).visibility)

        activity.findViewById<View>(R.id.addCartBtn).performClick()
        // The code comes from Constants.getAddCartResultCode(), so the caller can tell add to cart
        // apart from a plain close.
        assertEquals(Constants.getAddCartResultCode(), shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    /** Without a video every page is a picture, so the download button stays after a swipe. */
    @Test
    fun picturesOnlyKeepTheDownloadButtonAfterASwipe() {
        val app = RuntimeEnvironment.getApplication()
        // No goodsVideo extra here, so both pages are pictures.
        val intent = Intent(app, GoodsPhotoGalleryActivity::class.java)
                .putStringArrayListExtra("imgList", arrayListOf("http://127.0.0.1:1/a.jpg", "http://127.0.0.1:1/b.jpg"))
        val activity = Robolectric.buildActivity(GoodsPhotoGalleryActivity::class.java, intent).setup()
                .windowFocusChanged(true).get()
        shadowOf(Looper.getMainLooper()).idle()

        // Setting currentItem to 1 moves the banner as a swipe would. The idle that follows lets
        // the page-change handling run before the check.
        activity.findViewById<ConvenientBanner>(R.id.convenientBanner).currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        // Page 1 is a picture too, so the download button stays visible.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.downloadImg).visibility)
    }
}
