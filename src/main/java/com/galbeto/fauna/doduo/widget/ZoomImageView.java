package com.galbeto.fauna.doduo.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that shows a bitmap fitted and centred; pinch zooms (1x to 4x), a drag moves the
 * zoomed image, a double tap switches between 1x and 2x.
 */
public class ZoomImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private Bitmap sourceBitmap;
    private float zoom = 1f;
    private int width;
    private int height;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = Math.max(1f, Math.min(MAX_SCALE, zoom * detector.getScaleFactor())) / zoom;
                zoom *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                matrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float factor = (zoom > 1f ? 1f : 2f) / zoom;
                zoom *= factor;
                matrix.postScale(factor, factor, e.getX(), e.getY());
                applyMatrix();
                return true;
            }
        });
    }

    /**
     * Shows the bitmap fitted into the view, or into the activity's screen while the view has no
     * size yet.
     */
    public void setSourceImageBitmap(Bitmap bitmap, Activity activity) {
        sourceBitmap = bitmap;
        width = getWidth();
        height = getHeight();
        if (width == 0 || height == 0) {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }
        setImageBitmap(bitmap);
        float fitScale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        zoom = 1f;
        matrix.setScale(fitScale, fitScale);
        matrix.postTranslate((width - bitmap.getWidth() * fitScale) / 2, (height - bitmap.getHeight() * fitScale) / 2);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (sourceBitmap == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed the view keeps the touch, so a surrounding pager does not page.
        getParent().requestDisallowInterceptTouchEvent(zoom > 1f);
        return true;
    }

    /**
     * Keeps the image centred where it is smaller than the view and its edges inside the view
     * where it is larger.
     */
    private void applyMatrix() {
        float[] values = new float[9];
        matrix.getValues(values);
        float w = sourceBitmap.getWidth() * values[Matrix.MSCALE_X];
        float h = sourceBitmap.getHeight() * values[Matrix.MSCALE_Y];
        float x = w <= width ? (width - w) / 2 : Math.min(0, Math.max(width - w, values[Matrix.MTRANS_X]));
        float y = h <= height ? (height - h) / 2 : Math.min(0, Math.max(height - h, values[Matrix.MTRANS_Y]));
        matrix.postTranslate(x - values[Matrix.MTRANS_X], y - values[Matrix.MTRANS_Y]);
        setImageMatrix(matrix);
    }
}
