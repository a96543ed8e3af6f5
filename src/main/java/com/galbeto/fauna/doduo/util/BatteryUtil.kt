/*
 * Reads battery state from the sticky ACTION_BATTERY_CHANGED broadcast. One instance is shared
 * through a lazy companion property and Holder.
 */
package com.galbeto.fauna.doduo.util

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

class BatteryUtil {



        companion object {
        val instance: BatteryUtil by lazy { Holder.getBatteryUtil() }
    }
    fun isCharging(context: Context): Boolean {
        // A null receiver only returns the current sticky intent and registers nothing.
        val batteryStatus: Intent? = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

        // Are we charging / charged?
        val status: Int = batteryStatus?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
        // A full battery also counts as charging.
        val isCharging: Boolean = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL

        return isCharging
    }

    fun getBatteryPercent(context: Context): Int? {
        val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        val batteryStatus = context.registerReceiver(null, ifilter)
        // Returns null when no sticky intent is available. Otherwise level is scaled to a
        // percentage: level 180 with scale 200 gives 90.
        return batteryStatus?.let { intent ->
            val level: Int = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale: Int = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            ULog.info("battery: level${level}; scale:${scale}")
            level * 100 / scale
        }

    }
    /**
     *    "NOT_CHARGING", “USB”，“AC”
     */
    fun getChargingType(context: Context): String {
        // Kept when the intent is missing, the device is unplugged, or the plug source is neither
        // USB nor AC.
        var result = "NOT_CHARGING"

        val batteryStatus: Intent? = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val plugged: Int = batteryStatus?.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) ?: -1
        if (plugged == BatteryManager.BATTERY_PLUGGED_USB) {
            result = "USB"
        } else if (plugged == BatteryManager.BATTERY_PLUGGED_AC) {
            result = "AC"
        }

        return result
    }

    private object Holder {
        private val batteryUtil = BatteryUtil()
        fun getBatteryUtil() = batteryUtil
    }
}
