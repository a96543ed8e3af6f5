// Stand-in for the kernal OCR SDK (com.kernal.plateid): plate recognition settings.
package com.kernal.plateid;

public class CoreSetup {
    public boolean takePicMode;
}
