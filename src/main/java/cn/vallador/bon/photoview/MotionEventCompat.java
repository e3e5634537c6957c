/*
 * Shifts the pointer index out of a raw action, e.g. 0x0105 gives index 1.
 */
package cn.vallador.bon.photoview;

import android.view.MotionEvent;

/**
 * 从动作值中取出触点序号。
 */
public class MotionEventCompat {

    public static int getActionIndex(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
