// Stand-in for MPAndroidChart v2 (com.github.mikephil.charting.data): one line and its style (the
// setters of its library base classes are in this one class).
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import java.util.List;

public class LineDataSet implements ILineDataSet {
    final List<Entry> entries;
    final String label;
    int color, circleColor, circleColorHole;
    float lineWidth, valueTextSize, circleRadius;
    boolean drawFilled, highlightEnabled;
    Drawable fillDrawable;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void disableDashedLine() {}

    public void setColor(int color) { this.color = color; }

    public void setCircleColor(int color) { circleColor = color; }

    public void setCircleColorHole(int color) { circleColorHole = color; }

    /**
     * The library clamps the width to 0.2–10 dp and converts it to pixels, while this stub keeps
     * the raw value.
     */
    public void setLineWidth(float width) { lineWidth = width; }

    public void setValueTextSize(float size) { valueTextSize = size; }

    public void setCircleRadius(float radius) { circleRadius = radius; }

    public void setDrawFilled(boolean filled) { drawFilled = filled; }

    public void setHighlightEnabled(boolean enabled) { highlightEnabled = enabled; }

    public void setFillDrawable(Drawable drawable) { fillDrawable = drawable; }
}
