/*
 * Sets annotated fields of a target object to views found by resource id under a root view. Fields
 * are read reflectively from the target's class and each superclass, stopping at the first
 * android.* or java.* class. The Activity and Context overloads resolve the window's decor view
 * and delegate to the View overload. A field whose id is 0, or whose id finds no view, keeps its
 * current value.
 */
package net.brivolio.base.inject;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;

import java.lang.reflect.Field;

import net.brivolio.base.inject.annotation.BindId;

/**
 * 视图注入：把带 @BindId 或 @ViewInject 注解的属性（可为private）设为根视图中对应ID的控件，
 * 找不到的控件跳过，属性保持原值。
 */
public class ViewInject {

	public static void inject(Activity activity, Object target) {
		Window window = activity.getWindow();
		// 尚未 setContentView 时窗口还没有视图，没有可注入的控件
		if (window != null && window.peekDecorView() != null) {
			inject(window.getDecorView(), target);
		}
	}

	public static void inject(Context context, Object target) {
		// A Context that is not an Activity injects nothing.
		if (context instanceof Activity) {
			inject((Activity) context, target);
		}
	}

	public static void inject(View root, Object target) {
		if (root == null || target == null) {
			return;
		}
		// Walking up the hierarchy injects fields declared in base classes; framework classes are
		// skipped, along with everything above them.
		for (Class<?> cls = target.getClass(); cls != null && !isFrameworkClass(cls); cls = cls.getSuperclass()) {
			for (Field field : cls.getDeclaredFields()) {
				int id = getViewId(field);
				if (id == 0) {
					continue;
				}
				View view = root.findViewById(id);
				if (view == null) {
					continue;
				}
				try {
					field.setAccessible(true);
					// setAccessible allows private fields. A type mismatch fails in set and is
					// rethrown as IllegalStateException naming the view class and the field.
					field.set(target, view);
				} catch (Exception e) {
					throw new IllegalStateException("cannot inject " + view.getClass().getName() + " into "
							+ cls.getName() + "." + field.getName(), e);
				}
			}
		}
	}

	private static int getViewId(Field field) {
		BindId bindId = field.getAnnotation(BindId.class);
		if (bindId != null) {
			return bindId.value();
		}
		net.brivolio.base.inject.annotation.ViewInject viewInject =
				field.getAnnotation(net.brivolio.base.inject.annotation.ViewInject.class);
		if (viewInject != null) {
			// value takes precedence over id. When both are 0 the result is 0, and the field is
			// skipped.
			return viewInject.value() != 0 ? viewInject.value() : viewInject.id();
		}
		return 0;
	}

	private static boolean isFrameworkClass(Class<?> cls) {
		String name = cls.getName();
		return name.startsWith("android.") || name.startsWith("java.");
	}
}
