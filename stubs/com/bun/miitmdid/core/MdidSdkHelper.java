// Stand-in for the MSA OAID SDK (com.bun.miitmdid.core): no device ID service, so the
// certificate is not accepted and InitSdk reports "device not supported" (1008612).
package com.bun.miitmdid.core;

import android.content.Context;
import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    private static long globalTimeout;

    public static boolean InitCert(Context context, String cert) { return false; }

    public static void setGlobalTimeout(long millis) { globalTimeout = millis; }

    public static int InitSdk(Context context, boolean testServer, boolean oaid, boolean vaid, boolean aaid,
            IIdentifierListener listener) {
        return 1008612;
    }
}
