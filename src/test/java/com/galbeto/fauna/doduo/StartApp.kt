package com.galbeto.fauna.doduo

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The README's start command (`mvn -B test -Dtest=StartApp`, not part of the test run): starts the
 * app from its manifest's launcher against the backend stand-in, as a new user, and follows the
 * screens it opens, printing each one's visible texts and saving a PNG of it under target/screens/.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private val dir = File("target/screens").apply { mkdirs() }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var step = 0
        while (intent != null && step < 8) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true).get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            show(++step, cls.simpleName, activity.window.decorView)
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
                ?.let { show(step, cls.simpleName + "-dialog", it.window!!.decorView) }
            intent = shadowOf(app).nextStartedActivity
        }
    }

    private fun show(step: Int, name: String, root: View) {
        val texts = ArrayList<String>()
        collect(root, texts)
        println("== screen $step: $name")
        texts.forEach { println("   $it") }
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(dir, "$step-$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun collect(view: View, out: MutableList<String>) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }
}
