/*
 * Round progress indicator for a 0-100 value. setProgress clamps and invalidates; onDraw fits the
 * largest centred square in the view, draws a grey full ring and a blue arc starting at the top,
 * then writes the value with a percent sign in the middle.
 */
package cn.vallador.bon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度（0-100）：灰色底环上画出已完成的弧，中间显示百分比。
 */
public class DonutProgress extends View {

    private static final int MAX = 100;
    private int progress = 0;

    private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setStrokeWidth(3 * density);
        unfinishedPaint.setColor(Color.parseColor("#CCCCCC"));
        finishedPaint.setStyle(Paint.Style.STROKE);
        finishedPaint.setStrokeWidth(3 * density);
        finishedPaint.setColor(Color.parseColor("#2C9BE6"));
        textPaint.setColor(Color.parseColor("#2C9BE6"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(int progress) {
        // Clamped: 150 shows as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Preferred size is a 36dp square, resolved against the parent's limits.
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by half the stroke so the ring's outer edge stays inside the view.
        float half = finishedPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        bounds.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(bounds, 0, 360, false, unfinishedPaint);
        // Starts at -90 degrees, the top, and sweeps clockwise: 25 gives a 90 degree arc.
        canvas.drawArc(bounds, -90, 360F * progress / MAX, false, finishedPaint);
        // Ascent is negative and descent positive, so this baseline puts the middle of the text
        // box on the vertical centre.
        float baseline = getHeight() / 2F - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(progress + "%", getWidth() / 2F, baseline, textPaint);
    }
}
