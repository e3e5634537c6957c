package cn.vallador.bon.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkState {

	public enum NetState {
		NET_NO, NET_WIFI, NET_MOBILE
	}

	/**
	 * Null here covers a null context, no ConnectivityManager, no active network and a network not
	 * yet connected, so every caller treats all of them as offline.
	 */
	private static NetworkInfo getActiveInfo(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return null;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected() ? info : null;
	}

	/** 当前连接的类型（ConnectivityManager.TYPE_*），没有连接为 -1 */
	public static int getConnectedType(Context context) {
		NetworkInfo info = getActiveInfo(context);
		return info == null ? -1 : info.getType();
	}

	public static NetState isConnected(Context context) {
		NetworkInfo info = getActiveInfo(context);
		if (info == null) {
			return NetState.NET_NO;
		}
		// Any connected type other than Wi-Fi is reported as NET_MOBILE.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NetState.NET_WIFI : NetState.NET_MOBILE;
	}

	public static boolean isNetworkConnected(Context context) {
		return getActiveInfo(context) != null;
	}

	public static boolean isWifiConnected(Context context) {
		return isConnected(context) == NetState.NET_WIFI;
	}
}
