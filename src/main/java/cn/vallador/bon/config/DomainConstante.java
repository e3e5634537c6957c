package cn.vallador.bon.config;

/**
 * 页面共用的登录状态
 */
public class DomainConstante {

	/** 课程视频页是否已登录 */
	public static boolean isLogin = false;
}
