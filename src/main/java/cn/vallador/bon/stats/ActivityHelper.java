/*
 * Lazily created singleton that maps UI actions of older screens onto EventTracker reports. Each
 * method sends either one fixed event name or one numbered reportEvent call. Some methods are
 * aliases that send the same event as another method.
 */
package cn.vallador.bon.stats;

import android.content.Context;

import cn.vallador.bon.analytics.EventTracker;

/**
 * 旧版界面的统计上报，即 analytics.EventTracker：同一动作报同一个事件
 * （打开听力练习 1010，获取验证码 1101，验证通过 1102，注册成功 1103）
 */
public class ActivityHelper {

	private static ActivityHelper instance;
	private final EventTracker tracker;

	private ActivityHelper(Context context) {
		tracker = EventTracker.getInstance(context);
	}

	/**
	 * Synchronized so that only one instance is built. The context from the first call is the one
	 * handed to EventTracker; contexts passed on later calls are ignored.
	 */
	public static synchronized ActivityHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ActivityHelper(context);
		}
		return instance;
	}

	/** 打开留学院校 */
	public void recordClick() {
		tracker.reportEvent("abroad_school_click");
	}

	/** 开始下载课程视频 */
	public void onDownloadStart() {
		tracker.reportEvent("course_download");
	}

	/** 同 onDownloadStart */
	public void init() {
		onDownloadStart();
	}

	/** 打开听力练习 */
	public void clear() {
		tracker.reportEvent1010();
	}

	/** 打开听力练习 */
	public void onPracticeItemClick() {
		tracker.reportEvent1010();
	}

	/** 开始学习课程 */
	public void recordBeginClick() {
		tracker.reportEvent("course_begin");
	}

	/** 收藏课程 */
	public void recordCollectionClick() {
		tracker.reportEvent("course_collect");
	}

	/** 同 recordCollectionClick */
	public void record() {
		recordCollectionClick();
	}

	/** 播放课程视频 */
	public void onPlayClicked() {
		tracker.reportEvent("course_play");
	}

	public void onCodeRequested() {
		tracker.reportEvent1101();
	}

	public void onCodeVerified() {
		tracker.reportEvent1102();
	}

	public void onRegisterSuccess() {
		tracker.reportEvent1103();
	}
}
