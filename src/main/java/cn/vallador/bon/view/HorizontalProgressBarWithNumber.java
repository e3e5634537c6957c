/*
 * Draws everything itself and does not use the platform progress drawable. onMeasure makes the
 * height fit the taller of the percentage text and the 2 dp bar. onDraw places three things along
 * one horizontal centre line: the reached bar, the label starting where that bar ends, and the
 * unreached bar after a 4 dp gap. The maximum is set to 100 at construction.
 */
package cn.vallador.bon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 水平进度条，已完成部分后面跟着百分比数字，再接未完成部分。
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {

    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barHeight;
    /**
     * Gap in pixels between the end of the reached bar and the label, and again between the label
     * and the unreached bar.
     */
    private final float textOffset;

    public HorizontalProgressBarWithNumber(Context context) {
        this(context, null);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
        setMax(100);
        float density = getResources().getDisplayMetrics().density;
        barHeight = 2 * density;
        textOffset = 4 * density;
        reachedPaint.setColor(Color.parseColor("#2C9BE6"));
        unreachedPaint.setColor(Color.parseColor("#D8D8D8"));
        textPaint.setColor(Color.parseColor("#2C9BE6"));
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        float textHeight = textPaint.descent() - textPaint.ascent();
        // The text is normally taller than the 2 dp bar, so the height is the text height plus
        // vertical padding. resolveSize then limits that to what the parent allows.
        int height = (int) (Math.max(textHeight, barHeight) + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2F;
        // Uses integer division, so progress 37 of max 100 gives "37%". Math.max(1, ...) avoids
        // dividing by zero when max is 0.
        String text = getProgress() * 100 / Math.max(1, getMax()) + "%";
        float textWidth = textPaint.measureText(text);
        float reachedEnd = width * getProgress() / Math.max(1, getMax());
        // Keeps the label inside the track near the end. With width 300, text width 30 and
        // progress 95, reachedEnd is 285, which is clamped to 270.
        if (reachedEnd + textWidth > width) {
            reachedEnd = width - textWidth;
        }
        float left = getPaddingLeft();
        // The reached bar stops textOffset short of the label. At very low progress that length is
        // zero or negative, so no bar is drawn.
        if (reachedEnd - textOffset > 0) {
            canvas.drawRect(left, centerY - barHeight / 2, left + reachedEnd - textOffset,
                    centerY + barHeight / 2, reachedPaint);
        }
        // Centres the text vertically. Ascent is negative, so subtracting half of (descent +
        // ascent) moves the baseline below centerY by half the glyph height.
        float baseline = centerY - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, left + reachedEnd, baseline, textPaint);
        float unreachedStart = reachedEnd + textWidth + textOffset;
        if (unreachedStart < width) {
            canvas.drawRect(left + unreachedStart, centerY - barHeight / 2, left + width,
                    centerY + barHeight / 2, unreachedPaint);
        }
    }
}
