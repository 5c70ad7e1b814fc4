// Stand-in for MPAndroidChart's chart component base: the enabled switch shared by legend, description and axes (accepted, not kept).
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    public void setEnabled(boolean enabled) {
    }
}
