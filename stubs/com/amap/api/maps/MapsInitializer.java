// Stand-in for the AMap 3D map SDK (com.amap.api.maps): privacy consent for the map SDK.
package com.amap.api.maps;

import android.content.Context;

public class MapsInitializer {
    private static boolean privacyShown, privacyContained, privacyAgreed;

    public static void updatePrivacyShow(Context context, boolean shown, boolean contained) {
        privacyShown = shown;
        privacyContained = contained;
    }

    public static void updatePrivacyAgree(Context context, boolean agreed) { privacyAgreed = agreed; }
}
