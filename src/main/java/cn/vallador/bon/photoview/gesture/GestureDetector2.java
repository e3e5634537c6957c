/*
 * Contract for gesture detectors: they take touch events, report their scaling and dragging state,
 * and call an OnGestureListener.
 */
package cn.vallador.bon.photoview.gesture;

import android.view.MotionEvent;

public interface GestureDetector2 {

    boolean isScaling();

    boolean isDragging();

    void setOnGestureListener(OnGestureListener listener);

    boolean onTouchEvent(MotionEvent ev);
}
