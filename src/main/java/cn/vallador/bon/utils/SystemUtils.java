/*
 * Reads the device model and Android release string straight from android.os.Build on each call,
 * with no caching.
 */
package cn.vallador.bon.utils;

import android.os.Build;

/**
 * 设备信息，作为接口的基础参数上传
 */
public class SystemUtils {

	/** 手机型号 */
	public static String getModel() {
		return Build.MODEL;
	}

	/** 系统版本号 */
	public static String getRelease() {
		return Build.VERSION.RELEASE;
	}
}
