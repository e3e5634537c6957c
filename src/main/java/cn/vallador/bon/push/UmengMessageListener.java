/*
 * Message handler installed by PushManager. It wraps each custom message's u field in
 * com.umeng.fb.h.a_2 and passes it to b_2.a(context).a; the base class handling is not called.
 */
package cn.vallador.bon.push;

import android.content.Context;

import com.umeng.fb.h.b_2;
import com.umeng.message.UmengMessageHandler;

class UmengMessageListener extends UmengMessageHandler {
	final PushManager manager;

	UmengMessageListener(PushManager manager) {
		this.manager = manager;
	}

	@Override
	public void dealWithCustomMessage(final Context context,
			final com.umeng.message.a.a_2 msg) {
		b_2 fbm = b_2
				.a(context);
		if (fbm.a(new com.umeng.fb.h.a_2(msg.u))) {
			return;
		}
	}
}
