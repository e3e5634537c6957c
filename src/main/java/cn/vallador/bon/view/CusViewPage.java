/*
 * ViewPager whose swipe handling can be switched off by a flag.
 */
package cn.vallador.bon.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止手势翻页的 ViewPager（setCurrentItem 不受影响）。
 */
public class CusViewPage extends ViewPager {

    private boolean scrollBlocked = false;

    public CusViewPage(Context context) {
        super(context);
    }

    public CusViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 调用处（WPalyWorkActivity）在答题页传 true、答完后传 false，所以 true 表示禁止滑动。
     */
    public void setScrollEnabled(boolean block) {
        this.scrollBlocked = block;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When blocked, returns false so touches pass to the pages and no swipe is started.
        return !scrollBlocked && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Likewise refuses the event, so a drag cannot move the page while blocked.
        return !scrollBlocked && super.onTouchEvent(ev);
    }
}
