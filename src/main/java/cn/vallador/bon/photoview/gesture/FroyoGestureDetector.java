/*
 * Adds pinch scaling on top of EclairGestureDetector's pointer tracking. Each touch event goes
 * first to a platform ScaleGestureDetector, whose callbacks reach the gesture listener through
 * ScaleGestureListener, and then to the pointer tracking.
 */
package cn.vallador.bon.photoview.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(Build.VERSION_CODES.FROYO)
public class FroyoGestureDetector extends EclairGestureDetector {

    protected final ScaleGestureDetector detector;

    public FroyoGestureDetector(Context context) {
        super(context);
        ScaleGestureDetector.OnScaleGestureListener mScaleListener = new ScaleGestureListener(this);
        detector = new ScaleGestureDetector(context, mScaleListener);
    }

    @Override
    public boolean isScaling() {
        // Scaling is reported while the platform detector has a gesture in progress.
        return detector.isInProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        detector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

}
