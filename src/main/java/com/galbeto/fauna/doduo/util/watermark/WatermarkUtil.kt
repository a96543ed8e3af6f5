/*
 * Overlays a faint, diagonally tiled text watermark on an activity's content view. showWatermark
 * skips activities that already hold the watermark container, then inflates the container and
 * scales optional margins by screen width. It sets a drawable from createWatermarkDrawable, which
 * wraps createWatermarkBitmap in a repeating tile. That bitmap is a square whose side is the
 * longer screen dimension times root two, filled with staggered rows of text drawn after a -45
 * degree rotation. When the system reports high text contrast, each row stamps a cached
 * pre-rendered text bitmap instead of calling drawText.
 */
package com.galbeto.fauna.doduo.util.watermark

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityManager
import android.widget.LinearLayout
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.databinding.LayoutWatermarkBinding
import com.galbeto.fauna.doduo.util.ULog
import java.lang.reflect.Method
import java.util.HashMap
import kotlin.math.sqrt

object WatermarkUtil {

    /**
     * Holds pre-rendered text bitmaps keyed by the text alone, and nothing here removes entries;
     * the font size of the first request for a text decides its bitmap.
     */
    private val bitmapCache = HashMap<String, Bitmap>()

    private fun createWatermarkBitmap(
        activity: Activity,
        text: String,
        width: Int,
        height: Int
    ): Bitmap? {
        // Converts 18sp text and 25dp spacing to pixels with the activity's display metrics; for
        // example, 25dp at density 3 gives 75px.
        val watermarkTextSize =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                18f,
                activity.resources.displayMetrics
            )
        val watermarkPadding =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                25f,
                activity.resources.displayMetrics
            )

        var xInit = 0
        var yInit = 0

        // Uses the longer screen side times root two, so the rotated rows still span the screen;
        // for example, 1080x2340 gives sqrt(2*2340*2340) ≈ 3309.2, truncated to 3309.
        val length =
            if (width > height) sqrt(2 * width * width.toDouble()) else sqrt(2 * height * height.toDouble())
        val diagonal = length.toInt()
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        val textBounds = Rect()

        paint.textSize = watermarkTextSize

        paint.getTextBounds(text, 0, text.length, textBounds)
        val textWidth = textBounds.width()
        val textHeight = textBounds.height()

        var bitmap: Bitmap? = null
        try {
            bitmap = Bitmap.createBitmap(diagonal, diagonal, Bitmap.Config.ARGB_4444)

            val canvas = Canvas(bitmap)
            canvas.drawColor(Color.TRANSPARENT)
            paint.color = Color.BLACK
            // Alpha 25 of 255 makes the text about 10% opaque; the same paint is passed to
            // drawBitmap, so pre-rendered black text gets the same alpha.
            paint.alpha = 25
            paint.isDither = true
            paint.isFilterBitmap = true

            // Shifts the origin before rotating; with the 3309 example and 75px padding, the
            // translation is (2340-3309-75, 3309-2340+75) = (-1044, 1044).
            if (width > height) {
                canvas.translate(width - diagonal - watermarkPadding, diagonal - width + watermarkPadding)
            } else {
                canvas.translate(height - diagonal - watermarkPadding, diagonal - height + watermarkPadding)
            }

            canvas.rotate(-45f)

            val highTextContrastEnabled = isHighTextContrastEnabled(activity)
            ULog.info("isHighTextContrastEnabled: $highTextContrastEnabled")

            val textBitmap = getTextBitmap(text, watermarkTextSize)
            val textBitmapWidth = textBitmap?.width?.toFloat() ?: textWidth.toFloat()
            val textBitmapHeight = textBitmap?.height?.toFloat() ?: textHeight.toFloat()

            // The outer loop steps columns along x and the inner loop steps rows along y in the
            // rotated frame; both stop once past the bitmap side.
            while (xInit <= diagonal) {
                var count = 0

                while (yInit <= diagonal) {
                    // Odd rows are offset by half the measured text width, so rows are staggered
                    // like bricks.
                    if (count % 2 == 0) {
                        if (highTextContrastEnabled) {
                            textBitmap?.let { textBmp ->
                                canvas.drawBitmap(
                                    textBmp,
                                    xInit.toFloat(),
                                    yInit.toFloat(),
                                    paint
                                )
                            }
                        } else {
                            canvas.drawText(
                                text,
                                xInit.toFloat(),
                                yInit.toFloat(),
                                paint
                            )
                        }
                    } else {
                        if (highTextContrastEnabled) {
                            textBitmap?.let { textBmp ->
                                canvas.drawBitmap(
                                    textBmp,
                                    (xInit + textWidth / 2).toFloat(),
                                    yInit.toFloat(),
                                    paint
                                )
                            }
                        } else {
                            canvas.drawText(
                                text,
                                (xInit + textWidth / 2).toFloat(),
                                yInit.toFloat(),
                                paint
                            )
                        }
                    }
                    // The row step is padding plus text height, for example 75 + 40 = 115px;
                    // bitmap mode uses the bitmap's height instead, which includes its 20px
                    // margin.
                    yInit = if (highTextContrastEnabled) {
                        (yInit + watermarkPadding + textBitmapHeight).toInt()
                    } else {
                        (yInit + watermarkPadding + textHeight).toInt()
                    }
                    count++
                }

                // y resets for each column, and count restarts at the top of the outer loop, so
                // every column begins with an unshifted row.
                yInit = 0
                xInit = if (highTextContrastEnabled) {
                    (xInit + watermarkPadding + textBitmapWidth).toInt()
                } else {
                    (xInit + watermarkPadding + textWidth).toInt()
                }

            }
            canvas.save()
        } catch (e: OutOfMemoryError) {
            if (bitmap != null && !bitmap.isRecycled) {
                bitmap.recycle()
                bitmap = null
            }
        }

        return bitmap
    }

    private fun createWatermarkDrawable(
        activity: Activity,
        text: String,
        width: Int,
        height: Int
    ): Drawable? {
        val watermarkBitmap = createWatermarkBitmap(activity, text, width, height)
        if (watermarkBitmap != null) {
            val drawable = BitmapDrawable(activity.resources, watermarkBitmap)
            // REPEAT tiling fills any area larger than the bitmap.
            drawable.setTileModeXY(
                Shader.TileMode.REPEAT,
                Shader.TileMode.REPEAT
            )
            drawable.setDither(true)

            return drawable
        }
        // A null return leaves the watermark image empty, though showWatermark still adds the
        // container.
        return null
    }

    private fun getTextBitmap(text: String, fontSize: Float): Bitmap? {
        val key = text
        if (!bitmapCache.containsKey(key)) {
            val paint = Paint()
            paint.color = Color.BLACK
            paint.alpha = 255
            paint.isAntiAlias = true
            paint.textSize = fontSize
            val bounds = Rect()
            paint.getTextBounds(text, 0, text.length, bounds)
            val width = bounds.width()
            val height = bounds.height()
            // Adds 20px to each dimension beyond the measured bounds and draws with the baseline
            // at the measured height.
            val bitmap =
                Bitmap.createBitmap(width + 20, height + 20, Bitmap.Config.ARGB_4444)
            val canvas = Canvas(bitmap)
            canvas.drawText(text, 0f, height.toFloat(), paint)
            bitmapCache[key] = bitmap
        }
        return bitmapCache[key]
    }

    private fun isHighTextContrastEnabled(activity: Activity): Boolean {
        // Below Android 8.1 the check is skipped and false is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) return false

        val am =
            activity.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        val cls: Class<*> = am.javaClass
        // 利用反射调用isHighTextContrastEnabled 方法
        val m: Method? = try {
            cls.getMethod("isHighTextContrastEnabled")
        } catch (e: NoSuchMethodException) {
            ULog.errorWithTag(e.message)
            null
        }
        return try {
            val result = m?.invoke(am)
            if (result != null && result is Boolean) result else false
        } catch (e: Exception) {
            ULog.errorWithTag(e.message)
            false
        }
    }

    fun showWatermark(activity: Activity, string: String, marginMap: HashMap<String, Float>?) {
        val decorView = activity.window.decorView
        // Returns without doing anything when there is no content view.
        val decorViewGroup = decorView.findViewById<ViewGroup?>(android.R.id.content) ?: return

        val childCount = decorViewGroup.childCount
        var isShow = false
        // Scans the content view's direct children for the container id, so repeated calls add
        // only one watermark; i++ < childCount with getChildAt(i - 1) visits indices 0 to
        // childCount - 1.
        if (childCount > 0) {
            var i = 0
            while (i++ < childCount) {
                val childAt = decorViewGroup.getChildAt(i - 1)
                if (childAt.id == R.id.water_mark_container) {
                    isShow = true
                    break
                }
            }
        }

        if (isShow) return

        val watermarkContainer =
            LayoutWatermarkBinding.inflate(LayoutInflater.from(activity), null, false)
        val wm = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(outMetrics)

        // Missing margin keys count as 0; for example, topMargin 100 on a 1080px-wide screen
        // becomes 100 * 1080 / 750 = 144px.
        if (marginMap != null) {
            val top = marginMap["topMargin"] ?: 0f
            val bottom = marginMap["bottomMargin"] ?: 0f
            val left = marginMap["leftMargin"] ?: 0f
            val right = marginMap["rightMargin"] ?: 0f
            val width = outMetrics.widthPixels.toFloat()
            // Scale margins relative to a 750-unit design width
            (watermarkContainer.watermarkIcon.layoutParams as LinearLayout.LayoutParams).also {
                it.leftMargin = (left * width / 750).toInt()
                it.rightMargin = (right * width / 750).toInt()
                it.topMargin = (top * width / 750).toInt()
                it.bottomMargin = (bottom * width / 750).toInt()
            }
        }

        // The bitmap is sized from the full display metrics, whatever margins were applied above.
        val width = outMetrics.widthPixels
        val height = outMetrics.heightPixels
        val watermarkDrawable = createWatermarkDrawable(
            activity,
            string,
            width,
            height
        )
        watermarkContainer.watermarkIcon.setImageDrawable(watermarkDrawable)
        // The container is appended as the last child, so it draws above the content's other
        // children.
        decorViewGroup.addView(watermarkContainer.root)
    }
}
