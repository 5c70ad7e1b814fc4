// Stand-in for MPAndroidChart's Legend: whether the chart's legend is shown (accepted, not kept).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
