/*
 * Draws a view into a new bitmap, using the view's current size for any null dimension.
 */
package com.galbeto.fauna.doduo.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/**
 * 转换View->Bitmap
 * @param widthOpt 绘制宽度
 * @param heightOpt 绘制高度
 */
fun View.toBitmap(widthOpt: Int?, heightOpt: Int?): Bitmap {
    val _widthOpt = widthOpt ?: width
    val _heightOpt = heightOpt ?: height

    val bmp = try {
        Bitmap.createBitmap(_widthOpt, _heightOpt, Bitmap.Config.ARGB_8888)
    } catch (e: OutOfMemoryError) {
        ULog.errorWithTag(e.message)
        // The RGB_565 retry halves memory per pixel but has no alpha, so the transparent fill
        // shows as black.
        Bitmap.createBitmap(_widthOpt, _heightOpt, Bitmap.Config.RGB_565)
    }

    val canvas = Canvas(bmp)
    canvas.drawColor(0)
    layout(0, 0, _widthOpt, _heightOpt)
    draw(canvas)
    return bmp
}
