/*
 * Restarts the list from page 1 as a replacing refresh when the user pulls down.
 */
package cn.vallador.bon.ui;

import android.support.v4.widget.SwipeRefreshLayout;

import net.brivolio.util.AsyncTaskUtils;

class MyCollecActivity$RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final MyCollecActivity activity;

    MyCollecActivity$RefreshListener(MyCollecActivity myCollecActivity) {
        activity = myCollecActivity;
    }

    @Override
    public void onRefresh() {
        // Cancelling and clearing practiceTask first lets the running-task check in loadPage find
        // no task, so page 1 is requested even during a load-more.
        AsyncTaskUtils.cancelTask(activity.practiceTask);
        activity.practiceTask = null;
        activity.isRefresh = true;
        activity.currentPage = 1;
        activity.loadPage(activity.currentPage);
    }
}
