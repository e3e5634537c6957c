/*
 * Reads the app's own version code and name from PackageManager and caches them in static fields
 * that both getters share. Each getter calls loadPackageInfo first, so the lookup runs at most
 * once after a success.
 */
package net.brivolio.util.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppVersionInfo {
	/**
	 * A value of -1 together with a null versionName means nothing is loaded yet. If the package
	 * lookup fails, both stay unset and the next getter call tries again.
	 */
	private static int versionCode = -1;
	private static String versionName = null;

	private static void loadPackageInfo(final Context context) {
		if (versionCode == -1 && versionName == null) {
			final PackageManager packageManager = context.getPackageManager();
			try {
				final PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
				versionCode = packageInfo.versionCode;
				versionName = packageInfo.versionName;
			} catch (final PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @param context
	 * @return android:versionCode
	 */
	public static int getVersionCode(final Context context) {
		loadPackageInfo(context);
		return versionCode;
	}

	/**
	 * @param context
	 * @return android:versionName
	 */
	public static String getVersionName(final Context context) {
		loadPackageInfo(context);
		return versionName;
	}
}
