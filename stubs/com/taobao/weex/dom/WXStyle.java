// Stand-in for the Weex engine (com.taobao.weex): a component's CSS styles and their text values.
package com.taobao.weex.dom;

import android.graphics.Typeface;

import com.taobao.weex.utils.WXUtils;
import com.taobao.weex.utils.WXViewUtils;

import java.util.HashMap;
import java.util.Map;

public class WXStyle extends HashMap<String, Object> {
    /** Default text size in page units. */
    private static final int DEFAULT_FONT_SIZE = 32;

    /** fontSize (page units, default 32) in screen pixels. */
    public static int getFontSize(Map<String, Object> style, int viewPortW) {
        int size = WXUtils.getInteger(style == null ? null : style.get("fontSize"), DEFAULT_FONT_SIZE);
        return (int) WXViewUtils.getRealPxByWidth(size, viewPortW);
    }

    public static String getFontFamily(Map<String, Object> style) {
        return WXUtils.getString(style == null ? null : style.get("fontFamily"), null);
    }

    public static int getFontStyle(Map<String, Object> style) {
        return style != null && "italic".equals(style.get("fontStyle")) ? Typeface.ITALIC : Typeface.NORMAL;
    }

    /** "bold" or a weight of 600 and more is bold. */
    public static int getFontWeight(Map<String, Object> style) {
        Object w = style == null ? null : style.get("fontWeight");
        return "bold".equals(w) || WXUtils.getInteger(w, 400) >= 600 ? Typeface.BOLD : Typeface.NORMAL;
    }

    /** lineHeight in screen pixels, or -1 when not given. */
    public static int getLineHeight(Map<String, Object> style, int viewPortW) {
        int lh = WXUtils.getInteger(style == null ? null : style.get("lineHeight"), -1);
        return lh == -1 ? -1 : (int) WXViewUtils.getRealPxByWidth(lh, viewPortW);
    }
}
