/*
 * Handles the pull-to-load footer by moving the shared page index forward and asking the activity
 * for the next page. When a data task is already running, or the new index is past the last page,
 * it only stops the footer spinner.
 */
package cn.vallador.bon.ui;

import cn.vallador.bon.R;
import cn.vallador.bon.ui.SwipeRefreshLayout.OnLoadListener;

import net.brivolio.util.AsyncTaskUtils;

class ToPicActivity$LoadMoreListener implements OnLoadListener {
	final ToPicActivity activity;

	ToPicActivity$LoadMoreListener(ToPicActivity toPicActivity) {
		this.activity = toPicActivity;
	}

	@Override
	public void onLoad() {
		// startTongueTask would drop a request made while a task runs, so the footer is stopped
		// here instead of being left spinning.
		if (AsyncTaskUtils.isTaskRunning(this.activity.tongueTask)) {
			this.activity.refreshLayout.setLoading(false);
			return;
		}
		// Clears the flag that RefreshListener and onActivityResult set for a page-one reload.
		this.activity.isRefreshing = false;
		this.activity.pageIndex++;
		// With totalPages 3 and pageIndex 3, the increment gives 4, which is past the end, so no
		// task starts and the index stays at 4.
		if (this.activity.pageIndex > this.activity.totalPages) {
			this.activity.refreshLayout.setLoading(false);
			return;
		}
		this.activity.startTongueTask(this.activity.talkId, this.activity.pageIndex);
		if (this.activity.playButton != null) {
			this.activity.playButton.setBackgroundResource(R.mipmap.playing_background);
		}
		this.activity.seekState = 0;
	}
}
