/*
 * Routes clicks from many dynamically added views through one listener. A view tagged with
 * setViewTag reaches onTaggedClick together with its integer flag.
 */
package net.brivolio.base.click;

import android.view.View;

/**
 * 当需要在一个fragment/activity中动态增加多个控件并统一监听时使用
 * 
 */
public abstract class TaggedClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		// Views without an Integer tag are ignored.
		if (v.getTag() instanceof Integer) {
			this.onTaggedClick(v, (Integer) v.getTag());
		}
	}

	/**
	 * 设置标签
	 */
	public static void setViewTag(View view, int flag) {
		view.setTag(Integer.valueOf(flag));
	}

	abstract public void onTaggedClick(View view,int flag);
}
