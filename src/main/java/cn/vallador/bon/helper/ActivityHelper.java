/*
 * Singleton whose methods each forward a single call, sending read marks to ReadRecordManager and
 * tracking calls to EventTracker. Both are looked up with the stored application context on every
 * call.
 */
package cn.vallador.bon.helper;

import android.content.Context;

import cn.vallador.bon.analytics.EventTracker;
import cn.vallador.bon.manager.ReadRecordManager;

/**
 * 旧版界面的统计与已读记录：上报交给 analytics.EventTracker，已读交给 ReadRecordManager
 */
public class ActivityHelper {

	private static ActivityHelper instance;
	private final Context context;

	private ActivityHelper(Context context) {
		// Only the application context is kept, so the singleton does not hold the first caller's
		// activity, and later getInstance calls ignore their context argument.
		this.context = context.getApplicationContext();
	}

	public static synchronized ActivityHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ActivityHelper(context);
		}
		return instance;
	}

	/** 帖子已读 */
	public void markRead(String articleId) {
		ReadRecordManager.getInstance(context).saveRecord(articleId);
	}

	/** 同 markRead */
	public void onArticleOpened(String articleId) {
		markRead(articleId);
	}

	/** 从已下载列表打开听力练习 */
	public void closeAll() {
		EventTracker.getInstance(context).reportEvent1010();
	}

	/** 移动网络下确认继续（下载/播放课程视频） */
	public void continuePlay() {
		EventTracker.getInstance(context).reportEvent("course_download");
	}

	public void onRegisterClick() {
		EventTracker.getInstance(context).onRegisterClick();
	}
}
