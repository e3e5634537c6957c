/*
 * Draws a round gauge whose water fills from the bottom in proportion to progress over maximum,
 * with a sine-shaped surface that drifts over time. The setters only store a value and call
 * invalidate. onDraw recomputes everything from the current size and fields. While the gauge is
 * partly full and shown, onDraw schedules its own next frame, so the wave keeps moving without an
 * outside timer.
 */
package cn.vallador.bon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形水位进度：按 进度/最大值 的比例从底部注水，水面是一条缓慢移动的波浪。
 */
public class WaveLoadView extends View {

    private static final int FRAME_DELAY = 40;
    private int mMaxProgressValue = 100;
    private int progressValue = 0;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circlePath = new Path();
    private final Path wavePath = new Path();

    public WaveLoadView(Context context) {
        this(context, null);
    }

    public WaveLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.parseColor("#2C9BE6"));
        backPaint.setColor(Color.parseColor("#E3F2FD"));
        wavePaint.setColor(Color.parseColor("#64B5F6"));
    }

    public void setProgressValue(int progressValue) {
        this.progressValue = progressValue;
        invalidate();
    }

    public void setmMaxProgressValue(int maxProgressValue) {
        this.mMaxProgressValue = maxProgressValue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2F;
        float cy = getHeight() / 2F;
        // Subtracting the stroke width keeps the border, which is stroked centred on the circle's
        // edge, inside the view bounds.
        float radius = size / 2F - borderPaint.getStrokeWidth();
        // The ratio is clamped to 0..1, and a maximum of zero or less gives 0, which avoids a
        // division by zero. For example, 30 of 120 gives 0.25.
        float ratio = mMaxProgressValue <= 0 ? 0 : Math.max(0, Math.min(1F, (float) progressValue / mMaxProgressValue));

        circlePath.reset();
        circlePath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(circlePath);
        canvas.drawCircle(cx, cy, radius, backPaint);
        if (ratio > 0) {
            // This is the y of the water surface. With cy 100, radius 80 and ratio 0.25, it is 100
            // + 80 - 40 = 140, a quarter of the diameter above the bottom.
            float level = cy + radius - 2 * radius * ratio;
            // A full gauge gets a flat surface, which matches the animation stopping at ratio 1.
            float amplitude = ratio >= 1F ? 0 : radius / 12F;
            // The phase sweeps one full turn every 2000 ms of uptime, so each frame shifts the
            // wave a little.
            double phase = (SystemClock.uptimeMillis() % 2000L) / 2000D * 2 * Math.PI;
            wavePath.reset();
            wavePath.moveTo(cx - radius, cy + radius);
            for (float x = cx - radius; x <= cx + radius; x += 4) {
                // One full sine period spans the diameter, sampled every 4 px.
                double angle = (x - cx + radius) / (2 * radius) * 2 * Math.PI + phase;
                wavePath.lineTo(x, (float) (level + amplitude * Math.sin(angle)));
            }
            wavePath.lineTo(cx + radius, cy + radius);
            wavePath.close();
            canvas.drawPath(wavePath, wavePaint);
        }
        canvas.restore();
        canvas.drawCircle(cx, cy, radius, borderPaint);
        // Only a partial fill animates; an empty or full gauge is drawn once.
        if (ratio > 0 && ratio < 1F && isShown()) {
            postInvalidateDelayed(FRAME_DELAY);
        }
    }
}
