/*
 * A Robolectric test of the local picture viewer. It runs in native graphics mode, so
 * Bitmap.compress writes real JPEG bytes. The test passes one "blob:" entry whose file does not
 * exist, paired with an ErrorNativePicInfo that carries its message, and one entry pointing at a
 * real photo in the cache dir. It then checks the start page, the error text and the saved copy.
 * shownTexts gathers the text of visible TextViews so that the error message can be found anywhere
 * in the window.
 */
package com.galbeto.fauna.doduo.activity.common

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galbeto.fauna.convenientbanner.ConvenientBanner
import com.galbeto.fauna.doduo.AppTestRunner
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.api.entity.ErrorNativePicInfo
import com.galbeto.fauna.doduo.config.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoGalleryActivityTest {
    /**
     * Builds ErrorNativePicInfo through its Parcelable CREATOR. The url is written before the
     * message, and that order must match what createFromParcel reads. setDataPosition(0) rewinds
     * the parcel so reading starts at the url.
     */
    private fun errorInfo(url: String, message: String): ErrorNativePicInfo {
        val parcel = Parcel.obtain()
        parcel.writeString(url)
        parcel.writeString(message)
        parcel.setDataPosition(0)
        return ErrorNativePicInfo.CREATOR.createFromParcel(parcel)
    }

    /**
     * Local pictures ("blob:" URLs): the gallery opens on currentPos, a picture whose file is gone
     * shows the page's error text, and saving copies the current picture into the picture folder.
     */
    @Test
    fun opensOnCurrentPictureShowsMissingOnesAndSaves() {
        val app = RuntimeEnvironment.getApplication()
        // Write permission is granted up front, so the save does not stop at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val photo = File(app.cacheDir, "shop.jpg")
        // A 40x30 JPEG at quality 90. Its bytes are compared with the saved copy at the end.
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // Uses the same prefix as the real entry below, but the path after it points at no file.
        val missing = "blob:ab.cd./gone/old.jpg"
        val intent = Intent(app, PhotoGalleryActivity::class.java)
                .putStringArrayListExtra("imgList", arrayListOf(missing, "blob:ab.cd." + photo.path))
                .putParcelableArrayListExtra("errorNativeInfoList", arrayListOf(errorInfo(missing, "图片已被删除")))
                .putExtra("currentPos", 1)
        val activity = Robolectric.buildActivity(PhotoGalleryActivity::class.java, intent).setup()
                .windowFocusChanged(true).get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, activity.findViewById<ConvenientBanner>(R.id.convenient_banner).currentItem)
        // shownTexts skips hidden views, so the message must be on a shown view, not merely
        // present in the layout.
        assertTrue(shownTexts(activity.window.decorView).contains("图片已被删除"))

        activity.findViewById<View>(R.id.download_img).performClick()
        // The copy is expected in externalCacheDir, under the folder named by
        // Constants.getPictureDirName(), keeping the original file name.
        val saved = File(app.externalCacheDir, Constants.getPictureDirName() + "/shop.jpg")
        // Byte-for-byte equality, so the save must copy the file as it is rather than re-encode
        // it.
        assertTrue(saved.readBytes().contentEquals(photo.readBytes()))
    }

    /**
     * Walks the tree depth first. A view that is not shown ends its branch, so no text below a
     * hidden parent is collected.
     */
    private fun shownTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
