// Stand-in for the kernal OCR SDK (com.kernal.smartvision.ocr): the scan frame, as fractions of
// the preview size; the stand-in uses one centred frame for every type.
package com.kernal.smartvision.ocr;

public class OcrTypeHelper {
    public float leftPointX, leftPointY, width, height;

    public OcrTypeHelper(int type, int orientation) {}

    public OcrTypeHelper getOcr() {
        leftPointX = 0.1f;
        width = 0.8f;
        leftPointY = 0.4f;
        height = 0.2f;
        return this;
    }
}
