/*
 * Static helpers that read screen and system-bar sizes and take screenshots of an activity window.
 * The four size methods each fetch fresh DisplayMetrics from the WindowManager's default display.
 * The status-bar and navigation-bar heights come from Android's internal dimension resources. The
 * two capture methods build the decor view's drawing cache, copy a region of it sized by
 * getScreenWidth and getScreenHeight, and destroy the cache in the same call.
 */
package com.galbeto.fauna.doduo.util

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.view.WindowManager

class ScreenUtil private constructor() {

    init {
        // Throwing from init blocks any instance, even one made by reflection past the private
        // constructor, so every member is reached through the companion object.
        throw UnsupportedOperationException("cannot be instantiated")
    }

    companion object {

        /**
         * 获取底部导航栏高度
         */
        fun getNavigationBarHeight(context: Context): Int {
            val resources = context.resources
            // getIdentifier returns 0 when the platform has no such dimen, and
            // getDimensionPixelSize then throws Resources.NotFoundException rather than returning
            // 0.
            val resourceId =
                    resources.getIdentifier("navigation_bar_height",
                            "dimen", "android")
            //获取NavigationBar的高度
            return resources.getDimensionPixelSize(resourceId)
        }

        /**
         * 获取dpi
         */
        fun getDensityDpi(context: Context): Int {
            val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // A new DisplayMetrics is filled on each call, so the result reflects the display's
            // state at that moment, for example swapped width and height after a rotation.
            val dm = DisplayMetrics()
            manager.defaultDisplay.getMetrics(dm)
            return dm.densityDpi
        }

        /**
         * 获取手机屏幕像素密度
         */
        fun getDensity(context: Context): Float {
            val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val dm = DisplayMetrics()
            manager.defaultDisplay.getMetrics(dm)
            return dm.density
        }

        /**
         * 获取手机分辨率高度
         */
        fun getScreenHeight(context: Context): Int {
            val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val dm = DisplayMetrics()
            manager.defaultDisplay.getMetrics(dm)
            return dm.heightPixels
        }


        /**
         * 获取手机分辨率的宽度
         */
        fun getScreenWidth(context: Context): Int {
            val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val dm = DisplayMetrics()
            manager.defaultDisplay.getMetrics(dm)
            return dm.widthPixels
        }


        /**
         * 获取statusBar的高度
         */
        fun getStatusBarHeight(context: Context): Int {
            // Stays 0 if any step of the reflective lookup fails, so callers get 0 instead of an
            // exception.
            var statusBarHeight = 0
            try {
                val clazz = Class.forName("com.android.internal.R\$dimen")
                val `object` = clazz.newInstance()
                // The static field holds a resource id; reading it gives a boxed Int, and
                // toString().toInt() turns it into the int that getDimensionPixelSize needs.
                val height = clazz.getField("status_bar_height")[`object`].toString().toInt()
                statusBarHeight = context.resources.getDimensionPixelSize(height)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return statusBarHeight
        }


        /**
         * 判断设备是否有虚拟键
         */
        fun hasNavigationBar(context: Context): Boolean {
            val hasPermanentMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey()
            // Reports a navigation bar only when the device has neither a hardware Back key nor a
            // permanent Menu key; either one makes this return false.
            return !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK) && !hasPermanentMenuKey
        }

        /**
         * 包括statusBar,截取屏幕
         */
        fun captureScreen(activity: Activity): Bitmap? {
            val view = activity.window.decorView
            view.isDrawingCacheEnabled = true
            view.buildDrawingCache()
            // Crops the cache from its top-left corner to the DisplayMetrics width and height, so
            // the status-bar area is included.
            val screenBitmap = Bitmap.createBitmap(view.drawingCache, 0, 0, getScreenWidth(activity), getScreenHeight(activity))
            view.destroyDrawingCache()
            return screenBitmap
        }

        /**
         * 不包括statusBar,截取屏幕
         */
        fun captureScreenWithoutStatusBar(activity: Activity): Bitmap? {
            val view = activity.window.decorView
            view.isDrawingCacheEnabled = true
            view.buildDrawingCache()
            val screenBitmap = view.drawingCache

            val outRect = Rect()
            activity.window.decorView.getWindowVisibleDisplayFrame(outRect)
            // The top of the visible frame is taken as the status-bar height; for example, a
            // 1080x1920 screen with top 72 yields a 1080x1848 bitmap cut from y=72.
            val statusBarHeight = outRect.top

            val bitmap = Bitmap.createBitmap(screenBitmap, 0, statusBarHeight, getScreenWidth(activity), getScreenHeight(activity) - statusBarHeight)
            view.destroyDrawingCache()
            return bitmap
        }
    }
}
