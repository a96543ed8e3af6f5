package com.galbeto.fauna.jsbridge;

import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers of the JS bridge.
 */
public class BridgeUtil {

    /**
     * Runs the script in the app's assets under path in the page. A missing asset runs nothing.
     */
    public static void loadLocalJs(WebView view, String path) {
        try (InputStream in = view.getContext().getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            view.loadUrl("javascript:" + out.toString("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
