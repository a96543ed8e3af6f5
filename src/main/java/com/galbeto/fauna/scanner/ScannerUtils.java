/*
 * Holds the broadcast action shared by the scanner activities and a helper that puts plain text on
 * the system clipboard.
 */
package com.galbeto.fauna.scanner;

import android.content.ClipboardManager;
import android.content.Context;

public class ScannerUtils {
    public static String OPEN_WEB_PAGE_ACTION = "capture_open_web_page";
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(text);
    }
}
