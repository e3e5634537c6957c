/*
 * Handles the pull-up load-more gesture by fetching the next page for the current levels, unless a
 * fetch is already running or the last page is reached.
 */
package cn.vallador.bon.ui;

import cn.vallador.bon.ui.SwipeRefreshLayout.OnLoadListener;

import net.brivolio.util.AsyncTaskUtils;

class NormalFragment$LoadMoreListener implements OnLoadListener {
  final NormalFragment fragment;

  NormalFragment$LoadMoreListener(NormalFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onLoad() {
    if (AsyncTaskUtils.isTaskRunning(this.fragment.levelTask)) {
      this.fragment.refreshLayout.setLoading(false);
      return;
    }
    this.fragment.isRefresh = false;
    this.fragment.currentPage++;
    // With totalPages 3 and currentPage 3, the page becomes 4, the footer stops and no request
    // goes out.
    if(this.fragment.currentPage > this.fragment.totalPages) {
      this.fragment.refreshLayout.setLoading(false);
    } else {
      this.fragment.loadPage(PractiseListActivity.LEVELS, this.fragment.currentPage);
    }

  }
}
