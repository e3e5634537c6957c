/*
 * Handles pull-to-refresh by rescanning the downloaded zips and reloading page 1, whose result
 * replaces the list.
 */
package cn.vallador.bon.ui;

import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;

import net.brivolio.util.AsyncTaskUtils;

class OneDayPractiseActivity$RefreshListener implements OnRefreshListener {
  final OneDayPractiseActivity activity;

  OneDayPractiseActivity$RefreshListener(OneDayPractiseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onRefresh() {
    this.activity.handler9.post(this.activity.fileListLoader);
    // Cancelling and clearing the old task lets loadPage start a new one.
    AsyncTaskUtils.cancelTask(this.activity.listenTask);
    this.activity.listenTask = null;
    this.activity.isRefresh = true;
    this.activity.currentPage = 1;
    // The refresh spinner is hidden right away rather than when the request finishes.
    this.activity.refreshLayout.setRefreshing(false);
    OneDayPractiseActivity.callLoadPage(this.activity, this.activity.currentPage);
  }
}
