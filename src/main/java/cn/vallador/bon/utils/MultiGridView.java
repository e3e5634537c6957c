package cn.vallador.bon.utils;

import android.content.Context;
import android.util.AttributeSet;

import cn.vallador.bon.view.MyGridView;

/**
 * 帖子图片用的网格，即 MyGridView（展开全部行，可放进滚动的列表里）
 */
public class MultiGridView extends MyGridView {

	/**
	 * This is a separate name only; all three constructors pass straight to MyGridView.
	 */
	public MultiGridView(Context context) {
		super(context);
	}

	public MultiGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MultiGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
