package cn.vallador.bon.utils;

import net.brivolio.base.util.StringUtils;

/**
 * 旧版代码用的工具名，实际工作交给 FileUtils 和 StringUtils
 */
public class CommonUtil {

	/** 同 FileUtils.getSavePath */
	public static String getSavePath(int minFreeMb) {
		return FileUtils.getSavePath(minFreeMb);
	}

	/** 毫秒时间戳按格式输出 */
	public static String getFormatTime(long millis, String pattern) {
		return StringUtils.formatDate(millis, pattern);
	}
}
