// Stand-in for MPAndroidChart's LineChart: a View that keeps its lines, axes and bottom offset and draws each line as a plain polyline.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends Chart<LineData> {

    /**
     * Axis settings are only stored here: onDraw draws no axis lines, labels or grid lines, which
     * MPAndroidChart's LineChart draws by default.
     */
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private float extraBottomOffset;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * The argument is ignored here, while MPAndroidChart's setScaleEnabled turns pinch and drag
     * zooming of both axes on or off; this view never zooms.
     */
    public void setScaleEnabled(boolean scaleEnabled) {
    }

    /** Extra space below the plot, in dp. */
    public void setExtraBottomOffset(float extraBottomOffset) {
        this.extraBottomOffset = extraBottomOffset;
    }

    /** No animation: the lines are drawn at once. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LineData data = getData();
        if (data == null) {
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE;
        float minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (minX > maxX) {
            return;
        }
        if (axisLeft.getAxisMinimum() != null) minY = axisLeft.getAxisMinimum();
        if (axisLeft.getAxisMaximum() != null) maxY = axisLeft.getAxisMaximum();
        float spanX = maxX > minX ? maxX - minX : 1f;
        float spanY = maxY > minY ? maxY - minY : 1f;
        float density = getResources().getDisplayMetrics().density;
        float pad = 8 * density;
        float width = getWidth() - 2 * pad;
        float height = getHeight() - 2 * pad - extraBottomOffset * density;

        for (LineDataSet set : data.getDataSets()) {
            List<Entry> entries = set.getEntries();
            paint.setColor(set.getColor(0));
            paint.setStrokeWidth(set.getLineWidth() * density);
            float prevX = 0, prevY = 0;
            for (int i = 0; i < entries.size(); i++) {
                float x = pad + (entries.get(i).getX() - minX) / spanX * width;
                float y = pad + height - (entries.get(i).getY() - minY) / spanY * height;
                if (i > 0) {
                    canvas.drawLine(prevX, prevY, x, y, paint);
                }
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, set.getCircleRadius() * density, paint);
                paint.setColor(set.getColor(0));
                prevX = x;
                prevY = y;
            }
        }
    }
}
