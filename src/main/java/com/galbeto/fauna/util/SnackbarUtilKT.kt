package com.galbeto.fauna.util

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.widget.TextView

import com.google.android.material.R
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * Only the context's resources are read, to colour the message text; the context is held as long
 * as this instance.
 */
class SnackbarUtilKT(private val mContext: Context) {

    /**
     * snackBar single mode
     *
     * @param view View
     * @param text show message content
     * @param time how long the message is shown
     */
    @JvmOverloads
    fun showMessage(
        view: View?, text: CharSequence?,
        time: Int = BaseTransientBottomBar.LENGTH_SHORT) {
        // A null view or text silently shows nothing.
        if (view == null || text == null) return
        // The text view is found through Material's snackbar_text id and cast directly, so a
        // missing view throws.
        val snackBar: Snackbar = Snackbar.make(view, text, time)

        //设置文字字体颜色
        (snackBar.view?.findViewById(R.id.snackbar_text) as TextView)
            .setTextColor(mContext.resources.getColor(com.galbeto.fauna.common.R.color.white_color))
        snackBar.show()
    }

    /**
     * snackBar single mode
     *
     * @param view View
     * @param text show message content
     * @param time how long the message is shown
     * @param actionText event button text
     */
    @JvmOverloads
    fun showMessageWithAction(
        view: View?, text: CharSequence?,
        time: Int = BaseTransientBottomBar.LENGTH_SHORT,
        actionText: String, listener: View.OnClickListener) {
        if (view == null || text == null) return
        val snackBar = Snackbar.make(view, text, time)
            .setAction(actionText, listener)
        snackBar.show()
    }


    companion object {

        private var snackbarUtilKt: SnackbarUtilKT? = null

        /**
         * @param context context kept by the instance
         */
        @JvmStatic
        @Synchronized
        fun init(context: Context) {
            // Only the first context is kept; later init calls are ignored.
            if (snackbarUtilKt == null) {
                snackbarUtilKt = SnackbarUtilKT(context)
            }
        }

        /**
         * check whether the phone accessibility permission is on
         *
         * @param context context
         * @return boolean, true: open, false: close
         */
        private fun isAccessibilityManagerEnabled(context: Context): Boolean {
            //Xiaomi devices are always treated as having accessibility off
            if (Build.MANUFACTURER.startsWith("xiaomi", true)) {
                // The manufacturer match ignores case; on these devices disableAccessibility
                // returns without doing anything.
                return false
            }

            // A missing or unreadable setting counts as disabled.
            val enabled = try {
                Settings.Secure.getInt(
                    context.contentResolver,
                    Settings.Secure.ACCESSIBILITY_ENABLED
                )
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
            return enabled == 1
        }

        /**
         * disable the accessibility manager used by Snackbar through reflection
         *
         * @param context context
         */
        @JvmStatic
        fun disableAccessibility(context: Context) {
            if (!isAccessibilityManagerEnabled(context)) return

            try {
                // This Snackbar is never shown; it exists only so its accessibility manager can be
                // reached.
                val snackBar: Snackbar = Snackbar.make(
                    LayoutInflater.from(
                        ContextThemeWrapper(
                            context,
                            com.galbeto.fauna.common.R.style.Theme_AppCompat
                        )
                    ).inflate(com.galbeto.fauna.common.R.layout.snackbar_coordinator_layout, null),
                    "Snackbar",
                    Snackbar.LENGTH_SHORT
                )
                // These private field names are looked up by string; if one is absent the
                // exception is printed and nothing changes.
                try {
                    val accessibilityManagerField =
                        BaseTransientBottomBar::class.java.getDeclaredField("mAccessibilityManager")
                    accessibilityManagerField.isAccessible = true
                    val accessibilityManager = accessibilityManagerField[snackBar]
                    val isEnabledField =
                        AccessibilityManager::class.java.getDeclaredField("mIsEnabled")
                    isEnabledField.isAccessible = true
                    // Clears the manager's own enabled flag, not a Snackbar field.
                    isEnabledField.setBoolean(accessibilityManager, false)
                    // Writes back the same object the field already held.
                    accessibilityManagerField[snackBar] = accessibilityManager
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Get SnackBarUtil instance and must be init first
         *
         * @return snackbarUtilKt instance
         */
        @JvmStatic
        @get:Synchronized
        val instance: SnackbarUtilKT
            get() {
                // Using instance before init throws.
                if (snackbarUtilKt == null) {
                    throw RuntimeException(
                        "Please init SnackbarUtilKT first!"
                    )
                }
                return snackbarUtilKt as SnackbarUtilKT
            }
    }
}
