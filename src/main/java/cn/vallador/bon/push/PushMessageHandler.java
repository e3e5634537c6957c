/*
 * Umeng message handler. Custom messages show msg.u as toasts; other messages are parsed from
 * msg.o as JSON into a PushMessage and dispatched by type before the base handling runs.
 */
package cn.vallador.bon.push;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.a.a_2;

import net.brivolio.base.util.json.JsonUtils;

/**
 * 友盟推送 Message Handle
 */
public class PushMessageHandler extends UmengMessageHandler {

	@Override
	public void dealWithCustomMessage(final Context context,
			final a_2 msg) {
		// The posted runnable shows its toast on the main thread. The toast below is made on the
		// calling thread and appends "dealwith".
		new Handler(context.getMainLooper()).post(new ToastRunnable(this, context, msg));
		Toast.makeText(context, msg.u+"dealwith", Toast.LENGTH_LONG)
				.show();
		super.dealWithCustomMessage(context, msg);
	}

	@Override
	public void handleMessage(final Context context,
			final a_2 msg) {
		final String content = msg.o;
		if (TextUtils.isEmpty(content)) {
			// An empty msg.o returns before parsing and before the base class call.
			return;
		}

		// 普通消息
		PushMessage pm = null;
		try {
			pm = JsonUtils.fromJson(content, PushMessage.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		if (pm != null) {
			PushDispatcher.dispatch(context, pm);
		}
		super.handleMessage(context, msg);
	}
}
