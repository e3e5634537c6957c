/*
 * Turns single-pointer touch streams into drag and fling callbacks on the listener from
 * setOnGestureListener, which must be set before events arrive since it is called without a null
 * check. A velocity tracker lives from finger-down until lift or cancel; the drag flag and last
 * point persist between events.
 */
package cn.vallador.bon.photoview.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * 单指拖动与甩动的识别：超过触摸阈值后按位移回调 onDrag，抬起时速度足够则回调 onFling。
 * 子类通过 getActiveX / getActiveY 指定跟踪哪个触点，并可加上缩放识别。
 */
public class BaseGestureDetector implements GestureDetector2 {

    /**
     * Package-visible so subclasses can use the listener and last touch point.
     */
    OnGestureListener listener;
    float lastTouchX;
    float lastTouchY;
    /**
     * Both thresholds come from ViewConfiguration, already scaled for screen density.
     */
    private final float touchSlop;
    private final float minimumVelocity;
    private VelocityTracker velocityTracker;
    private boolean dragging;

    public BaseGestureDetector(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    @Override
    public void setOnGestureListener(OnGestureListener listener) {
        this.listener = listener;
    }

    float getActiveX(MotionEvent ev) {
        return ev.getX();
    }

    float getActiveY(MotionEvent ev) {
        return ev.getY();
    }

    @Override
    public boolean isScaling() {
        return false;
    }

    @Override
    public boolean isDragging() {
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Masking with ACTION_MASK sends pointer-down and pointer-up events to the default branch.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(ev);
                lastTouchX = getActiveX(ev);
                lastTouchY = getActiveY(ev);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float x = getActiveX(ev);
                float y = getActiveY(ev);
                float dx = x - lastTouchX;
                float dy = y - lastTouchY;
                // Until dragging starts, dx and dy run from the down point: with slop 16 a move of
                // (12, 9), distance 15, waits, while (12, 12), about 17, starts dragging and
                // reports the full (12, 12).
                if (!dragging) {
                    dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                }
                if (dragging) {
                    listener.onDrag(dx, dy);
                    lastTouchX = x;
                    // The last point advances only while dragging, which keeps the pre-slop
                    // distance cumulative.
                    lastTouchY = y;
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                // Cancel drops the tracker without a fling.
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_UP:
                if (dragging && velocityTracker != null) {
                    lastTouchX = getActiveX(ev);
                    lastTouchY = getActiveY(ev);
                    velocityTracker.addMovement(ev);
                    // Units of 1000 give pixels per second; a fling needs either component at
                    // least the minimum velocity.
                    velocityTracker.computeCurrentVelocity(1000);
                    float vx = velocityTracker.getXVelocity();
                    float vy = velocityTracker.getYVelocity();
                    if (Math.max(Math.abs(vx), Math.abs(vy)) >= minimumVelocity) {
                        // Velocities are negated into scroll-offset direction: a rightward swipe
                        // yields negative x.
                        listener.onFling(lastTouchX, lastTouchY, -vx, -vy);
                    }
                }
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        return true;
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
