/*
 * ViewPager that keeps its parents from taking over a gesture while a finger is down.
 */
package cn.vallador.bon.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 嵌在其他可滑动容器里的 ViewPager：手指按下后不让父容器截走横向滑动。
 */
public class ChildViewPager extends ViewPager {

    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getParent() != null) {
            int action = ev.getActionMasked();
            boolean release = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
            // Every event but UP or CANCEL asks the parent chain not to intercept; the lift or
            // cancel hands interception back so later gestures can scroll the parent.
            getParent().requestDisallowInterceptTouchEvent(!release);
        }
        return super.dispatchTouchEvent(ev);
    }
}
