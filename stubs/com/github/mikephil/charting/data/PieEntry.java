// Stand-in for MPAndroidChart's PieEntry: one slice's value (the attached object is not kept).
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

    public PieEntry(float value, Object data) {
        super(0f, value);
    }

    public float getValue() {
        return getY();
    }
}
