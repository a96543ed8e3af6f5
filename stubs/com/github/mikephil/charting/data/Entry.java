// Stand-in for MPAndroidChart v2 (com.github.mikephil.charting.data): one point: value and x index.
package com.github.mikephil.charting.data;

public class Entry {
    final float val;
    final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }
}
