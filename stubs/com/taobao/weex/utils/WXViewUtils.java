// Stand-in for the Weex engine (com.taobao.weex): converts page units (a 750-unit wide viewport)
// to screen pixels and back.
package com.taobao.weex.utils;

import android.content.Context;
import android.content.res.Resources;

public class WXViewUtils {
    private static int screenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static float getRealPxByWidth(float pxValue) {
        return getRealPxByWidth(pxValue, 750);
    }

    public static float getRealPxByWidth(float pxValue, int viewPortWidth) {
        return pxValue * screenWidth() / viewPortWidth;
    }

    public static float getWebPxByWidth(float pxValue, int viewPortWidth) {
        return pxValue * viewPortWidth / screenWidth();
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
