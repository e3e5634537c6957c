/*
 * Draws the image through two matrices: a base one that fits the drawable into the view and a user
 * one that accumulates zoom and pan. Touches feed a tap detector and a drag/scale detector; their
 * callbacks change only the user matrix, then checkAndDisplayMatrix clamps it and applies
 * base-then-user to the view. A fling runs frame by frame on a posted runnable until its scroller
 * finishes or a finger-down cancels it.
 */
package cn.vallador.bon.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import cn.vallador.bon.photoview.gesture.GestureDetector2;
import cn.vallador.bon.photoview.gesture.GestureDetectorFactory;
import cn.vallador.bon.photoview.gesture.OnGestureListener;
import cn.vallador.bon.photoview.scroll.ScrollerBase;

/**
 * 可缩放的看图控件：图片先按 FIT_CENTER 摆好，之后可双指缩放（1 到 3 倍）、拖动、甩动，
 * 双击在原大与 2 倍之间切换，单击交给 OnViewTapListener。图片到边时把横向滑动让给父容器。
 */
public class PhotoViewer extends ImageView implements OnGestureListener {

    /**
     * Scales are relative to the fitted image, since getScale reads the user matrix alone: 1 means
     * fitted, 3 means three times fitted.
     */
    private static final float MIN_SCALE = 1.0F;
    private static final float MID_SCALE = 2.0F;
    private static final float MAX_SCALE = 3.0F;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    /**
     * Scratch matrix shared by getDisplayRect and checkAndDisplayMatrix; each resets it from base
     * before use.
     */
    private final Matrix drawMatrix = new Matrix();
    private final float[] matrixValues = new float[9];
    private final GestureDetector2 scaleDragDetector;
    private final GestureDetector tapDetector;
    private FlingRunnable flingRunnable;
    private OnViewTapListener viewTapListener;

    public PhotoViewer(Context context) {
        this(context, null);
    }

    public PhotoViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ImageView only applies setImageMatrix under the MATRIX scale type.
        super.setScaleType(ScaleType.MATRIX);
        scaleDragDetector = GestureDetectorFactory.create(context, this);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(PhotoViewer.this, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any scale under 2 goes to 2, otherwise back to 1: from 1.5 the factor is 2/1.5 ≈
                // 1.33, from 2.5 it is 0.4, anchored at the tap point.
                float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                float factor = target / getScale();
                suppMatrix.postScale(factor, factor, e.getX(), e.getY());
                checkAndDisplayMatrix();
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.viewTapListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The final field is still null while the ImageView constructor runs, so a drawable set
        // during construction skips the matrix update until onSizeChanged.
        if (tapDetector != null) {
            updateBaseMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    /** 按 FIT_CENTER 摆放图片，并清除用户缩放。 */
    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        baseMatrix.reset();
        suppMatrix.reset();
        // A drawable without intrinsic width, or a view not yet laid out, leaves the base as
        // identity.
        if (drawable != null && getWidth() > 0 && drawable.getIntrinsicWidth() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth(), getHeight());
            // CENTER keeps the aspect ratio: a 2000x1000 image in a 1000x1000 view scales by 0.5
            // and sits 250 down.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        checkAndDisplayMatrix();
    }

    private float getScale() {
        // Only the x scale is read; every postScale here uses the same factor for both axes.
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Maps the drawable bounds through base then user to get the image's current place in view
     * coordinates; null with no drawable.
     */
    private RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        return rect;
    }

    /** 小于视图的一边居中，大于视图的一边不留空白，然后显示。 */
    private void checkAndDisplayMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            float dx = 0;
            float dy = 0;
            // On a 1080-wide view an 800-wide image at left 100 gets dx 40 to centre; a 2000-wide
            // image at left 50 gets dx −50 to close the gap.
            if (rect.width() <= getWidth()) {
                dx = (getWidth() - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < getWidth()) {
                dx = getWidth() - rect.right;
            }
            if (rect.height() <= getHeight()) {
                dy = (getHeight() - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < getHeight()) {
                dy = getHeight() - rect.bottom;
            }
            // The correction goes into the user matrix, so later gestures start from the clamped
            // position.
            suppMatrix.postTranslate(dx, dy);
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (getParent() != null) {
                // Claims the gesture on each new touch; onDrag gives it back once the image
                // reaches a side.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (flingRunnable != null) {
                // A finger-down stops a running fling so the image does not keep moving under the
                // finger.
                flingRunnable.cancel();
                flingRunnable = null;
            }
        }
        // Both detectors see every event; returning true keeps this view receiving the rest of the
        // gesture.
        tapDetector.onTouchEvent(event);
        scaleDragDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        // Panning is ignored during a pinch, leaving focus-point scaling to move the image.
        if (scaleDragDetector.isScaling()) {
            return;
        }
        suppMatrix.postTranslate(dx, dy);
        checkAndDisplayMatrix();
        RectF rect = getDisplayRect();
        // An image no wider than the view is centred with left ≥ 0, so it always counts as at an
        // edge and horizontal swipes pass to the parent.
        boolean atEdge = rect == null || rect.left >= 0 || rect.right <= getWidth();
        if (atEdge && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        // Each fling gets a new runnable and scroller; the runnable reposts itself every animation
        // frame.
        flingRunnable = new FlingRunnable(ScrollerBase.getScroller(getContext()));
        flingRunnable.start(rect, (int) velocityX, (int) velocityY);
        postOnAnimation(flingRunnable);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // Ignores growth at 3 and shrinking at 1, then clamps: at 2.8 with factor 1.2 the target
        // 3.36 becomes 3, applied as 3/2.8 ≈ 1.07 about the pinch focus.
        if ((scale < MAX_SCALE || scaleFactor < 1F) && (scale > MIN_SCALE || scaleFactor > 1F)) {
            float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
            float factor = target / scale;
            suppMatrix.postScale(factor, factor, focusX, focusY);
            checkAndDisplayMatrix();
        }
    }

    /** 甩动后按 scroller 逐帧平移图片。 */
    private class FlingRunnable implements Runnable {
        private final ScrollerBase scroller;
        private int currentX;
        private int currentY;

        FlingRunnable(ScrollerBase scroller) {
            this.scroller = scroller;
        }

        /**
         * Works in scroll offsets, offset being −left: a 3000-wide image in a 1000-wide view
         * scrolls 0..2000; an image no wider than the view gets range 0.
         */
        void start(RectF rect, int velocityX, int velocityY) {
            int startX = Math.round(-rect.left);
            int startY = Math.round(-rect.top);
            int maxX = Math.max(0, Math.round(rect.width() - getWidth()));
            int maxY = Math.max(0, Math.round(rect.height() - getHeight()));
            currentX = startX;
            currentY = startY;
            scroller.fling(startX, startY, velocityX, velocityY, 0, maxX, 0, maxY, 0, 0);
        }

        void cancel() {
            // Forcing the scroller finished makes the next run return without reposting.
            scroller.forceFinished(true);
        }

        @Override
        public void run() {
            if (scroller.isFinished() || !scroller.computeScrollOffset()) {
                return;
            }
            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();
            // Offset and image move oppositely: an offset step from 100 to 130 moves the image 30
            // left.
            suppMatrix.postTranslate(currentX - newX, currentY - newY);
            checkAndDisplayMatrix();
            currentX = newX;
            currentY = newY;
            postOnAnimation(this);
        }
    }
}
