/*
 * Handles pull-to-refresh by rescanning the downloaded zips and restarting the list from page 1 in
 * replace mode.
 */
package cn.vallador.bon.ui;

import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;

import net.brivolio.util.AsyncTaskUtils;

class NormalFragment$RefreshListener implements OnRefreshListener {
  final NormalFragment fragment;

  NormalFragment$RefreshListener(NormalFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onRefresh() {
    this.fragment.handler.post(this.fragment.fileListLoader);
    // The previous task is cancelled and cleared first, since loadPage skips the request while a
    // task is running.
    AsyncTaskUtils.cancelTask(this.fragment.levelTask);
    this.fragment.levelTask = null;
    this.fragment.isRefresh = true;
    this.fragment.currentPage = 1;
    this.fragment.loadPage(PractiseListActivity.LEVELS, this.fragment.currentPage);
  }
}
