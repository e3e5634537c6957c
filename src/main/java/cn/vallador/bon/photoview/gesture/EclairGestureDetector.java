/*
 * Tracks which touch pointer is active across multi-touch events and feeds its coordinates to
 * BaseGestureDetector. onTouchEvent first updates the pointer id and its index, then calls the
 * base class, whose getActiveX and getActiveY calls read that index.
 */
package cn.vallador.bon.photoview.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

import cn.vallador.bon.photoview.MotionEventCompat;

@TargetApi(Build.VERSION_CODES.ECLAIR)
public class EclairGestureDetector extends BaseGestureDetector {

    /**
     * Sentinel meaning no pointer is down; MotionEvent pointer ids are never negative.
     */
    private static final int INVALID_POINTER_ID = -1;

    private int activePointerId = INVALID_POINTER_ID;
    /**
     * Index of the active pointer within the current event. It is recomputed on every event
     * because pointer indices shift as fingers come and go, while ids stay fixed.
     */
    private int activePointerIndex = 0;

    public EclairGestureDetector(Context context) {
        super(context);
    }

    @Override
    float getActiveX(MotionEvent ev) {
        float x;
        try {
            x = ev.getX(activePointerIndex);
        } catch (Exception e) {
            // An index of -1, or one past the pointer count, makes getX(int) throw, so the primary
            // pointer's x is used instead.
            x = ev.getX();
        }
        return x;
    }

    @Override
    float getActiveY(MotionEvent ev) {
        float y;
        try {
            y = ev.getY(activePointerIndex);
        } catch (Exception e) {
            y = ev.getY();
        }
        return y;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                activePointerId = ev.getPointerId(0);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                activePointerId = INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex = MotionEventCompat.getActionIndex(ev.getAction());
                final int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    // With two pointers, if index 0 lifts then the remaining pointer is index 1,
                    // and the reverse. The last touch point moves to that finger so tracking
                    // continues from where it is.
                    activePointerId = ev.getPointerId(newPointerIndex);
                    lastTouchX = ev.getX(newPointerIndex);
                    lastTouchY = ev.getY(newPointerIndex);
                }
                break;
        }

        // With no active pointer this looks up id 0; findPointerIndex returns -1 when that id is
        // absent, which the getActiveX and getActiveY fallbacks absorb.
        activePointerIndex = ev.findPointerIndex(activePointerId != INVALID_POINTER_ID ? activePointerId : 0);
        return super.onTouchEvent(ev);
    }
}
