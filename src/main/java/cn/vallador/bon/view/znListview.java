/*
 * A ListView that caps vertical overscroll at 30 dp, converted to pixels when it is built. Every
 * constructor computes the limit, and overScrollBy puts it in place of whatever maximum the caller
 * passed, leaving the horizontal limit unchanged.
 */
package cn.vallador.bon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class znListview extends ListView{
	private final static int MAX_Y_OVERSCROLL_DISTANCE=30;
	
	private Context context;
	private int maxYOverscrollDistance;
	
	public znListview(Context context) {
		super(context);
		this.context=context;
		initOverscrollDistance();
	}
	
	public znListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initOverscrollDistance();
	}
	
	public znListview(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		initOverscrollDistance();
	}
	
	private void initOverscrollDistance() {
		// The cast truncates the result, so density 2 gives 60 px and density 1.5 gives 45 px.
		maxYOverscrollDistance=(int) (MAX_Y_OVERSCROLL_DISTANCE*context.getResources().getDisplayMetrics().density);
	}

	@Override  
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,  
			int scrollY, int scrollRangeX, int scrollRangeY,  
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {  
		// maxOverScrollY is replaced with the fixed limit, so the list can overscroll vertically
		// even when the caller passes 0.
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,  
				scrollRangeX, scrollRangeY, maxOverScrollX, maxYOverscrollDistance,  
				isTouchEvent);  
	}  
}
