/*
 * Forwards every touch on the player area to the activity's VideoPalyUtils for gesture handling.
 * Any exception is swallowed and the touch is reported as not consumed.
 */
package cn.vallador.bon.ui;

import android.view.MotionEvent;
import android.view.View;

class IeltsInfoThisSectionActivity$PlayerTouchListener implements View.OnTouchListener {
    final IeltsInfoThisSectionActivity activity;

    IeltsInfoThisSectionActivity$PlayerTouchListener(IeltsInfoThisSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            return activity.videoUtils.onTouchEvent(event);
        } catch(Exception e) {
            return false;
        }
    }
}
