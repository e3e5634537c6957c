/*
 * Shows one inflated child at a time. onFinishInflate records the children and hides them all, so
 * at runtime nothing is visible until setCurrentIndex or showNext is called. In edit mode the
 * first child is shown. Children added after inflation are not tracked.
 */
package net.brivolio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class FrameContainer extends FrameLayout {
    private View[] views;
    private int childCount = 0;
    private int currentIndex = 0;

    public FrameContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FrameContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameContainer(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        childCount = getChildCount();
        views = new View[childCount];
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            views[i] = view;
            view.setVisibility(View.GONE);
        }
        if (isInEditMode()) {
            showChild(currentIndex);
        }
    }

    public void setCurrentIndex(int index) {
        showChild(index);
    }

    public void showNext() {
        int next = getCurrentIndex() + 1;
        // Wraps around to the first child: with three children, index 2 moves to 0.
        if (next >= childCount) {
            next = 0;
        }
        setCurrentIndex(next);
    }

    public View getCurrentView() {
        return views[currentIndex];
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    private void showChild(int index) {
        // Out-of-range indexes are ignored and the current child stays as it is.
        if (index < 0 || index > childCount - 1) {
            return;
        }
        if (index != currentIndex) {
            getCurrentView().setVisibility(GONE);
            currentIndex = index;
            getCurrentView().setVisibility(VISIBLE);
        } else {
            // This branch serves the first call with index 0, because every child starts hidden
            // while currentIndex is already 0.
            if (getCurrentView().getVisibility() != VISIBLE) {
                getCurrentView().setVisibility(VISIBLE);
            }
        }
        getCurrentView().requestFocus();
        getCurrentView().requestFocusFromTouch();
    }
}
