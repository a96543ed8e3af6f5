package com.galbeto.fauna.doduo.activity.common

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import com.galbeto.fauna.doduo.AppTestRunner
import com.galbeto.fauna.doduo.util.DoduoCommonUtil
import com.galbeto.fauna.doduo.util.MMKVUtil
import com.galbeto.fauna.doduo.util.setLocationPromptShown
import com.tencent.mmkv.MMKV
import androidx.core.content.FileProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(AppTestRunner::class)
class SelectPhotosActivityTest {
    private fun openCameraPage(watermark: String? = null): ActivityController<SelectPhotosActivity> {
        // FileProvider keeps the paths of the first test's app directory; each test has its own.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val intent = Intent(app, SelectPhotosActivity::class.java).putExtra("selectSource", "camera")
                .putExtra("uploadType", "shopPhoto").putExtra("watermark", watermark)
        return Robolectric.buildActivity(SelectPhotosActivity::class.java, intent).setup().windowFocusChanged(true)
    }

    /** Camera mode: the camera writes into the page's file, and the shot goes back as picUri. */
    @Test
    fun cameraShotIsReturnedAsPicUri() {
        val activity = openCameraPage().get()
        shadowOf(Looper.getMainLooper()).idle()
        val camera = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        // The camera writes the shot into the file behind EXTRA_OUTPUT (a file provider URI).
        val output = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        val shot = File(DoduoCommonUtil.getInstance().getPhotoDir(), output.lastPathSegment!!)
        shot.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }

        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null)

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent
        assertEquals("shopPhoto", result.getStringExtra("uploadType"))
        assertEquals(shot.path, Uri.parse(result.getStringExtra("picUri")).path)
        assertTrue(activity.isFinishing)
    }

    /** Camera mode has no album to fall back to: cancelling the camera closes the page. */
    @Test
    fun cancellingTheCameraClosesThePage() {
        val activity = openCameraPage().get()
        shadowOf(Looper.getMainLooper()).idle()
        val camera = shadowOf(activity).nextStartedActivityForResult

        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_CANCELED, null)

        assertTrue(activity.isFinishing)
        assertEquals(null, shadowOf(activity).resultIntent?.getStringExtra("picUri"))
    }

    /** A watermark shot asks for location first: no refusal dialog before the answer, and a refusal still opens the camera. */
    @Test
    fun aWatermarkShotOpensTheCameraOnceLocationIsRefused() {
        MMKV.mmkvWithID(MMKVUtil.IDs.sqdd_shared_preferences.name).edit().putBoolean("photoWatermarkEnabled", true).apply()
        setLocationPromptShown(false)
        val activity = openCameraPage("watermark").get()
        shadowOf(Looper.getMainLooper()).idle()
        val asked = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(1, ShadowDialog.getShownDialogs().size) // the reason for asking, and no refusal yet
        assertNull(shadowOf(activity).nextStartedActivityForResult)

        asked.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).nextStartedActivityForResult.intent.action)
    }
}
