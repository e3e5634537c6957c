package cn.vallador.bon.view;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * Shows text through a single reused Toast and cancels it 5 seconds after the latest call. Any
 * pending cancel is removed first, so each new message restarts the timer. The static Handler
 * binds to the looper of the thread that first loads this class.
 */
public class ToastHelper {
	static Toast toast;
	private static Handler handler = new Handler();
	private static Runnable hideTask = new ToastCanceler();

	public static void showText(Context context, String text) {
		handler.removeCallbacks(hideTask);
		if (toast != null) {
			toast.setText(text);
		} else {
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		}

		handler.postDelayed(hideTask, 5000);
		toast.show();
	}

	public static void showResId(Context context, int resId) {
		showText(context, context.getString(resId));
	}
}
