/*
 * Deferred toast for PushMessageHandler. Once posted to the main looper, it shows the message's u
 * field for a long duration.
 */
package cn.vallador.bon.push;

import android.content.Context;
import android.widget.Toast;

import com.umeng.message.a.a_2;

class ToastRunnable implements Runnable {
	final PushMessageHandler outer;
	final Context context;
	final a_2 message;

	ToastRunnable(PushMessageHandler outer, Context context,
			a_2 message) {
		this.outer = outer;
		this.context = context;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(context, message.u, Toast.LENGTH_LONG).show();
	}
}
