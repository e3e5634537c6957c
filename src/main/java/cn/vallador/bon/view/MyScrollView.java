/*
 * Turns a ScrollView into one that hides its vertical scrollbar and always allows vertical
 * over-scroll at its edges. The over-scroll limit is 100dp, converted to pixels with the screen
 * density at construction.
 */
package cn.vallador.bon.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
	private static final int BASE_OVERSCROLL = 100;
	private Context context;
	private int overScrollDistance;

	public MyScrollView(Context context) {
		super(context);
		init(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressLint("NewApi")
	private void init(Context context) {
		this.context = context;
		final float density = this.context.getResources().getDisplayMetrics().density;
		// For example, a density of 2.0 gives 200 px.
		overScrollDistance = (int) (BASE_OVERSCROLL * density);
		setVerticalScrollBarEnabled(false);
		setOverScrollMode(OVER_SCROLL_ALWAYS);
	}

	@SuppressLint("NewApi")
	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
			// Only the vertical over-scroll limit is replaced, with overScrollDistance; the
			// horizontal limit passes through unchanged.
			return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
					scrollRangeX, scrollRangeY, maxOverScrollX,
					overScrollDistance, isTouchEvent);
	}
}
