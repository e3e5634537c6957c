/*
 * Runs LoopView work on the handler's thread, including messages sent from FlingTask's timer
 * thread. Each message code maps to one view call: redraw, smooth scrolling after a fling, or
 * scroll-finished handling. Unknown codes are ignored.
 */
package cn.vallador.bon.view;

import android.os.Handler;
import android.os.Message;

final class LoopHandler extends Handler {

    public static final int MSG_INVALIDATE = 1000; // 刷新
    public static final int MSG_FLING = 2000; // 惯性滚动

    public static final int MSG_SETTLE = 3000;

    final LoopView view;

    LoopHandler(LoopView view) {
        this.view=view;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {

            case MSG_INVALIDATE:
                view.invalidate();
                break;

            case MSG_FLING:
                view.smoothScroll(ScrollAction.FLING);
                break;

            case MSG_SETTLE:
                view.onScrollFinished();
                break;

            default:
                break;
        }
    }
}
