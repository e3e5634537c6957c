package net.brivolio.base.inject;

import android.app.Activity;
import android.view.View;

/**
 * 带有视图注入功能的 自定义视图控制器 可以用于activity的自定义视图 基类 这样的 view 可以独立于activity 可以用于Fm的初始化 可以通过
 * 组合的方式加入其他控件 是给普通view用的 关联 viewInject 功能
 *
 */
public abstract class ViewController {

	protected ViewController() {

	}

	/**
	 * Injection runs inside this constructor, before subclass field initializers and the subclass
	 * constructor body run.
	 */
	public ViewController(Activity target) {
		ViewInject.inject(target, this);
	}

	public ViewController(View parent) {
		ViewInject.inject(parent, this);
	}
}
