/*
 * Puts one reusable BallView, cfg.size pixels square, into the activity's content view at
 * cfg.gravity. show adds it when it is detached and stamps the start time, hide only sets GONE,
 * dismiss detaches it, and destroy also drops the click listener. The inner BallView reads max and
 * progress straight from the manager to draw its ring, moves by translation when dragged, and
 * turns a tap without a drag into a click that reaches the listener.
 */
package com.galbeto.fauna.doduo.widget.floatballView

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.galbeto.fauna.doduo.widget.floatballView.floatball.FloatBallCfg

/**
 * A ball with an icon and a progress ring, floating over the activity's content at the configured
 * edge. show attaches it, hide only makes it invisible, dismiss takes it off the screen.
 */
class FloatBallManager(private val activity: Activity, private val cfg: FloatBallCfg) {
    private val ball = BallView(activity)
    private var clickListener: (() -> Unit)? = null
    /**
     * Set by each show that makes the ball visible, so duration counts from the latest show.
     */
    private var shownAt = 0L
    private var max = 100
    private var progress = 0

    /** Whether the ball is on the screen and visible. */
    val isShowing: Boolean
        get() = ball.parent != null && ball.visibility == View.VISIBLE

    /** How long, in ms, the ball has been on the screen; 0 when it is not showing. */
    val duration: Long
        get() = if (isShowing) SystemClock.elapsedRealtime() - shownAt else 0L

    init {
        ball.setImageDrawable(cfg.icon)
        ball.setOnClickListener { clickListener?.invoke() }
    }

    fun setOnBallClickListener(listener: () -> Unit) {
        clickListener = listener
    }

    fun show() {
        if (isShowing) {
            return
        }
        // After hide the view is still attached, so only its visibility is restored; if the
        // content view is missing, show does nothing.
        if (ball.parent == null) {
            val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
            content.addView(ball, FrameLayout.LayoutParams(cfg.size, cfg.size, cfg.gravity.value))
        }
        shownAt = SystemClock.elapsedRealtime()
        ball.visibility = View.VISIBLE
    }

    fun hide() {
        ball.visibility = View.GONE
    }

    fun dismiss() {
        (ball.parent as? ViewGroup)?.removeView(ball)
    }

    fun destroy() {
        dismiss()
        clickListener = null
    }

    fun setMax(max: Int) {
        this.max = max
        ball.invalidate()
    }

    fun setProgress(progress: Int) {
        this.progress = progress
        ball.invalidate()
    }

    @SuppressLint("ViewConstructor", "AppCompatCustomView")
    private inner class BallView(activity: Activity) : ImageView(activity) {
        private val ring = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = Color.parseColor("#1E88E5")
        }
        private var downX = 0f
        private var downY = 0f
        private var dragged = false
        private val touchSlop = ViewConfiguration.get(activity).scaledTouchSlop

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            // No ring is drawn while max or progress is not positive, which also avoids dividing
            // by a zero max.
            if (max <= 0 || progress <= 0) {
                return
            }
            // The stroke is a sixteenth of the width and the oval is inset by half the stroke so
            // the ring stays inside: width 160 gives stroke 10 and an oval from 5 to 155.
            ring.strokeWidth = width / 16f
            val inset = ring.strokeWidth / 2
            // Starts at 12 o'clock and sweeps clockwise; progress is capped at max, so 30 of 120
            // gives 90 degrees and 150 of 120 a full circle.
            canvas.drawArc(RectF(inset, inset, width - inset, height - inset), -90f,
                360f * progress.coerceAtMost(max) / max, false, ring)
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent): Boolean {
            if (!cfg.draggable) {
                return super.onTouchEvent(event)
            }
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX - translationX
                    downY = event.rawY - translationY
                    dragged = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val x = event.rawX - downX
                    val y = event.rawY - downY
                    // A drag starts only once the finger is more than touchSlop from its down
                    // point; shorter moves still end as a click.
                    if (!dragged && Math.hypot((x - translationX).toDouble(), (y - translationY).toDouble()) > touchSlop) {
                        dragged = true
                    }
                    if (dragged) {
                        translationX = x
                        translationY = y
                    }
                }
                MotionEvent.ACTION_UP -> if (!dragged) performClick()
            }
            return true
        }
    }
}
