// Stand-in for MPAndroidChart v2 (com.github.mikephil.charting.components): the label axis.
package com.github.mikephil.charting.components;

import java.util.List;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    XAxisPosition position;
    List<String> values;
    int labelsToSkip;

    public void setPosition(XAxisPosition position) { this.position = position; }

    public void setValues(List<String> values) { this.values = values; }

    /**
     * A negative count is kept as given, whereas the library clamps it to zero.
     */
    public void setLabelsToSkip(int count) { labelsToSkip = count; }
}
