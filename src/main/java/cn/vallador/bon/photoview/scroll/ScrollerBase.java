/*
 * Puts fling scrolling behind one abstract API, with getScroller picking the implementation from
 * the running SDK level. Callers start a fling, then poll computeScrollOffset and read getCurrX
 * and getCurrY until isFinished, or stop it early with forceFinished.
 */
package cn.vallador.bon.photoview.scroll;

import android.content.Context;
import android.os.Build;

/**
 * 惯性滑动的统一接口：按系统版本选用 Scroller 或 OverScroller 的实现。
 */
public abstract class ScrollerBase {

    /**
     * Below Gingerbread this returns ScrollerCompat. From Gingerbread up to, but not including,
     * Ice Cream Sandwich it returns OverScrollerCompat. Ice Cream Sandwich and later get
     * IcsScroller.
     */
    public static ScrollerBase getScroller(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            return new ScrollerCompat(context);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return new OverScrollerCompat(context);
        } else {
            return new IcsScroller(context);
        }
    }

    public abstract boolean computeScrollOffset();

    public abstract void fling(int startX, int startY, int velocityX, int velocityY,
                               int minX, int maxX, int minY, int maxY, int overX, int overY);

    public abstract void forceFinished(boolean finished);

    public abstract boolean isFinished();

    public abstract int getCurrX();

    public abstract int getCurrY();
}
