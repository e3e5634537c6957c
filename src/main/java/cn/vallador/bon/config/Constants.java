package cn.vallador.bon.config;

/**
 * 页面共用的开关
 */
public class Constants {

	/** 课程介绍页打开时是否刷新评论 */
	public static boolean introduceRefreshFlag = false;
}
