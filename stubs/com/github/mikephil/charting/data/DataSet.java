// Stand-in for MPAndroidChart's data set base: a labelled list of entries with colours and value-text styling.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class DataSet<T extends Entry> {

    private final List<T> entries;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();
    private float valueTextSize;
    private int valueTextColor;

    protected DataSet(List<T> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<>();
        this.label = label;
    }

    public List<T> getEntries() {
        return Collections.unmodifiableList(entries);
    }

    public int getEntryCount() {
        return entries.size();
    }

    public String getLabel() {
        return label;
    }

    /** One colour for the whole set. */
    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    /** One colour per entry, in order. */
    public void setColors(List<Integer> colors) {
        this.colors.clear();
        this.colors.addAll(colors);
    }

    public List<Integer> getColors() {
        return Collections.unmodifiableList(colors);
    }

    /** The colour of entry index (colours repeat when there are fewer than entries), black when none is set. */
    public int getColor(int index) {
        return colors.isEmpty() ? 0xFF000000 : colors.get(index % colors.size());
    }

    public void setValueTextSize(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }
}
