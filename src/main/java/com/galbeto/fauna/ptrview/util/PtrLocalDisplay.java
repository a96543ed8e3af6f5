/*
 * Caches the default display's size and density in static fields and converts dp and 320dp-based
 * design sizes to pixels. init must run with a non-null Context first, because until then density
 * and width are 0 and every conversion returns 0.
 */
package com.galbeto.fauna.ptrview.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

public class PtrLocalDisplay {

    public static int SCREEN_WIDTH_PIXELS;
    public static int SCREEN_HEIGHT_PIXELS;
    public static float SCREEN_DENSITY;
    public static int SCREEN_WIDTH_DP;
    public static int SCREEN_HEIGHT_DP;

    /**
     * Scales a size designed for a 320dp-wide screen to the current width: on a 360dp screen, 16
     * becomes 18dp, then dpToPx at density 3 gives 54px.
     */
    public static int designToPx(float designSize) {
        float scaleFactor;
        if (SCREEN_WIDTH_DP == 320) {
            scaleFactor = designSize;
        } else {
            scaleFactor = (float) (designSize * SCREEN_WIDTH_DP / 320.0F);
        }
        return dpToPx(scaleFactor);
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel, e.g. 7dp at
        // density 1.5 gives 10.5 + 0.5 = 11.
        return (int) (dp * PtrLocalDisplay.SCREEN_DENSITY + 0.5F);
    }

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(dm);
        PtrLocalDisplay.SCREEN_WIDTH_PIXELS = dm.widthPixels;
        PtrLocalDisplay.SCREEN_HEIGHT_PIXELS = dm.heightPixels;
        PtrLocalDisplay.SCREEN_DENSITY = dm.density;
        PtrLocalDisplay.SCREEN_WIDTH_DP = (int) (dm.widthPixels / dm.density);
        PtrLocalDisplay.SCREEN_HEIGHT_DP = (int) (dm.heightPixels / dm.density);
    }

    public static void setDesignPadding(View view, float left, float top,
                                        float right, float bottom) {
        // Only left and right follow the screen width; top and bottom are plain dp conversions.
        view.setPadding(designToPx(left), dpToPx(top), designToPx(right),
                dpToPx(bottom));
    }

}
