// Stand-in for the Weex engine (com.taobao.weex): applies font styles to text paints.
package com.taobao.weex.utils;

import android.graphics.Paint;
import android.graphics.Typeface;

public class TypefaceUtil {
    public static void applyFontStyle(Paint paint, int style, int weight, String family) {
        int s = (weight == Typeface.BOLD ? Typeface.BOLD : 0) | (style == Typeface.ITALIC ? Typeface.ITALIC : 0);
        paint.setTypeface(Typeface.create(family, s));
    }

    /** Pages load no font files here (no @font-face), so no font is held open to release. */
    public static void removeFontDO(String fontFamilyName) {
    }
}
