// Stand-in for MPAndroidChart v2 (com.github.mikephil.charting.charts): a line chart view that keeps its
// settings and data and draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;

public class LineChart extends View {
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private boolean scaleEnabled = true, touchEnabled = true;
    private String description = "";
    private LineData data;

    public LineChart(Context context) { super(context); }

    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }

    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }

    public void setDescription(String desc) { description = desc; }

    public Legend getLegend() { return legend; }

    public XAxis getXAxis() { return xAxis; }

    public YAxis getAxisLeft() { return axisLeft; }

    public YAxis getAxisRight() { return axisRight; }

    /**
     * In the library setData also works out the axis ranges from the data, while this stub keeps
     * only the reference.
     */
    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }
}
