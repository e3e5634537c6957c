/*
 * Handles load-more by fetching the next daily page, unless a fetch is running or all pages have
 * been loaded.
 */
package cn.vallador.bon.ui;

import cn.vallador.bon.ui.SwipeRefreshLayout.OnLoadListener;

import net.brivolio.util.AsyncTaskUtils;

class OneDayPractiseActivity$LoadMoreListener implements OnLoadListener {
  final OneDayPractiseActivity activity;

  OneDayPractiseActivity$LoadMoreListener(OneDayPractiseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onLoad() {
    // While a fetch runs, the gesture is ignored and the page number is not advanced.
    if (AsyncTaskUtils.isTaskRunning(this.activity.listenTask)) {
      this.activity.refreshLayout.setLoading(false);
      return;
    }
    this.activity.isRefresh = false;
    this.activity.currentPage++;
    if(this.activity.currentPage > this.activity.totalPages) {
      this.activity.refreshLayout.setLoading(false);
    } else {
      OneDayPractiseActivity.callLoadPage(this.activity, this.activity.currentPage);
    }

  }
}
