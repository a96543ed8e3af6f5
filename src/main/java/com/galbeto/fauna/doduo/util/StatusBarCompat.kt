/*
 * Sets the activity window's status-bar colour directly; setTranslucentStatus does exactly the
 * same.
 */
package com.galbeto.fauna.doduo.util

import android.app.Activity

/**
 * 设置系统状态栏色值，这里直接使用原生写法
 */
object StatusBarCompat {

    fun setStatusBarColor(activity: Activity, statusColor: Int) {
        val window = activity.window
        window.statusBarColor = statusColor
    }

    fun setTranslucentStatus(activity: Activity, statusColor: Int) = setStatusBarColor(activity, statusColor)
}
