// Stand-in for the kernal OCR SDK (com.kernal.smartvision.ocr): no configured OCR type (0).
package com.kernal.smartvision.ocr;

import android.content.Context;

public class OCRConfigParams {
    public static int getOcrType(Context context) { return 0; }
}
