/*
 * On pull-to-refresh it stops playback, cancels any running data task and reloads from page one.
 */
package cn.vallador.bon.ui;

import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;

import net.brivolio.util.AsyncTaskUtils;

class ToPicActivity$RefreshListener implements OnRefreshListener {
	final ToPicActivity activity;

	ToPicActivity$RefreshListener(ToPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		if (activity.player.isPlaying()) {
			activity.player.releasePlayer();
		}
		AsyncTaskUtils.cancelTask(activity.tongueTask);
		// Without clearing the field, startTongueTask could still see the cancelled task as
		// running and drop the new request.
		activity.tongueTask = null;
		activity.isRefreshing = true;
		activity.pageIndex = 1;
		activity.startTongueTask(activity.talkId, activity.pageIndex);
	}
}
