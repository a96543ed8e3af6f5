package com.galbeto.fauna.doduo.widget.floatballView.floatball

import android.graphics.drawable.Drawable

/**
 * Look and place of a float ball: its size in px, its icon and the screen edge it sits on.
 */
class FloatBallCfg(val size: Int, val icon: Drawable, val gravity: Gravity) {
    /** When true the ball can be dragged around the screen. */
    var draggable = true

    enum class Gravity(val value: Int) {
        RIGHT_CENTER(android.view.Gravity.END or android.view.Gravity.CENTER_VERTICAL)
    }
}
