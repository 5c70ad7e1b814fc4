// Stand-in for MPAndroidChart's PieData: the one data set of a PieChart.
package com.github.mikephil.charting.data;

public class PieData extends ChartData<PieDataSet> {

    public PieData(PieDataSet dataSet) {
        add(dataSet);
    }

    public PieDataSet getDataSet() {
        return getDataSets().get(0);
    }
}
