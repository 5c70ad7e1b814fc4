package com.pelrino.elearning.ui.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.pelrino.elearning.R;

/**
 * A gauge drawn as an open arc: a grey track, and over it a coloured arc for the share of the track
 * that setValue gives (0 to 100).
 */
public class CustomGauge extends View {

    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int value;

    public CustomGauge(Context context, AttributeSet attrs) {
        super(context, attrs);
        float strokeWidth = 8 * getResources().getDisplayMetrics().density;

        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.lightgray));

        valuePaint.setStyle(Paint.Style.STROKE);
        valuePaint.setStrokeWidth(strokeWidth);
        valuePaint.setStrokeCap(Paint.Cap.ROUND);
        valuePaint.setColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
    }

    /**
     * Values outside 0..100 are clamped, so 120 draws a full arc and -5 draws none.
     */
    public void setValue(int value) {
        this.value = Math.max(0, Math.min(100, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The arc fits in the largest centred square, inset by half the stroke so it is not cut.
        float inset = trackPaint.getStrokeWidth() / 2;
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(contentWidth, contentHeight);
        if (size <= 2 * inset) {
            return;
        }
        float left = getPaddingLeft() + (contentWidth - size) / 2;
        float top = getPaddingTop() + (contentHeight - size) / 2;
        arcRect.set(left + inset, top + inset, left + size - inset, top + size - inset);

        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        if (value > 0) {
            canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE * value / 100f, false, valuePaint);
        }
    }
}
