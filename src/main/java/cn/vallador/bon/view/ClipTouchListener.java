/*
 * Adds pinch zoom, drag and double-tap zoom to ClipImageView by changing its scaleMatrix and then
 * calling checkBorder after each change. The view has to pass each MotionEvent to onTouch, which
 * gives it to the GestureDetector first. Scaling and dragging happen only when that detector does
 * not report the event as handled, for example a double tap. Double taps post a ScaleRunnable that
 * cycles the scale from mid to max to min.
 */
package cn.vallador.bon.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

class ClipTouchListener extends GestureDetector.SimpleOnGestureListener implements
        ScaleGestureDetector.OnScaleGestureListener {
    final ClipImageView view;
    private boolean dragging;
    /**
     * This holds the pointer count of the previous event. It is reset to 0 on up or cancel, so the
     * next down always counts as a change.
     */
    private float lastPointerCount;
    private float lastY;
    private VelocityTracker velocityTracker;
    private float lastX;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * The drag threshold is the platform touch slop in pixels.
     */
    private final float touchSlop;

    public ClipTouchListener(ClipImageView view, Context context) {
        this.view = view;
        scaleDetector = new ScaleGestureDetector(context, this);
        gestureDetector = new GestureDetector(context, this);
        gestureDetector.setOnDoubleTapListener(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = view.getScale();
        float scaleFactor = detector.getScaleFactor();
        // Scaling runs only when it moves toward the allowed range's far end: growing below
        // maxScale or shrinking above minScale.
        if ((view.getDrawable() != null)
                && ((scale < view.maxScale && scaleFactor > 1.0F) || (scale > view.minScale && scaleFactor < 1.0F))) {
            // The factor is clamped so the result stays within range. At scale 2.8 with maxScale
            // 3, a factor of 1.2 would reach 3.36, so it becomes 3 / 2.8, about 1.071.
            if ((scaleFactor * scale) < view.minScale) {
                scaleFactor = view.minScale / scale;
            }
            if ((scaleFactor * scale) > view.maxScale) {
                scaleFactor = view.maxScale / scale;
            }
            // Scaling is about the view's centre, not the pinch focus.
            view.scaleMatrix.postScale(scaleFactor, scaleFactor, view.getWidth() / 2, view.getHeight() / 2);
            view.checkBorder();
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    public boolean onTouch(MotionEvent event) {
        if (!gestureDetector.onTouchEvent(event)) {
            scaleDetector.onTouchEvent(event);
            // The drag follows the centroid of all pointers, so moving two fingers together pans
            // the image.
            float totalX = 0;
            float totalY = 0;
            int pointerCount = event.getPointerCount();
            for (int i = 0; i < pointerCount; i++) {
                totalX += event.getX(i);
                totalY += event.getY(i);
            }
            float x = totalX / pointerCount;
            float y = totalY / pointerCount;
            // When a finger is added or lifted, the centroid jumps. Resetting the last position
            // here stops that jump from being applied as a translation.
            if (pointerCount != lastPointerCount) {
                dragging = false;
                if (velocityTracker != null) {
                    velocityTracker.clear();
                }
                lastX = x;
                lastY = y;
            }
            lastPointerCount = pointerCount;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (velocityTracker == null) {
                        velocityTracker = VelocityTracker.obtain();
                    } else {
                        velocityTracker.clear();
                    }
                    velocityTracker.addMovement(event);
                    lastX = x;
                    lastY = y;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = x - lastX;
                    float dy = y - lastY;
                    // lastX and lastY don't move until dragging starts, so the slop is measured
                    // from where the touch began.
                    if (!dragging) {
                        dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                    }
                    if (dragging) {
                        if (view.getDrawable() != null) {
                            view.scaleMatrix.postTranslate(dx, dy);
                            view.checkBorder();
                        }
                        lastX = x;
                        lastY = y;
                        if (velocityTracker != null) {
                            velocityTracker.addMovement(event);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    lastPointerCount = 0;
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
            }
        }
        // This always returns true so the view keeps getting the rest of the gesture.
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        try {
            float scale = view.getScale();
            float x = view.getWidth() / 2;
            float y = view.getHeight() / 2;
            // The double tap cycles the scale. Below midScale it goes to midScale, below maxScale
            // it goes to maxScale, and otherwise it goes back to minScale. Each step is animated
            // around the view's centre.
            if (scale < view.midScale) {
                view.post(new ScaleRunnable(view, scale, view.midScale, x, y));
            } else if ((scale >= view.midScale) && (scale < view.maxScale)) {
                view.post(new ScaleRunnable(view, scale, view.maxScale, x, y));
            } else {
                view.post(new ScaleRunnable(view, scale, view.minScale, x, y));
            }
        } catch (Exception e) {
        }
        return true;
    }
}
