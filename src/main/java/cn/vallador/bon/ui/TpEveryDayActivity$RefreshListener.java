/*
 * Restarts the list on pull-to-refresh. The running task is cancelled and cleared so loadPage can
 * start a new one, and refreshing makes the result replace the adapter instead of appending to it.
 */
package cn.vallador.bon.ui;

import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;

import net.brivolio.util.AsyncTaskUtils;

class TpEveryDayActivity$RefreshListener implements OnRefreshListener {
    final TpEveryDayActivity activity;


    TpEveryDayActivity$RefreshListener(final TpEveryDayActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onRefresh() {
        AsyncTaskUtils.cancelTask(this.activity.task);
        this.activity.task = null;
        this.activity.refreshing = true;
        this.activity.page = 1;
        TpEveryDayActivity.callLoadPage(this.activity, this.activity.page);
    }
}
