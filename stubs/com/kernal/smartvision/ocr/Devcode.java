// Stand-in for the kernal OCR SDK (com.kernal.smartvision.ocr): the licence code, none here.
package com.kernal.smartvision.ocr;

public class Devcode {
    public static String devcode = "";
}
