/*
 * Stores the wheel position in totalScrollY, a pixel offset from initPosition. One row is
 * lineSpacingMultiplier × maxTextHeight tall. Finger moves change the offset directly on the UI
 * thread. Snapping and flinging instead run scheduled tasks on one executor thread, and
 * cancelFuture stops the running task before a new one is scheduled. getSelectedItem turns the
 * offset into an index: it wraps when isLoop is true and clamps to the first or last item
 * otherwise.
 */
package cn.vallador.bon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 滚轮选择控件：上下拖动或惯性滚动，停下后对齐到最近一项，并通知 onItemSelectedListener。
 * FlingTask / LoopViewScrollTask 每 10 ms 在定时线程上移动 totalScrollY，由 LoopHandler 刷新。
 */
public class LoopView extends View {

    final LoopHandler handler;
    private final GestureDetector gestureDetector;
    /**
     * Each LoopView owns its own scheduler, and smoothScroll and startFling share it, so a snap
     * and a fling for one wheel run on the same thread.
     */
    private final ScheduledExecutorService executor = newExecutor();
    private ScheduledFuture<?> future;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    OnItemSelectedListener onItemSelectedListener;
    List<String> items = new ArrayList<String>();
    boolean isLoop = true;
    float lineSpacingMultiplier = 2.0F;
    int maxTextHeight;
    int initPosition;
    /**
     * Declared volatile so onDraw on the UI thread sees offsets written by the scheduled tasks on
     * the executor thread.
     */
    volatile int totalScrollY;
    private float previousY;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new LoopHandler(this);
        gestureDetector = new GestureDetector(context, new FlingListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        paint.setTextSize(DensityUtil.sp2px(context, 16));
        paint.setTextAlign(Paint.Align.CENTER);
        Rect bounds = new Rect();
        // The height of one sample glyph becomes maxTextHeight, which sets the row height and the
        // vertical text offset used in onDraw.
        paint.getTextBounds("\u661f", 0, 1, bounds);
        maxTextHeight = bounds.height();
    }

    private float itemHeight() {
        return lineSpacingMultiplier * maxTextHeight;
    }

    /** 单线程定时器，空闲时线程自行退出，下次调度时再创建 */
    private static ScheduledExecutorService newExecutor() {
        ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(1);
        pool.setKeepAliveTime(1, TimeUnit.SECONDS);
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    /** 当前停在中间的一项 */
    int getSelectedItem() {
        int size = items.size();
        if (size == 0) {
            return 0;
        }
        // Rounds to the nearest row. With itemHeight 40 and totalScrollY 55, round(1.375) = 1,
        // giving initPosition + 1.
        int position = initPosition + Math.round(totalScrollY / itemHeight());
        if (isLoop) {
            // Double modulo keeps negative positions in range. With size 5, position -2 gives ((-2
            // % 5) + 5) % 5 = 3.
            position = ((position % size) + size) % size;
        } else {
            position = Math.max(0, Math.min(size - 1, position));
        }
        return position;
    }

    /** 对齐到最近一项：余下的偏移交给 LoopViewScrollTask 逐步走完 */
    void smoothScroll(ScrollAction action) {
        cancelFuture();
        float itemHeight = itemHeight();
        // Offset inside the current row, normalised to [0, itemHeight) even when totalScrollY is
        // negative. With itemHeight 40 and totalScrollY -10, this gives 30.
        int offset = (int) (((totalScrollY % itemHeight) + itemHeight) % itemHeight);
        // Beyond half a row, move forward to the next row boundary (40 - 30 = +10, which lands
        // exactly on 0). Otherwise move back by the offset; 15 becomes -15.
        if (offset > itemHeight / 2.0F) {
            offset = (int) (itemHeight - offset);
        } else {
            offset = -offset;
        }
        future = executor.scheduleWithFixedDelay(new LoopViewScrollTask(this, offset), 0, 10, TimeUnit.MILLISECONDS);
    }

    void startFling(float velocityY) {
        cancelFuture();
        future = executor.scheduleWithFixedDelay(new FlingTask(this, velocityY), 0, 10, TimeUnit.MILLISECONDS);
    }

    void cancelFuture() {
        // cancel(true) interrupts the running task. Clearing the reference means the next call has
        // nothing stale to cancel.
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
            future = null;
        }
    }

    void stopSmoothScroll() {
        cancelFuture();
    }

    void onScrollFinished() {
        if (onItemSelectedListener != null) {
            // The selection is reported 200 ms later on the UI thread, which gives the wheel time
            // to settle.
            postDelayed(new LoopViewSelectionTask(this), 200L);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = items.size();
        if (size == 0) {
            return;
        }
        float itemHeight = itemHeight();
        // Java truncates toward zero. With itemHeight 40 and totalScrollY -50, change is -1 and
        // offset is -10, so row initPosition - 1 is drawn 10 px below centre. It also rounds to -1
        // in getSelectedItem.
        int change = (int) (totalScrollY / itemHeight);
        float offset = totalScrollY % itemHeight;
        float centerY = getHeight() / 2.0F;
        // Draws one extra row on each side past half the view height, so rows that are only partly
        // visible at the edges still appear.
        int half = (int) (centerY / itemHeight) + 1;
        for (int i = -half; i <= half; i++) {
            int index = initPosition + change + i;
            if (isLoop) {
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            float y = centerY + i * itemHeight - offset;
            // Only the row within half a row of the centre is drawn in black; all the others are
            // grey.
            paint.setColor(Math.abs(y - centerY) < itemHeight / 2.0F ? Color.BLACK : Color.GRAY);
            // drawText takes a baseline, and adding half the glyph height puts the glyph's visual
            // middle at y.
            canvas.drawText(items.get(index), getWidth() / 2.0F, y + maxTextHeight / 2.0F, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes through the gesture detector first. If it reports the event as handled,
        // the default branch skips the snap and leaves the motion to what its FlingListener
        // started.
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any fling or snap in progress, so the finger takes over.
                cancelFuture();
                previousY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used. Dragging upward gives a positive dy, which
                // scrolls toward later items.
                float dy = previousY - event.getRawY();
                previousY = event.getRawY();
                totalScrollY = (int) (totalScrollY + dy);
                if (!isLoop) {
                    float itemHeight = itemHeight();
                    // Without looping, the offset is clamped so the centre stays between the first
                    // and last items. With initPosition 2, five items and itemHeight 40, the range
                    // is [-80, 80].
                    totalScrollY = (int) Math.max(-initPosition * itemHeight,
                            Math.min((items.size() - 1 - initPosition) * itemHeight, totalScrollY));
                }
                invalidate();
                break;
            // UP, CANCEL and any other action snap to the nearest row unless the gesture detector
            // took the event.
            default:
                if (!flung) {
                    smoothScroll(ScrollAction.DAGGLE);
                }
                break;
        }
        return true;
    }
}
