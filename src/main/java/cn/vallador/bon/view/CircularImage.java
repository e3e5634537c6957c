/*
 * Image view whose mask is an oval filling the whole view, so a square view shows a circle.
 */
package cn.vallador.bon.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 圆形头像：以视图大小的椭圆作 MaskedImage 的遮罩。
 */
public class CircularImage extends MaskedImage {

    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public Bitmap createMask() {
        int width = getWidth();
        int height = getHeight();
        // Sized from getWidth and getHeight, so it must run after layout; Bitmap.createBitmap
        // rejects a zero width or height.
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        // Only the oval is opaque; the rest of the mask stays transparent.
        canvas.drawOval(new RectF(0.0F, 0.0F, width, height), paint);
        return mask;
    }
}
