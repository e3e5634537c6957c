package cn.vallador.bon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context paramContext, AttributeSet paramAttributeSet,
			int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
	}

	@Override
	public void onMeasure(int paramInt1, int paramInt2) {
		// AT_MOST with a very large height makes the grid measure every row, so it can sit inside
		// a scrolling parent. The shift keeps the size clear of the MeasureSpec mode bits.
		int measureHeight = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(paramInt1, measureHeight);
	}

}
