/*
 * Horizontal progress bar with an arrow head drawn at the end of the filled part. Callers set a
 * 0-100 value or mark it complete; each change stores state and invalidates, and onDraw derives
 * the bar and arrow positions from the view size at draw time. reset clears both the value and the
 * completed flag, which otherwise stays set.
 */
package cn.vallador.bon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

/**
 * 单词掌握进度条（0-100）：已掌握部分画到箭头为止；完成时整条变为完成色，不再画箭头。
 */
public class ArrowProgress extends View {

    private float progress = 0;
    private boolean completed = false;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint completePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrowPath = new Path();

    public ArrowProgress(Context context) {
        this(context, null);
    }

    public ArrowProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#E0E0E0"));
        progressPaint.setColor(Color.parseColor("#2C9BE6"));
        completePaint.setColor(Color.parseColor("#4CAF50"));
    }

    /** 回到 0 且未完成，供复用的列表项先清掉旧状态。 */
    public void reset() {
        progress = 0;
        completed = false;
        invalidate();
    }

    public void setProgress(float progress) {
        // Clamped to 0-100: 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100F, progress));
        invalidate();
    }

    public void updateProgress(float progress) {
        setProgress(progress);
    }

    /** 开始一轮进度动画：从 0 开始并显示。 */
    public void startProgress() {
        reset();
        setVisibility(VISIBLE);
    }

    /**
     * complete, showFinished and completeProgress all delegate here; the completed flag stays on
     * until reset or startProgress.
     */
    public void setComplete() {
        completed = true;
        progress = 100;
        invalidate();
    }

    public void complete() {
        setComplete();
    }

    public void showFinished() {
        setComplete();
    }

    public void completeProgress() {
        setComplete();
    }

    public void startArrowAnimation(Animation animation) {
        startAnimation(animation);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Preferred height is 10dp, resolved against the parent's limits; width always takes the
        // size from the spec.
        int height = (int) (10 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        // The arrow is as wide as the view is tall, and the bar fills the middle third of the
        // height.
        float arrow = height;
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float barTop = height / 3F;
        float barBottom = height * 2F / 3F;
        if (completed) {
            canvas.drawRect(left, barTop, right, barBottom, completePaint);
            return;
        }
        canvas.drawRect(left, barTop, right, barBottom, trackPaint);
        // The arrow width is held back so the tip reaches the right edge at 100. Example: width
        // 200, no padding, height 30: at 50 the bar ends at 85 and the tip at 115.
        float end = left + (right - left - arrow) * progress / 100F;
        // At progress 0 there is no bar, only the arrow at the left edge.
        if (end > left) {
            canvas.drawRect(left, barTop, end, barBottom, progressPaint);
        }
        arrowPath.reset();
        arrowPath.moveTo(end, 0);
        arrowPath.lineTo(end + arrow, height / 2F);
        arrowPath.lineTo(end, height);
        arrowPath.close();
        canvas.drawPath(arrowPath, progressPaint);
    }
}
