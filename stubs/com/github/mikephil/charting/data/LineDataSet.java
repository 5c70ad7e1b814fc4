// Stand-in for MPAndroidChart's LineDataSet: the entries of one line with its line width and circle colour and radius.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {

    private float lineWidth = 1f;
    private int circleColor;
    private float circleRadius;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setAxisDependency(YAxis.AxisDependency axisDependency) {
    }

    /**
     * Ignored in this stub, unlike MPAndroidChart, where it switches tap highlighting of this
     * set's values on or off.
     */
    public void setHighlightEnabled(boolean highlightEnabled) {
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setCircleRadius(float circleRadius) {
        this.circleRadius = circleRadius;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public void setDrawCircleHole(boolean drawCircleHole) {
    }

    public void setCircleHoleRadius(float circleHoleRadius) {
    }

    public void setDrawHighlightIndicators(boolean drawHighlightIndicators) {
    }

    public void setHighLightColor(int highLightColor) {
    }
}
