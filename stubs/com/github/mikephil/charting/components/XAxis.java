// Stand-in for MPAndroidChart's XAxis: keeps its position, grid lines, granularity and label count.
package com.github.mikephil.charting.components;

public class XAxis extends ComponentBase {

    /** Where the x-axis labels go. */
    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition position;
    private boolean drawGridLines = true;
    private boolean granularityEnabled;
    private float granularity;
    private int labelCount;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setGranularityEnabled(boolean granularityEnabled) {
        this.granularityEnabled = granularityEnabled;
    }

    public boolean isGranularityEnabled() {
        return granularityEnabled;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public float getGranularity() {
        return granularity;
    }

    public void setLabelCount(int labelCount) {
        this.labelCount = labelCount;
    }

    public int getLabelCount() {
        return labelCount;
    }
}
