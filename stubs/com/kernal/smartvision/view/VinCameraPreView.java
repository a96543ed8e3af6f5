// Stand-in for the kernal OCR SDK (com.kernal.smartvision.view): the camera preview; no camera,
// so it shows nothing and recognises nothing.
package com.kernal.smartvision.view;

import android.content.Context;
import android.widget.FrameLayout;

public class VinCameraPreView extends FrameLayout {
    private int currentType;
    private boolean flashOn;

    public VinCameraPreView(Context context) { super(context); }

    public void setCurrentType(int type) { currentType = type; }

    public void cameraOnPause() {}

    public void cameraOnResume() {}

    public void finishRecognize() {}

    public void operateFlash(boolean on) { flashOn = on; }
}
