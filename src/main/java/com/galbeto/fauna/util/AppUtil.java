package com.galbeto.fauna.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaScannerConnection;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * App-wide helpers; call init once before dp2px or getNavigationBarHeight.
 */
public class AppUtil {

    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }

    /**
     * The device UUID kept by DeviceUUIDFactory, the same on every call.
     */
    public static String getUniqueUuid(Context context) {
        return new DeviceUUIDFactory(context).getDeviceUUID().toString();
    }

    /**
     * Null or empty bytes give null.
     */
    public static Bitmap Bytes2Bitmap(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Asks the media scanner to add the file to the gallery.
     */
    public static void scanPhoto(Context context, String path) {
        if (path != null) {
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        }
    }

    public static int dp2px(float dp) {
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * URL-encodes text for a header value; null gives "".
     */
    public static String encodeUTF8Str(String str) {
        if (str == null) {
            return "";
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    /**
     * 0 when the system defines no navigation bar height.
     */
    public static int getNavigationBarHeight() {
        Resources resources = mContext.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * checked shows the highlighted drawable, any other state the normal one.
     */
    public static Drawable createDrawableSelectorWithDrawable(Drawable normal, Drawable checked) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_checked}, checked);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }
}
