// Stand-in for the Tencent LiteAV live player SDK (com.tencent.rtmp): SDK version and licence holder.
package com.tencent.rtmp;

import android.content.Context;

public class TXLiveBase {
    private static final TXLiveBase INSTANCE = new TXLiveBase();
    private String licenceUrl, licenceKey;

    public static TXLiveBase getInstance() { return INSTANCE; }

    public static String getSDKVersionStr() { return "0.0.0"; }

    public static void setConsoleEnabled(boolean enabled) {}

    public void setLicence(Context context, String url, String key) {
        licenceUrl = url;
        licenceKey = key;
    }
}
