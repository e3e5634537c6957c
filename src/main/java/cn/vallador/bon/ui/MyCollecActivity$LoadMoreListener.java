/*
 * Handles the footer's load-more gesture by advancing currentPage and passing it to loadPage while
 * pages remain; otherwise it only clears the footer's loading state.
 */
package cn.vallador.bon.ui;

import cn.vallador.bon.ui.SwipeRefreshLayout.OnLoadListener;

import net.brivolio.util.AsyncTaskUtils;

class MyCollecActivity$LoadMoreListener implements OnLoadListener {

    final MyCollecActivity activity;

    MyCollecActivity$LoadMoreListener(MyCollecActivity myCollecActivity) {
        activity = myCollecActivity;
    }

    @Override
    public void onLoad() {
        // While a fetch runs, the gesture is dropped and currentPage is left unchanged, so it
        // stays in step with the pages received.
        if (AsyncTaskUtils.isTaskRunning(activity.practiceTask)) {
            activity.refreshLayout.setLoading(false);
            return;
        }
        // With isRefresh false, MyPracticeTask appends the page, and its finally block can step
        // currentPage back if the page fails.
        activity.isRefresh = false;
        activity.currentPage = activity.currentPage + 1;

        // With totalPage 3 and currentPage now 4, nothing is fetched; totalPage stays 0 until a
        // refresh result sets it, so no second page is requested before then.
        if (activity.currentPage <= activity.totalPage) {
            activity.loadPage(activity.currentPage);

        } else {
            activity.refreshLayout.setLoading(false);
        }

    }
}
