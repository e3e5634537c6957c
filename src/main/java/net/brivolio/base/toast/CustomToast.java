/*
 * Passes straight through to Toast.makeText. The caller must still call show() on the returned
 * Toast.
 */
package net.brivolio.base.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示框，makeText(...).show()
 */
public class CustomToast {

	public static Toast makeText(Context context, CharSequence text, int duration) {
		return Toast.makeText(context, text, duration);
	}

	public static Toast makeText(Context context, int resId, int duration) {
		return Toast.makeText(context, resId, duration);
	}
}
