/*
 * Tests the scan event end to end under Robolectric. The event module is looked up in
 * WXSDKEngine's registry, bound to a running WeexActivity and asked for a QR scan. The scanner
 * activity the page started is built from that same intent. Its camera preview is fed a synthetic
 * frame that carries the text as a QR code, and its result is handed back to the page. The answer
 * field keeps whatever the JS callback last received, so a test can also check that no callback
 * came. Plain text answers the callback, a login URL opens ScanLoginActivity, and a web URL opens
 * WebPageActivity.
 */
package com.galbeto.fauna.doduo.weex

import android.Manifest
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Looper
import android.view.SurfaceView
import android.view.View
import backend.TestBackend
import com.galbeto.fauna.doduo.AppTestRunner
import com.galbeto.fauna.doduo.activity.WeexActivity
import com.galbeto.fauna.doduo.activity.common.WebPageActivity
import com.galbeto.fauna.doduo.activity.login.registeredUser
import com.galbeto.fauna.doduo.activity.login.waitFor
import com.galbeto.fauna.doduo.api.UserApi
import com.galbeto.fauna.doduo.api.base.Net
import com.galbeto.fauna.doduo.api.entity.RegisterParam
import com.galbeto.fauna.doduo.config.Constants
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.scanner.BarcodeScannerViewTest
import com.galbeto.fauna.scanner.CaptureActivity
import com.galbeto.fauna.scanner.R
import com.galbeto.fauna.scanner.ScanLoginActivity
import com.galbeto.fauna.scanner.ScannerUtils
import com.galbeto.fauna.scanner.camera.CameraManager
import com.galbeto.fauna.util.Md5Utils
import com.galbeto.fauna.weex.base.WeexModule
import com.taobao.weex.WXSDKEngine
import com.taobao.weex.bridge.JSCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Event "scan": the scanner screen reads a QR code from the camera; the page gets its text, opens its page or confirms its login. */
@RunWith(AppTestRunner::class)
class ScanEventTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new test instance for each test, so this starts as null every time; it stays
     * null when a scan ends in something other than a callback answer.
     */
    private var answer: Any? = null

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A page asks for a scan; the camera shows [text] as QR code; returns the page and the scanner. */
    private fun scan(text: String): Pair<WeexActivity, CaptureActivity> {
        // Consent is stored before the page is built, so the page opens with it already recorded.
        SharedPreferencesManager.getInstance().setPrivacyAgreed(true)
        // Silent ringer: no beep player (its file descriptor is the device's part).
        (app.getSystemService(Context.AUDIO_SERVICE) as AudioManager).ringerMode = AudioManager.RINGER_MODE_SILENT
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val intent = Intent(app, WeexActivity::class.java).putExtra("pageId", "fauna/home.weex.js")
        val page = Robolectric.buildActivity(WeexActivity::class.java, intent).setup().get()
        // The module is made fresh from the class registered under "event", so the test exercises
        // whatever the app registered and not a fixed class.
        val event = WXSDKEngine.getModule("event")!!.newInstance() as WeexModule
        event.mWXSDKInstance = page.getWxInstance()
        event.async("scan", mapOf("scanType" to "qrCode"), JSCallback { answer = it })
        // async only queues the work; idle runs it, so the scanner's start request is recorded
        // before it is read.
        idle()

        // The scanner is started for a result, and its exact intent is kept so receiveResult can
        // match the request later.
        val started = shadowOf(page).nextStartedActivityForResult.intent
        val capture = Robolectric.buildActivity(CaptureActivity::class.java, started).setup().get()
        val holder = shadowOf(capture.findViewById<SurfaceView>(R.id.capture_preview)).fakeSurfaceHolder
        // The fake holder never creates a surface on its own, so surfaceCreated is called on a
        // copy of its callback list, which opens the camera as a real surface would.
        holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
        val size = CameraManager.get().cameraResolution
        // The frame is built at the camera's own resolution and with the scanner's surface and
        // crop geometry, so the code lands inside the area the decoder reads.
        shadowOf(CameraManager.get().camera).invokePreviewCallback(BarcodeScannerViewTest().landscapeFrame(
            size.x, size.y, capture.surfaceX, capture.surfaceY, capture.cropWidth, capture.cropHeight, text))
        // A successful decode finishes the scanner; polling with idle allows up to 5 s for that,
        // and on timeout the test carries on and fails at its assertions.
        val deadline = System.currentTimeMillis() + 5000
        while (!capture.isFinishing && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(10)
        }
        // Delivers the scanner's result code and intent to the page as onActivityResult would,
        // keyed by the original request intent.
        shadowOf(page).receiveResult(started, shadowOf(capture).resultCode, shadowOf(capture).resultIntent)
        return page to capture
    }

    @Test
    fun aScannedCodeReachesThePageCallback() {
        scan("SN-20261216-042")
        assertEquals(mapOf("result" to "SN-20261216-042", "scanType" to "qrCode"), answer)
    }

    @Test
    fun aConfirmedQrLoginLogsTheWebPageInAsTheUser() {
        val mobile = "13700000017"
        // The user is registered and logged in through the real API client against TestBackend,
        // with the password sent as its MD5, so the QR confirmation later carries this user's
        // session.
        registeredUser(mobile, "pw123456")
        Net.createService(UserApi::class.java, true, "fauna")
            .loginSingle(RegisterParam(mobile, null, null, null, Md5Utils.getMD5Str("pw123456"), null, null, null)).blockingGet()
        // The server issues a login URL with a code query parameter; scanning it goes to
        // ScanLoginActivity and not to the page's callback.
        val url = TestBackend.server.newQrLogin()
        val (_, capture) = scan(url)
        val next = shadowOf(capture).nextStartedActivity
        assertEquals(ScanLoginActivity::class.java.name, next.component!!.className)

        Robolectric.buildActivity(ScanLoginActivity::class.java, next).setup().get().findViewById<View>(R.id.login_btn).performClick()
        val code = Uri.parse(url).getQueryParameter("code")
        // Confirming is asynchronous, so waitFor polls until the server has recorded a mobile
        // number for this code.
        waitFor { TestBackend.server.qrLoginMobile(code) != null }
        assertEquals(mobile, TestBackend.server.qrLoginMobile(code))
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
        // A login scan never answers the page callback.
        assertEquals(null, answer)
    }

    @Test
    fun aScannedPageOpensInTheWebPageAndOtherResultsAnswerThePage() {
        val (page, _) = scan("https://shop.example/p/1")
        // A web URL is not returned as text; the page opens WebPageActivity with the URL under
        // webUrl.
        val web = shadowOf(page).nextStartedActivity
        assertEquals(WebPageActivity::class.java.name, web.component!!.className)
        assertEquals("https://shop.example/p/1", web.getStringExtra("webUrl"))

        // what the scanner broadcasts for a code it does not return itself
        app.sendBroadcast(Intent(ScannerUtils.OPEN_WEB_PAGE_ACTION).putExtra("resultStr", "SN-7"), Constants.broadcastPermission)
        // idle delivers the broadcast to the page's receiver, which answers the stored callback in
        // the same shape as a direct scan.
        idle()
        assertEquals(mapOf("result" to "SN-7", "scanType" to "qrCode"), answer)
    }
}
