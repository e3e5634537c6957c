/*
 * Image view for cropping a square out of a picture. Layout places a square clip box with 20dp
 * margins left and right, centred vertically, and fitImage scales the picture to just cover it.
 * Touch events go to a ClipTouchListener, which gets this view and can use scaleMatrix, the scale
 * limits, getScale, checkBorder and runOnAnimation. onDraw darkens everything outside the box, and
 * clip renders the drawable through the same matrix into a bitmap the size of the box.
 */
package cn.vallador.bon.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 头像裁剪：中间一块正方形裁剪框，图片可拖动、双指或双击缩放（ClipTouchListener），
 * 但始终盖满裁剪框（checkBorder）；clip() 取出框内的图像。
 */
public class ClipImageView extends ImageView {

    /**
     * The one matrix both display and clip use; minScale, midScale and maxScale are recomputed
     * from the fitting scale in fitImage.
     */
    final Matrix scaleMatrix = new Matrix();
    float minScale = 1.0F;
    float midScale = 2.0F;
    float maxScale = 4.0F;

    private final RectF clipRect = new RectF();
    private final float[] matrixValues = new float[9];
    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ClipTouchListener touchListener;
    private final int horizontalPadding;
    /**
     * Cleared by setImageDrawable so the next layout fits the new picture.
     */
    private boolean imageFitted;

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        horizontalPadding = (int) (20 * getResources().getDisplayMetrics().density);
        shadePaint.setColor(Color.argb(0x99, 0, 0, 0));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.WHITE);
        touchListener = new ClipTouchListener(this, context);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        imageFitted = false;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Example: width 400, height 600, density 2 gives padding 40, a 320 square and a top of
        // 140.
        float side = getWidth() - 2 * horizontalPadding;
        float clipTop = (getHeight() - side) / 2;
        clipRect.set(horizontalPadding, clipTop, horizontalPadding + side, clipTop + side);
        if ((changed || !imageFitted) && getDrawable() != null && side > 0) {
            fitImage();
        }
    }

    /** 让图片以刚好盖满裁剪框的比例居中，这个比例即最小缩放。 */
    private void fitImage() {
        Drawable drawable = getDrawable();
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            return;
        }
        // Larger of the two ratios so both sides cover the box: an 800x400 picture in a 320 box
        // gives max(0.4, 0.8) = 0.8, showing 640x320, then moves it by -120, 140 when the box is
        // centred at 200, 300.
        float scale = Math.max(clipRect.width() / dw, clipRect.height() / dh);
        minScale = scale;
        midScale = scale * 2;
        maxScale = scale * 4;
        scaleMatrix.reset();
        scaleMatrix.postScale(scale, scale);
        scaleMatrix.postTranslate(clipRect.centerX() - dw * scale / 2, clipRect.centerY() - dh * scale / 2);
        setImageMatrix(scaleMatrix);
        imageFitted = true;
    }

    float getScale() {
        scaleMatrix.getValues(matrixValues);
        // Horizontal scale entry of the matrix, which equals the zoom while only scaling and
        // translation are applied.
        return matrixValues[Matrix.MSCALE_X];
    }

    /** 平移图片使其不留出裁剪框的空白，再应用矩阵。 */
    void checkBorder() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        scaleMatrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        // Per axis: when the picture is at least as large as the box, a gap on one side is closed
        // by moving that edge to the box edge; when smaller, the picture is centred on the box.
        // Example: left 50 against a box left of 40 gives dx = -10.
        if (rect.width() >= clipRect.width()) {
            if (rect.left > clipRect.left) {
                dx = clipRect.left - rect.left;
            } else if (rect.right < clipRect.right) {
                dx = clipRect.right - rect.right;
            }
        } else {
            dx = clipRect.centerX() - rect.centerX();
        }
        if (rect.height() >= clipRect.height()) {
            if (rect.top > clipRect.top) {
                dy = clipRect.top - rect.top;
            } else if (rect.bottom < clipRect.bottom) {
                dy = clipRect.bottom - rect.bottom;
            }
        } else {
            dy = clipRect.centerY() - rect.centerY();
        }
        scaleMatrix.postTranslate(dx, dy);
        setImageMatrix(scaleMatrix);
    }

    void runOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchListener.onTouch(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Four shade strips around the box, then a 1dp white outline.
        canvas.drawRect(0, 0, getWidth(), clipRect.top, shadePaint);
        canvas.drawRect(0, clipRect.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, clipRect.top, clipRect.left, clipRect.bottom, shadePaint);
        canvas.drawRect(clipRect.right, clipRect.top, getWidth(), clipRect.bottom, shadePaint);
        canvas.drawRect(clipRect, borderPaint);
    }

    /** 裁剪框内的图像，大小与框相同。 */
    public Bitmap clip() {
        Bitmap bitmap = Bitmap.createBitmap((int) clipRect.width(), (int) clipRect.height(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Shifts so the box's top-left lands at the bitmap origin, then applies the display
        // matrix, so the bitmap holds what is seen inside the box.
        canvas.translate(-clipRect.left, -clipRect.top);
        canvas.concat(scaleMatrix);
        getDrawable().draw(canvas);
        return bitmap;
    }
}
