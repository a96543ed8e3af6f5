// Stand-in for MPAndroidChart v2 (com.github.mikephil.charting.components): the value axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    float axisMax, axisMin;
    int labelCount;
    boolean forceLabels;

    public void setAxisMaxValue(float max) { axisMax = max; }

    public void setAxisMinValue(float min) { axisMin = min; }

    /**
     * Counts outside 2 to 25 are kept as given, whereas the library clamps them into that range.
     */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }
}
