/*
 * Drives ProgressDialogHandler through its show and dismiss messages on an activity built by
 * Robolectric. Messages are only queued on the main looper, so the looper is idled after each send
 * before the dialog's state is checked.
 */
package com.galbeto.fauna.doduo.api.util.progressSubscriber

import android.app.Activity
import android.os.Looper
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ProgressDialogHandlerTest {

    @Test
    fun showsTheLoadingDialogUntilDismissed() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val handler = ProgressDialogHandler(activity, null)

        handler.sendEmptyMessage(ProgressDialogHandler.MESSAGE_SHOW_PROGRESS)
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric records the most recently shown dialog; the same instance is checked again
        // after dismissal.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)

        handler.sendEmptyMessage(ProgressDialogHandler.MESSAGE_DISMISS_PROGRESS)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
    }
}
