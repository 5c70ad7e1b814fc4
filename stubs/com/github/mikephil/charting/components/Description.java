// Stand-in for MPAndroidChart's Description: whether the chart's description is shown (accepted, not kept).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
