/*
 * Handles load-more by requesting the next page of the tab given by type. While a load is running,
 * or once past the last page, it only stops the footer spinner.
 */
package cn.vallador.bon.ui;

import cn.vallador.bon.ui.SwipeRefreshLayout.OnLoadListener;

import net.brivolio.util.AsyncTaskUtils;

class WMyWordFragment$LoadMoreListener
        implements OnLoadListener {

    final WMyWordFragment fragment;
    final int type;

    WMyWordFragment$LoadMoreListener(WMyWordFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onLoad() {
        if (AsyncTaskUtils.isTaskRunning(fragment.myWorkTask)) {
            fragment.refreshLayout.setLoading(false);
            return;
        }
        fragment.isRefresh = false;
        ++fragment.pageIndex;
        // totalPages is 0 until a load succeeds, so a load-more before that raises pageIndex from
        // 1 to 2 and stops here; pageIndex stays raised until a refresh resets it.
        if (fragment.pageIndex > fragment.totalPages) {
            fragment.refreshLayout.setLoading(false);
        } else {
            WMyWordFragment.callLoadCategory(fragment, type, fragment.pageIndex);
        }
    }
}
