// Stand-in for the Weex engine (com.taobao.weex): reads attribute values of any type.
package com.taobao.weex.utils;

public class WXUtils {
    public static String getString(Object value, String df) {
        return value == null ? df : value.toString();
    }

    /** Boolean values as they are, "true"/"false" text parsed, anything else gives df. */
    public static Boolean getBoolean(Object value, Boolean df) {
        if (value instanceof Boolean) return (Boolean) value;
        if ("true".equals(value)) return true;
        if ("false".equals(value)) return false;
        return df;
    }

    /** Numbers and number text ("12", "12.5", "12px") as int; anything else gives df. */
    public static Integer getInteger(Object value, Integer df) {
        if (value instanceof Number) return ((Number) value).intValue();
        if (value == null) return df;
        String s = value.toString().trim();
        if (s.endsWith("px")) s = s.substring(0, s.length() - 2);
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return df;
        }
    }
}
