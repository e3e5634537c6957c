/*
 * Wraps the system TelephonyManager in a singleton that is created lazily, and forwards each
 * getter straight to it.
 */
package net.brivolio.util.device;

import android.content.Context;
import android.telephony.TelephonyManager;

public class TelephonyInfo {

	public static final int CODE_THREE = 3;
	public static final int CODE_ELEVEN = 11;
	public static final int CODE_TWELVE = 12;
	public static final int CODE_THIRTEEN = 13;
	public static final int CODE_FOURTEEN = 14;
	public static final int CODE_FIFTEEN = 15;
	/**
	 * Created on the first getInstance call. Later calls return this same object and ignore the
	 * context they are passed.
	 */
	private static TelephonyInfo instance;
	private TelephonyManager telephonyManager;

	private TelephonyInfo(final Context context) {
		// The manager is fetched once here and reused by every getter for as long as the singleton
		// lives.
		telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static TelephonyInfo getInstance(final Context context) {
		if (instance == null) {
			instance = new TelephonyInfo(context);
		}
		return instance;
	}

	public String getDeviceId() {
		return telephonyManager.getDeviceId();
	}

	public String getSubscriberId() {
		return telephonyManager.getSubscriberId();
	}

	public int getPhoneType() {
		return telephonyManager.getPhoneType();
	}

	public int getNetworkType() {
		return telephonyManager.getNetworkType();
	}

	public String getNetworkOperatorName() {
		return telephonyManager.getNetworkOperatorName();
	}

}
