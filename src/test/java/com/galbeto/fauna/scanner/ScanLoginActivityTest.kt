/*
 * Opens ScanLoginActivity with a scanned login URL in the webUrl extra and presses the login
 * button. It then expects one app-wide broadcast with ScannerUtils.OPEN_WEB_PAGE_ACTION carrying
 * the same URL, and the activity finishing.
 */
package com.galbeto.fauna.scanner

import android.content.Intent
import android.widget.Button
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScanLoginActivityTest {
    @Test
    fun confirmingLoginBroadcastsTheScannedUrlToTheApp() {
        val url = "https://www.store.example/fauna/qrloginserver/QRCodeLoginNotice?code=7"
        val intent = Intent(RuntimeEnvironment.getApplication(), ScanLoginActivity::class.java).putExtra("webUrl", url)
        val activity = Robolectric.buildActivity(ScanLoginActivity::class.java, intent).setup().get()

        activity.findViewById<Button>(R.id.login_btn).performClick()

        // single() also fails when more than one broadcast was sent, so a duplicate send is caught
        // as well.
        val sent = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.single()
        assertEquals(ScannerUtils.OPEN_WEB_PAGE_ACTION, sent.action)
        // LoginActivity's receiver reads the URL under "webUrl"
        assertEquals(url, sent.getStringExtra("webUrl"))
        assertTrue(activity.isFinishing)
    }
}
