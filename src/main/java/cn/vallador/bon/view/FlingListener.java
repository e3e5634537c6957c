/*
 * Passes the vertical fling velocity to LoopView.startFling and ignores the horizontal velocity.
 * It returns true to mark the fling as handled.
 */
package cn.vallador.bon.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class FlingListener extends GestureDetector.SimpleOnGestureListener {
    final LoopView view;

    FlingListener(LoopView view) {
        this.view=view;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2,
                                 float velocityX, float velocityY) {
        view.startFling(velocityY);
        return true;
    }
}
