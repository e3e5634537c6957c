/*
 * Intercepts a move only when the touch began within 20 dp of the left edge and has gone right by
 * more than the touch slop and further than it went vertically. From then on, onTouchEvent sets
 * contentView's translationX to the horizontal distance the finger has moved. On release or
 * cancel, the content either slides off the right edge and the activity finishes with no
 * transition, or it slides back to 0. attachToActivity must run before any swipe, because it sets
 * both the activity and contentView.
 */
package cn.vallador.bon.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 滑动返回：attachToActivity 把窗口内容放进本布局。从左边缘向右拖动时内容跟随手指，
 * 松手时超过宽度三分之一就滑出并关闭 Activity，否则弹回。
 */
public class SwipeBackLayout extends FrameLayout {

    private static final long ANIMATION_DURATION = 200L;
    private Activity activity;
    private View contentView;
    private final int touchSlop;
    private final int edgeSize;
    private float downX;
    private float downY;
    private boolean fromEdge;
    private boolean dragging;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgeSize = (int) (20 * getResources().getDisplayMetrics().density);
    }

    /** 每个 Activity 只包装一次：窗口内容已在 SwipeBackLayout 里时不再处理。 */
    public void attachToActivity(Activity activity) {
        // The decor view's first child, the window content, moves into this layout, and this
        // layout takes its place in the decor.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        if (decorChild == null || decorChild instanceof SwipeBackLayout) {
            return;
        }
        this.activity = activity;
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // fromEdge stays false while contentView is null, so no swipe can start before
                // attachToActivity.
                fromEdge = contentView != null && downX <= edgeSize;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // With a touch slop of 16 px, moving 30 px right and 10 px down starts dragging;
                // 30 px right and 40 px down does not.
                if (fromEdge && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        // All other cases are left to FrameLayout, so children still receive taps and vertical
        // scrolls.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A touch that did not start at the edge is handled as a normal FrameLayout touch.
        if (!fromEdge) {
            return super.onTouchEvent(ev);
        }
        // Clamped at 0, so dragging back left past the starting point leaves the content at its
        // original place instead of moving it left.
        float dx = Math.max(0, ev.getX() - downX);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Repeats the intercept test for gestures that reach this method without being
                // intercepted, which happens when no child consumed the down event.
                if (!dragging && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                }
                if (dragging) {
                    contentView.setTranslationX(dx);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With a width of 1080 px, a drag past 360 px finishes the activity.
                if (dragging && dx > getWidth() / 3F) {
                    contentView.animate().translationX(getWidth()).setDuration(ANIMATION_DURATION)
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    activity.finish();
                                    // Passing 0, 0 suppresses the window exit animation, because
                                    // the content has already slid off screen.
                                    activity.overridePendingTransition(0, 0);
                                }
                            });
                } else if (dragging) {
                    contentView.animate().translationX(0).setDuration(ANIMATION_DURATION);
                }
                // Both flags are reset so the next gesture starts from a clean state.
                dragging = false;
                fromEdge = false;
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
