// Stand-in for the kernal OCR SDK (com.kernal.vinparseengine): no VIN database, so nothing is
// parsed (null).
package com.kernal.vinparseengine;

import android.content.Context;

public class VinParseInfo {
    public VinParseInfo(Context context) {}

    public Object getVinParseInfo(String devcode, String vin) { return null; }
}
