// Stand-in for the Weex engine (com.taobao.weex): parses CSS colours.
package com.taobao.weex.utils;

import android.graphics.Color;

public class WXResourceUtils {
    /** "#rgb", "#rrggbb", "#aarrggbb" or a colour name; Integer.MIN_VALUE when not a colour. */
    public static int getColor(String color) {
        if (color == null) return Integer.MIN_VALUE;
        String c = color.trim();
        if (c.length() == 4 && c.charAt(0) == '#') {
            c = "#" + c.charAt(1) + c.charAt(1) + c.charAt(2) + c.charAt(2) + c.charAt(3) + c.charAt(3);
        }
        try {
            return Color.parseColor(c);
        } catch (IllegalArgumentException e) {
            return Integer.MIN_VALUE;
        }
    }
}
