/*
 * Wraps the platform Scroller behind the ScrollerBase methods; every call passes straight through
 * except for fling's overscroll arguments.
 */
package cn.vallador.bon.photoview.scroll;

import android.content.Context;
import android.widget.Scroller;

public class ScrollerCompat extends ScrollerBase {
    private final Scroller scroller;

    public ScrollerCompat(Context context) {
	scroller = new Scroller(context);
    }

    @Override
    public boolean computeScrollOffset() {
	return scroller.computeScrollOffset();
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY,
	    int minX, int maxX, int minY, int maxY, int overX, int overY) {
	// Scroller has no overscroll, so overX and overY are dropped and the fling stops at the min
	// and max bounds.
	scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY,
		maxY);
    }

    @Override
    public void forceFinished(boolean finished) {
	scroller.forceFinished(finished);
    }

    @Override
    public boolean isFinished() {
	return scroller.isFinished();
    }

    @Override
    public int getCurrX() {
	return scroller.getCurrX();
    }

    @Override
    public int getCurrY() {
	return scroller.getCurrY();
    }
}
