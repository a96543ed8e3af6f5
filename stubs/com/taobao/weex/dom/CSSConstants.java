// Stand-in for the Weex engine (com.taobao.weex): layout values; undefined is NaN.
package com.taobao.weex.dom;

public class CSSConstants {
    public static boolean isUndefined(float value) {
        return Float.isNaN(value);
    }
}
