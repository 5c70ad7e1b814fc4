// Stand-in for MPAndroidChart's LineData: the lines of a LineChart.
package com.github.mikephil.charting.data;

public class LineData extends ChartData<LineDataSet> {

    public LineData() {
    }

    public void addDataSet(LineDataSet dataSet) {
        add(dataSet);
    }
}
