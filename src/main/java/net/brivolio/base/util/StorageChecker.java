/*
 * Checks whether the external storage directory, or the data directory if that is null or missing,
 * has at least the given number of usable bytes. Two aliases delegate to it.
 */
package net.brivolio.base.util;

import android.os.Environment;

import java.io.File;

/**
 * 检查存储卡（没有时为内部存储）是否还有足够空间
 */
public class StorageChecker {

	public static boolean hasSpace(long bytes) {
		File dir = Environment.getExternalStorageDirectory();
		if (dir == null || !dir.exists()) {
			dir = Environment.getDataDirectory();
		}
		return dir.getUsableSpace() >= bytes;
	}

	public static boolean hasEnoughSpace(long bytes) {
		return hasSpace(bytes);
	}

	public static boolean checkSpace(long bytes) {
		return hasSpace(bytes);
	}
}
