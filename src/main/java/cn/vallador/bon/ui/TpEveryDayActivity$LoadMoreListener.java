/*
 * Handles the list footer's load-more. It asks for the next page unless a task is running or the
 * last page has been passed, and it marks the load as an append.
 */
package cn.vallador.bon.ui;

import cn.vallador.bon.ui.SwipeRefreshLayout.OnLoadListener;

import net.brivolio.util.AsyncTaskUtils;

class TpEveryDayActivity$LoadMoreListener implements OnLoadListener {
    final TpEveryDayActivity activity;


    TpEveryDayActivity$LoadMoreListener(final TpEveryDayActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onLoad() {
        // A running task means a load is already in flight, so the footer is reset and the page
        // number is left unchanged.
        if (AsyncTaskUtils.isTaskRunning(this.activity.task)) {
            this.activity.refreshLayout.setLoading(false);
            return;
        }
        this.activity.refreshing = false;
        TpEveryDayActivity tpEveryDayActivity = this.activity;
        tpEveryDayActivity.page++;
        // The page is raised before this check and stays raised when loading stops. With totalPage
        // 3 and page 3, page becomes 4 and nothing loads.
        if (this.activity.page > this.activity.totalPage) {
            this.activity.refreshLayout.setLoading(false);
            return;
        }
        TpEveryDayActivity.callLoadPage(this.activity, this.activity.page);
    }
}
