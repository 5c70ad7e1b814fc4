// Stand-in for MPAndroidChart's Legend: only whether the chart's legend is shown.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
