/*
 * Variant of OverScrollerCompat whose computeScrollOffset calls the wrapped OverScroller once,
 * with no firstScroll check; every other call is inherited.
 */
package cn.vallador.bon.photoview.scroll;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class IcsScroller extends OverScrollerCompat {
	
	public IcsScroller(Context context) {
		super(context);
	}

	@Override
	public boolean computeScrollOffset() {
		return scroller.computeScrollOffset();
	}
}
