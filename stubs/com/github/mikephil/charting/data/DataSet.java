// Stand-in for MPAndroidChart's data set base: a list of entries with their colours.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class DataSet<T extends Entry> {

    private final List<T> entries;
    private final List<Integer> colors = new ArrayList<>();

    protected DataSet(List<T> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<>();
    }

    public List<T> getEntries() {
        return Collections.unmodifiableList(entries);
    }

    public int getEntryCount() {
        return entries.size();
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

    /** The colour of entry index (colours repeat when there are fewer than entries), black when none is set. */
    public int getColor(int index) {
        return colors.isEmpty() ? 0xFF000000 : colors.get(index % colors.size());
    }

    public void setValueTextSize(float valueTextSize) {
    }

    public void setValueTextColor(int valueTextColor) {
    }
}
