// Stand-in for circleprogress's CircleProgressView: a View that keeps its value and styling and draws the rim plus a bar for value / max.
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
    private int spinBarColor;
    private float innerContourSize;
    private int innerContourColor;
    private float outerContourSize;
    private int outerContourColor;
    private boolean showBlock;
    private int blockCount;
    private float blockScale;
    private int textSize;
    private int textColor;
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

    public float getMaxValue() {
        return maxValue;
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
        invalidate();
    }

    public int getBarColor() {
        return barColor;
    }

    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
        invalidate();
    }

    public int getBarWidth() {
        return barWidth;
    }

    public void setRimColor(int rimColor) {
        this.rimColor = rimColor;
        invalidate();
    }

    public int getRimColor() {
        return rimColor;
    }

    public void setRimWidth(int rimWidth) {
        this.rimWidth = rimWidth;
        invalidate();
    }

    public int getRimWidth() {
        return rimWidth;
    }

    public void setSpinBarColor(int spinBarColor) {
        this.spinBarColor = spinBarColor;
    }

    public int getSpinBarColor() {
        return spinBarColor;
    }

    public void setInnerContourSize(float innerContourSize) {
        this.innerContourSize = innerContourSize;
    }

    public float getInnerContourSize() {
        return innerContourSize;
    }

    public void setInnerContourColor(int innerContourColor) {
        this.innerContourColor = innerContourColor;
    }

    public int getInnerContourColor() {
        return innerContourColor;
    }

    public void setOuterContourSize(float outerContourSize) {
        this.outerContourSize = outerContourSize;
    }

    public float getOuterContourSize() {
        return outerContourSize;
    }

    public void setOuterContourColor(int outerContourColor) {
        this.outerContourColor = outerContourColor;
    }

    public int getOuterContourColor() {
        return outerContourColor;
    }

    public void setShowBlock(boolean showBlock) {
        this.showBlock = showBlock;
    }

    public boolean isShowBlock() {
        return showBlock;
    }

    public void setBlockCount(int blockCount) {
        this.blockCount = blockCount;
    }

    public int getBlockCount() {
        return blockCount;
    }

    public void setBlockScale(float blockScale) {
        this.blockScale = blockScale;
    }

    public float getBlockScale() {
        return blockScale;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
        invalidate();
    }

    public Direction getDirection() {
        return direction;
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
