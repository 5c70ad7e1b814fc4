// Stand-in for MPAndroidChart's XAxis: accepts its position, grid lines, granularity and label count.
package com.github.mikephil.charting.components;

public class XAxis extends ComponentBase {

    /** Where the x-axis labels go. */
    public enum XAxisPosition {
        BOTTOM
    }

    public void setPosition(XAxisPosition position) {
    }

    public void setDrawGridLines(boolean drawGridLines) {
    }

    public void setGranularityEnabled(boolean granularityEnabled) {
    }

    public void setGranularity(float granularity) {
    }

    public void setLabelCount(int labelCount) {
    }
}
