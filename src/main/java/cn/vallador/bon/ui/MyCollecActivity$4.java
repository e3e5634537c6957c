package cn.vallador.bon.ui;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-down refresh handler.
 */
class MyCollecActivity$4 implements SwipeRefreshLayout.OnRefreshListener {

    final MyCollecActivity activity;

    MyCollecActivity$4(MyCollecActivity myCollecActivity) {
        activity = myCollecActivity;
    }

    @Override
    public void onRefresh() {
        // Restart at page 1 and mark the load as a refresh so the result replaces the list.
        activity.isRefresh = true;
        activity.currentPage = 1;
        activity.loadPage(activity.currentPage);
    }
}
