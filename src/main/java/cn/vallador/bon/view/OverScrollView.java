/*
 * contentView is set to the first child whenever a child is added. The reset and scroll tasks are
 * posted, so they run after the current pass of the UI loop. reset does nothing until a child
 * exists. scrollToTop starts the scroller only when the view is not already at the top: from 450
 * px it scrolls 450 px up over 300 ms.
 */
package cn.vallador.bon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Scroller;

/**
 * 可越界拖动的 ScrollView。reset / resetScroll 立即回到内容的顶部内边距处（OverScrollResetTask），
 * scrollToTop 用 scroller 平滑滚回顶部（OverScrollFlingTask）。
 */
public class OverScrollView extends ScrollView {

    private static final int SCROLL_DURATION = 300;
    Scroller scroller;
    View contentView;

    public OverScrollView(Context context) {
        this(context, null);
    }

    public OverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        // Overscroll is always allowed, even when the content is shorter than the view.
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        contentView = getChildAt(0);
    }

    public void reset() {
        if (contentView != null) {
            post(new OverScrollResetTask(this));
        }
    }

    public void resetScroll() {
        reset();
    }

    public void scrollToTop() {
        if (getScrollY() != 0) {
            scroller.startScroll(0, getScrollY(), 0, -getScrollY(), SCROLL_DURATION);
            post(new OverScrollFlingTask(this));
        }
    }
}
