// Stand-in for MPAndroidChart's Description: only whether the chart's description is shown.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
