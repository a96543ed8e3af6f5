// Stand-in for MPAndroidChart v2 (com.github.mikephil.charting.components): what both axes share
// (ComponentBase and AxisBase in the library, one class here).
package com.github.mikephil.charting.components;

public abstract class AxisBase {
    boolean enabled = true, drawGridLines = true;
    int textColor;
    float textSize;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }

    public void setTextColor(int color) { textColor = color; }

    public void setTextSize(float size) { textSize = size; }
}
