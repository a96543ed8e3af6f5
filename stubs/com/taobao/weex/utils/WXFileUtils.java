// Stand-in for the Weex engine (com.taobao.weex): reads bundled text files.
package com.taobao.weex.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class WXFileUtils {
    /** The UTF-8 text of an asset, or null when it cannot be read. */
    public static String loadAsset(String path, Context context) {
        if (path == null || context == null) return null;
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } catch (IOException e) {
            WXLogUtils.e("loadAsset " + path, e);
            return null;
        }
    }
}
