// Stand-in for MPAndroidChart v2 (com.github.mikephil.charting.components): the legend.
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendForm { SQUARE, CIRCLE, LINE }

    LegendForm form;

    public void setForm(LegendForm form) { this.form = form; }
}
