/*
 * Handles pull-to-refresh by reloading page 1 of the tab given by type and replacing the list.
 */
package cn.vallador.bon.ui;

import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;

import net.brivolio.util.AsyncTaskUtils;

class WMyWordFragment$RefreshListener
        implements OnRefreshListener {

    final WMyWordFragment fragment;
    final int type;

    WMyWordFragment$RefreshListener(WMyWordFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onRefresh() {
        // The running load is cancelled and cleared first; otherwise startWorkTask would see it
        // running and drop this refresh.
        AsyncTaskUtils.cancelTask(fragment.myWorkTask);
        fragment.myWorkTask = null;
        fragment.isRefresh = true;
        fragment.pageIndex = 1;
        WMyWordFragment.callLoadCategory(fragment, type, fragment.pageIndex);
    }
}
