/*
 * Sends numbered events through g.b as one shared instance per process, keying each event by the
 * decimal string of its number. getInstance creates that instance on the first call and keeps only
 * the application context, so any context passed on a later call is ignored.
 */
package cn.vallador.bon.analytics;

import android.content.Context;

import com.umeng.analytics.g;

import java.util.Map;

public class EventTracker implements EventSender {

	Map<String, String> params;
	private Context context;

	private EventTracker(Context context) {
		// Holding the application context rather than the caller's context keeps a short-lived
		// screen from being held by the singleton.
		this.context = context.getApplicationContext();
	}

	/**
	 * This zero-length array is used only as the monitor for getInstance's creation step.
	 */
	private static byte[] lock = new byte[0];

	private static EventTracker instance;

	/**
	 * Checks once without the lock and again inside it, so concurrent first calls build just one
	 * EventTracker, and only the first call's context is used.
	 */
	public static EventTracker getInstance(Context context) {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new EventTracker(context);
				}
			}
		}
		return instance;
	}

	@Override
	public void reportEvent1010() {
		// Each fixed-number method passes String.valueOf of its code to g.b with the stored
		// context; for example, 1010 becomes "1010".
		g.b(context, String.valueOf(1010));
	}

	@Override
	public void reportEvent1011() {
		g.b(context, String.valueOf(1011));
	}

	@Override
	public void reportEvent1012() {
		g.b(context, String.valueOf(1012));
	}

	@Override
	public void reportEvent1013() {
		g.b(context, String.valueOf(1013));
	}

	@Override
	public void reportEvent1014() {
		g.b(context, String.valueOf(1014));
	}

	@Override
	public void reportEvent1020() {
		g.b(context, String.valueOf(1020));
	}

	@Override
	public void reportEvent1021() {
		g.b(context, String.valueOf(1021));
	}

	@Override
	public void reportEvent1022() {
		g.b(context, String.valueOf(1022));
	}

	@Override
	public void reportEvent1030() {
		g.b(context, String.valueOf(1030));
	}

	@Override
	public void reportEvent1040() {
		g.b(context, String.valueOf(1040));
	}

	@Override
	public void reportEvent1100() {
		g.b(context, String.valueOf(1100));
	}

	@Override
	public void reportEvent1101() {
		g.b(context, String.valueOf(1101));
	}

	@Override
	public void reportEvent1102() {
		g.b(context, String.valueOf(1102));
	}

	@Override
	public void reportEvent1103() {
		g.b(context, String.valueOf(1103));
	}

	@Override
	public void reportEvent1104() {
		g.b(context, String.valueOf(1104));
	}

	@Override
	public void reportEvent(String key) {
		// The key goes to g.b unchanged; nothing here checks it for null or empty.
		g.b(context, key);
	}

	@Override
	public void reportEvent1000() {
		g.b(context, String.valueOf(1000));
	}

	/**
	 * 点击注册：注册流程的第一步（1100），其后为获取验证码 1101、验证通过 1102、注册成功 1103
	 */
	public void onRegisterClick() {
		reportEvent1100();
	}
}
