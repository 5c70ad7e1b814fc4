// Stand-in for MPAndroidChart's YAxis: keeps its fixed minimum and maximum.
package com.github.mikephil.charting.components;

public class YAxis extends ComponentBase {

    /** Which y-axis a data set is plotted against. */
    public enum AxisDependency {
        LEFT
    }

    private Float axisMinimum;
    private Float axisMaximum;

    public void setDrawZeroLine(boolean drawZeroLine) {
    }

    public void setAxisMinimum(float axisMinimum) {
        this.axisMinimum = axisMinimum;
    }

    /** null until a minimum is set. */
    public Float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMaximum(float axisMaximum) {
        this.axisMaximum = axisMaximum;
    }

    /** null until a maximum is set. */
    public Float getAxisMaximum() {
        return axisMaximum;
    }
}
