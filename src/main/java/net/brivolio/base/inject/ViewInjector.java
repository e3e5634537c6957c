/*
 * Adds the injectView name for inject(View, Object).
 */
package net.brivolio.base.inject;

import android.view.View;

/**
 * ViewInject 的另一个入口，供使用 @ViewInject 注解的页面调用
 */
public class ViewInjector extends ViewInject {

	public static void injectView(View root, Object target) {
		inject(root, target);
	}
}
