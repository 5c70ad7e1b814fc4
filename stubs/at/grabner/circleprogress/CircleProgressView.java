// Stand-in for circleprogress's CircleProgressView: a View that keeps its value, bar, rim and direction and draws the rim plus a bar for value / max.
package at.grabner.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {

    private float value;
    private float maxValue = 100f;
    private int barColor;
    private int barWidth;
    private int rimColor;
    private int rimWidth;
    private Direction direction = Direction.CW;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    public float getValue() {
        return value;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
        invalidate();
    }

    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
        invalidate();
    }

    public void setRimColor(int rimColor) {
        this.rimColor = rimColor;
        invalidate();
    }

    public void setRimWidth(int rimWidth) {
        this.rimWidth = rimWidth;
        invalidate();
    }

    public void setSpinBarColor(int spinBarColor) {
    }

    public void setInnerContourSize(float innerContourSize) {
    }

    public void setInnerContourColor(int innerContourColor) {
    }

    public void setOuterContourSize(float outerContourSize) {
    }

    public void setOuterContourColor(int outerContourColor) {
    }

    public void setShowBlock(boolean showBlock) {
    }

    public void setBlockCount(int blockCount) {
    }

    public void setBlockScale(float blockScale) {
    }

    public void setTextSize(int textSize) {
    }

    public void setTextColor(int textColor) {
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = Math.max(barWidth, rimWidth) / 2f;
        float size = Math.min(getWidth(), getHeight());
        bounds.set(inset, inset, size - inset, size - inset);

        paint.setColor(rimColor);
        paint.setStrokeWidth(rimWidth);
        canvas.drawArc(bounds, 0, 360, false, paint);

        float share = maxValue > 0 ? Math.max(0f, Math.min(value / maxValue, 1f)) : 0f;
        float sweep = 360f * share * (direction == Direction.CCW ? -1 : 1);
        paint.setColor(barColor);
        paint.setStrokeWidth(barWidth);
        canvas.drawArc(bounds, -90, sweep, false, paint);
    }
}
