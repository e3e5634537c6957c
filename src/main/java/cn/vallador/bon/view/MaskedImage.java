/*
 * Draws the image's drawable stretched to the view bounds into an offscreen layer, then composites
 * a subclass-supplied mask bitmap over it. The DST_IN mode keeps drawable pixels only where the
 * mask has alpha. The mask is created lazily on the first draw and reused until it is recycled.
 */
package cn.vallador.bon.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressWarnings("deprecation")
public abstract class MaskedImage extends ImageView {

	/**
	 * DST_IN keeps the destination, which is the drawable, scaled by the source mask's alpha.
	 */
	private static final Xfermode maskXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
	private Paint maskPaint;
	private Bitmap maskBitmap;
	
	public MaskedImage(Context context) {
		super(context);
	}

	public MaskedImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Drawable localDrawable = getDrawable();
		if (localDrawable == null)
			return;

		try {
			if (maskPaint == null) {
				maskPaint = new Paint();
				maskPaint.setFilterBitmap(false);
				maskPaint.setXfermode(maskXfermode);
			}
			// The separate layer makes DST_IN act only on the drawable's pixels and not on
			// whatever lies beneath the view.
			int i = canvas.saveLayer(0.0F, 0.0F, getWidth(), getHeight(), null, 31);
			localDrawable.setBounds(0, 0, getWidth(), getHeight());
			localDrawable.draw(canvas);
			// The mask is rebuilt when it is missing or has been recycled.
			if (maskBitmap == null || maskBitmap.isRecycled()) {
				maskBitmap = createMask();
			}
			canvas.drawBitmap(maskBitmap, 0.0F, 0.0F, maskPaint);
			canvas.restoreToCount(i);

		} catch (Exception localException) {
			StringBuilder localStringBuilder = new StringBuilder()
					.append("Attempting to draw with recycled bitmap. View ID = ");
			System.out.println( "localStringBuilder==" + localStringBuilder);
		}
	}
	
	/**
	 * The mask is drawn at the origin without scaling, so it should match the view's size.
	 */
	public abstract Bitmap createMask();

}
