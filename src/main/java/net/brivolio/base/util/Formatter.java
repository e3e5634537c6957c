/*
 * Scales a byte count to the largest unit below 1024 and formats it. For example, 1536 becomes
 * 1.5KB with the default pattern. Negative sizes count as 0.
 */
package net.brivolio.base.util;

import java.text.DecimalFormat;

/**
 * 文件大小显示，如 512B、1.5KB、2.25MB
 */
public class Formatter {
	private static final String[] UNITS = { "B", "KB", "MB", "GB", "TB" };

	/**
	 * @param withUnit 是否带单位
	 * @param format 数字格式，null 时保留两位小数
	 */
	public static String formatFileSize(long size, boolean withUnit, DecimalFormat format) {
		if (format == null) {
			format = new DecimalFormat("0.##");
		}
		double value = size < 0 ? 0 : size;
		int unit = 0;
		// TB is the largest unit, so 1024 TB or more stays in TB, as in 1024TB.
		while (value >= 1024 && unit < UNITS.length - 1) {
			value /= 1024;
			unit++;
		}
		return format.format(value) + (withUnit ? UNITS[unit] : "");
	}

	public static String formatSize(long size, boolean withUnit, DecimalFormat format) {
		return formatFileSize(size, withUnit, format);
	}
}
