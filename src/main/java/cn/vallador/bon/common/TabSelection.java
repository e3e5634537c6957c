/*
 * Holds page and refresh flags as mutable static fields with no synchronization, so all readers
 * and writers in the process share one copy, which starts from these defaults each time the class
 * is loaded.
 */
package cn.vallador.bon.common;

import android.graphics.Bitmap;

/**
 * 各界面共用的页签与刷新状态（静态，进程内共享）。config.TabSelection 与 state.TabSelection
 * 继承本类，经它们读写的是同一组字段
 */
public class TabSelection {

	/** 课程详情当前页签 */
	public static int currentTab = 0;
	/** 小节页当前页签 */
	public static int selectedIndex = 0;
	public static boolean courseChecked = false;
	public static boolean listenPageActive = false;
	public static boolean suggestionActive = false;
	public static boolean showAllPosts = false;
	public static boolean practiceOpen = false;
	public static boolean askContextRefresh = false;
	/** 未设置头像时显示的默认头像 */
	public static Bitmap defaultUserIcon = null;
}
