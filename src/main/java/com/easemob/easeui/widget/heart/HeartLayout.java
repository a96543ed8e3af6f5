/*
 * Each favor adds a 24dp oval view, filled with one of five colours, at the bottom centre of the
 * layout. The view then rises, drifts sideways by a random amount and fades to transparent over
 * two seconds, and is removed when the animation ends. One Random is shared by the colour pick and
 * the drift.
 */
package com.easemob.easeui.widget.heart;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Random;

/**
 * Like animation of the live room: each favor is a coloured heart that rises from the bottom
 * and fades out, then leaves the layout.
 */
public class HeartLayout extends FrameLayout {
    private static final int[] COLORS = {0xFFFF5A5F, 0xFFFFB400, 0xFF00A699, 0xFF7B0051, 0xFF3FA9F5};
    private final Random random = new Random();

    public HeartLayout(Context context) {
        super(context);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFavor() {
        addFavor(1);
    }

    /** Adds count hearts, each in a random colour. */
    public void addFavor(int count) {
        // A count of zero or less adds nothing.
        for (int i = 0; i < count; i++) {
            addHeart(COLORS[random.nextInt(COLORS.length)]);
        }
    }

    private void addHeart(int color) {
        final View heart = new View(getContext());
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(color);
        heart.setBackground(shape);
        // 24dp in pixels: on a screen of density 3 the size is 72.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        addView(heart, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // It rises by the layout height minus one oval, but at least one oval height, so it ends
        // at the top edge; a 600px layout with 72px ovals gives 528px. The sideways drift falls
        // between -size and +size.
        heart.animate()
                .translationY(-Math.max(getHeight() - size, size))
                .translationX((random.nextFloat() - 0.5f) * size * 2)
                .alpha(0f)
                .setDuration(2000)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Removing each oval at the end keeps the layout from growing with every
                        // favor.
                        removeView(heart);
                    }
                })
                .start();
    }
}
