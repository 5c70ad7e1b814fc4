// Stand-in for MPAndroidChart's chart data base: the data sets a chart shows.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ChartData<T extends DataSet<?>> {

    private final List<T> dataSets = new ArrayList<>();

    protected void add(T dataSet) {
        dataSets.add(dataSet);
    }

    public List<T> getDataSets() {
        return Collections.unmodifiableList(dataSets);
    }
}
