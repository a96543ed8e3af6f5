// Stand-in for the kernal OCR SDK (com.kernal.smartvisionocr.utils): int settings kept in the
// app's shared preferences.
package com.kernal.smartvisionocr.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHelper {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_ocr", Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) { return prefs(context).getInt(key, defValue); }

    public static void putInt(Context context, String key, int value) { prefs(context).edit().putInt(key, value).apply(); }
}
