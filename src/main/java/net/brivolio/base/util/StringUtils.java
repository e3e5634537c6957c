/*
 * Null-tolerant helpers for emptiness, equality, int parsing and date text. Every string-date
 * method goes through parse. Parse accepts epoch numbers or the listed patterns, and on failure
 * the input is returned unchanged, with null given as "".
 */
package net.brivolio.base.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串工具：判空、比较、数字转换、日期时间格式化
 */
public class StringUtils {
	/** 日期字符串可能的格式，按顺序尝试 */
	private static final String[] DATE_PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm",
			"yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd", "yyyyMMdd" };
	/** 时间字符串可能的格式 */
	private static final String[] TIME_PATTERNS = { "HH:mm:ss", "HH:mm", "HHmmss", "HHmm" };

	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	public static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	public static boolean isEquals(String a, String b) {
		return equals(a, b);
	}

	/**
	 * 转为int，null、空串或非数字返回0
	 */
	public static int toInt(String str) {
		if (isEmpty(str)) {
			return 0;
		}
		try {
			// Surrounding spaces are trimmed, so " 42 " gives 42. Overflow or a decimal such as
			// "1.5" gives 0.
			return Integer.parseInt(str.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static int toInt(Object obj) {
		return obj == null ? 0 : toInt(obj.toString());
	}

	public static Integer toInteger(String str) {
		return Integer.valueOf(toInt(str));
	}

	/** 毫秒时间戳按格式输出 */
	public static String formatDate(long millis, String pattern) {
		// A new SimpleDateFormat is built on each call, so no formatter is shared between threads.
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
	}

	public static String formatMillis(long millis, String pattern) {
		return formatDate(millis, pattern);
	}

	public static String formatTimestamp(long millis, String pattern) {
		return formatDate(millis, pattern);
	}

	/**
	 * 毫秒时间戳按格式输出；"mm:ss" 等只有分秒的格式用于播放进度，按时长计算
	 */
	public static String formatTime(long millis, String pattern) {
		// A pattern without d, H or y is treated as a duration, and minutes are not capped. For
		// example, 125000 ms with "mm:ss" gives "02:05", and 3700000 ms gives "61:40".
		if (!pattern.contains("d") && !pattern.contains("H") && !pattern.contains("y")) {
			long seconds = millis / 1000;
			return pattern.replace("mm", String.format(Locale.US, "%02d", seconds / 60))
					.replace("ss", String.format(Locale.US, "%02d", seconds % 60));
		}
		return formatDate(millis, pattern);
	}

	/**
	 * 日期字符串（时间戳或常见日期格式）按新格式输出，无法识别时原样返回
	 */
	public static String formatDate(String date, String pattern) {
		Date d = parse(date, DATE_PATTERNS);
		return d == null ? (date == null ? "" : date) : formatDate(d.getTime(), pattern);
	}

	/**
	 * 服务器分开返回的日期/时间字段：isDate为true时按日期解析，否则按时间解析
	 */
	public static String formatDate(String value, String pattern, boolean isDate) {
		Date d = parse(value, isDate ? DATE_PATTERNS : TIME_PATTERNS);
		return d == null ? (value == null ? "" : value) : formatDate(d.getTime(), pattern);
	}

	public static String formatDateTime(String value, String pattern, boolean isDate) {
		return formatDate(value, pattern, isDate);
	}

	public static String formatTimeString(String value, String pattern, boolean isDate) {
		return formatDate(value, pattern, isDate);
	}

	/**
	 * 相对时间：刚刚、n分钟前、n小时前、n天前，超过30天显示日期
	 */
	public static String formatTime(String time) {
		Date d = parse(time, DATE_PATTERNS);
		if (d == null) {
			return time == null ? "" : time;
		}
		// The difference is in seconds. A time in the future gives a negative value and shows
		// "刚刚".
		long diff = (System.currentTimeMillis() - d.getTime()) / 1000;
		if (diff < 60) {
			return "刚刚";
		} else if (diff < 3600) {
			return diff / 60 + "分钟前";
		} else if (diff < 86400) {
			return diff / 3600 + "小时前";
		} else if (diff < 86400 * 30) {
			return diff / 86400 + "天前";
		}
		return formatDate(d.getTime(), "yyyy-MM-dd");
	}

	public static String formatDisplayTime(String time) {
		return formatTime(time);
	}

	/**
	 * 解析日期：10位以上纯数字按时间戳（10位为秒），否则依次尝试各格式，须整串匹配
	 */
	private static Date parse(String value, String[] patterns) {
		if (isEmpty(value)) {
			return null;
		}
		String v = value.trim();
		// A string of ten or more digits is taken as an epoch value, and exactly ten digits are
		// read as seconds and multiplied by 1000. Shorter digit strings fall through to the
		// patterns, where yyyyMMdd can match eight digits.
		if (v.matches("\\d{10,}")) {
			long t = Long.parseLong(v);
			return new Date(v.length() == 10 ? t * 1000 : t);
		}
		for (String pattern : patterns) {
			// Parsing uses Locale.US and formatting uses the default locale. Non-lenient mode
			// rejects out-of-range fields such as month 13. The index check rejects a match that
			// leaves characters unread.
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
			format.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			Date d = format.parse(v, pos);
			if (d != null && pos.getIndex() == v.length()) {
				return d;
			}
		}
		return null;
	}
}
