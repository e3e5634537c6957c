/*
 * Bridges the platform ScaleGestureDetector to the listener held by the given
 * FroyoGestureDetector, forwarding each finite scale factor together with its focus point.
 */
package cn.vallador.bon.photoview.gesture;

import android.view.ScaleGestureDetector;

class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

    final FroyoGestureDetector gestureDetector;

    ScaleGestureListener(FroyoGestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();

        // A NaN or infinite factor is not forwarded. Returning false tells the platform detector
        // the event was not handled, so it keeps accumulating span change.
        if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor))
            return false;

        gestureDetector.listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Accepting every gesture start lets the detector go on to deliver onScale calls.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        // NO-OP
    }

}
