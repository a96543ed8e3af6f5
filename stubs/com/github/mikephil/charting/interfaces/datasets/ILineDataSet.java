// Stand-in for MPAndroidChart v2 (com.github.mikephil.charting.interfaces.datasets): a line data set.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {}
