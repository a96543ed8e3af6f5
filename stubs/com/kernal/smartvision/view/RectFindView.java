// Stand-in for the kernal OCR SDK (com.kernal.smartvision.view): the scan frame overlay, drawn empty.
package com.kernal.smartvision.view;

import android.content.Context;
import android.view.View;
import com.kernal.smartvision.ocr.OcrTypeHelper;

public class RectFindView extends View {
    public RectFindView(Context context, OcrTypeHelper frame, int width, int height) { super(context); }
}
