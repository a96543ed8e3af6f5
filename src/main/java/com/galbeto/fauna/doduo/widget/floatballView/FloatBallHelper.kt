/*
 * Places a 60dp float ball on the given activity, showing the task icon at the right-center edge,
 * and turns off dragging. Show, hide, progress and destroy calls are forwarded to its
 * FloatBallManager. Clicking the ball opens a WeexActivity with the task page id. When the host is
 * a BaseActivity, that launch also adds a sub-stack marker if the activity stack has one and plays
 * a slide-in transition.
 */
package com.galbeto.fauna.doduo.widget.floatballView

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.core.content.res.ResourcesCompat

import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.activity.WeexActivity
import com.galbeto.fauna.doduo.base.BaseActivity
import com.galbeto.fauna.doduo.util.ActivityStack
import com.galbeto.fauna.doduo.widget.floatballView.floatball.FloatBallCfg
import com.galbeto.fauna.doduo.widget.floatballView.utils.DensityUtil

class FloatBallHelper(private val activity: Activity) {
    private var ballManager: FloatBallManager? = null

    init {
        // Converts 60dp to pixels for the current display density, so the ball's physical size
        // stays the same across screens.
        val size = DensityUtil.dp2px(activity, 60f)
        val pauseIcon = ResourcesCompat.getDrawable(activity.resources, R.drawable.task_icon, null)
        val mFloatBallCfg = FloatBallCfg(size,
                pauseIcon!!, FloatBallCfg.Gravity.RIGHT_CENTER)
        mFloatBallCfg.draggable = false
        ballManager = FloatBallManager(activity, mFloatBallCfg)
        // The listener captures this helper, so the page is always launched from the activity
        // given to the constructor.
        ballManager?.setOnBallClickListener {
            openTaskPage(this)
        }
    }

    fun destroy() {
        ballManager?.destroy()
    }

    val isShowing: Boolean
        get() = ballManager?.isShowing ?: false

    val duration: Long
        get() = ballManager?.duration ?: 0L

    fun dismiss() {
        ballManager?.dismiss()
    }

    fun setVisible(visible: Boolean) {
        if (visible) ballManager?.show() else ballManager?.hide()
    }

    fun setMax(max: Int) {
        ballManager?.setMax(max)
    }

    fun setProgress(progress: Int) {
        ballManager?.setProgress(progress)
    }

    companion object {
        private fun openTaskPage(helper: FloatBallHelper) {
            val bundle = Bundle()
            bundle.putString("pageId", "launa/manage/billing/taskPage.weex.js")
            val activity = helper.activity
            if (activity is BaseActivity) {
                val intent = Intent(activity, WeexActivity::class.java)
                intent.putExtras(bundle)
                // The extra is added only when ActivityStack reports a sub-stack. Otherwise the
                // intent carries just the page id.
                if (ActivityStack.instance.hasSubStack()) {
                    intent.putExtra("activityStack", "subStack")
                }
                activity.startActivity(intent)
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.activity_close_enter)
            } else {
                // Activities that are not a BaseActivity start the page without the sub-stack
                // extra or the custom transition.
                val intent = Intent(helper.activity, WeexActivity::class.java)
                intent.putExtras(bundle)
                helper.activity.startActivity(intent)
            }
        }
    }

}
