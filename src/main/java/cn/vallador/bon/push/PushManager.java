/*
 * Keeps one PushManager per process, built with the first context passed to getInstance; the
 * contexts of later calls are ignored.
 */
package cn.vallador.bon.push;

import android.content.Context;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;

public class PushManager {
	private static String TAG =PushManager.class.getName();
	
	private Context context;
	private static PushManager instance;

	public static PushManager getInstance(Context context) {
		if (null == instance) {
			instance = new PushManager(context);
		}
		return instance;
	}

	public PushManager(Context context) {
		this.context = context;
	}

	public void register() {
		// Installs UmengMessageListener as the PushAgent message handler; messageHandler stays
		// null until this runs.
		messageHandler = new UmengMessageListener(this);
		PushAgent.getInstance(context).setMessageHandler(messageHandler);
	}
	
	public UmengMessageHandler messageHandler;
}
