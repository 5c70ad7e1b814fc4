// Stand-in for MPAndroidChart's PieChart: a View that keeps its slices and draws them in their colours.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends Chart<PieData> {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean usePercentValues) {
    }

    /**
     * Ignored in this stub, so no hole is ever drawn; in MPAndroidChart the centre hole is on by
     * default and this switch turns it on or off.
     */
    public void setDrawHoleEnabled(boolean drawHoleEnabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PieData data = getData();
        if (data == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float total = 0f;
        for (PieEntry entry : entries) {
            total += Math.max(entry.getValue(), 0f);
        }
        if (total <= 0f) {
            return;
        }
        float size = Math.min(getWidth(), getHeight());
        bounds.set(0, 0, size, size);
        float start = -90f;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = 360f * Math.max(entries.get(i).getValue(), 0f) / total;
            paint.setColor(set.getColor(i));
            canvas.drawArc(bounds, start, sweep, true, paint);
            start += sweep;
        }
    }
}
