// Stand-in for the kernal OCR SDK (com.kernal.smartvision.activity): VIN recognition from a picked picture.
package com.kernal.smartvision.activity;

import android.content.Context;

public class VinImportPicRecog {
    private static VinImportPicRecog instance;

    private VinImportPicRecog() {}

    public static synchronized VinImportPicRecog getInstance(Context context) {
        if (instance == null) instance = new VinImportPicRecog();
        return instance;
    }
}
