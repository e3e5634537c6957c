/*
 * Draws the full grey rim and then a 90 degree arc whose start angle comes from the uptime clock.
 * The arc's position therefore follows real time and stays in step when frames are skipped. Each
 * onDraw schedules the next redraw 30 ms later, but only while isShown() is true. The animation
 * stops while the view is hidden and starts again when something else invalidates it.
 */
package cn.vallador.bon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载中的转圈：灰色圆环上一段弧线匀速旋转，可见时才继续重绘。
 */
public class ProgressWheel extends View {

    private static final int FRAME_DELAY = 30;
    /** 每秒转过的角度 */
    private static final float DEGREES_PER_SECOND = 270F;
    private static final float ARC_LENGTH = 90F;

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 3 * getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(stroke);
        rimPaint.setColor(Color.parseColor("#DDDDDD"));
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(stroke);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(Color.parseColor("#2C9BE6"));
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Defaults to a 40 dp square; resolveSize applies an exact or at-most limit from the
        // parent.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting the bounds by half the stroke width keeps the stroke inside the view instead
        // of clipping it at the edges.
        float half = barPaint.getStrokeWidth() / 2;
        // Using the smaller side keeps the circle round and centred in a view that is not square.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        bounds.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        // At 2000 ms of uptime, 2000 × 270 / 1000 = 540, and 540 % 360 = 180 degrees. A 360000 ms
        // cycle is exactly 270 full turns, so wrapping the clock causes no jump.
        float start = (SystemClock.uptimeMillis() % 360000L) * DEGREES_PER_SECOND / 1000F % 360F;
        canvas.drawArc(bounds, start, ARC_LENGTH, false, barPaint);
        // Posting another invalidate from onDraw is what keeps the animation looping.
        if (isShown()) {
            postInvalidateDelayed(FRAME_DELAY);
        }
    }
}
