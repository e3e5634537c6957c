/*
 * Fetches one page of daily topics off the main thread and merges it into the activity's list when
 * it finishes. The page number is fixed at construction. The result handler reads the activity's
 * refreshing flag to choose between replacing the adapter and appending to it, and it updates
 * totalPage for load-more. It ends the refresh and loading indicators on every path.
 */
package cn.vallador.bon.ui;

import android.os.AsyncTask;
import android.view.View;

import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.model.TalkDayModel;

import java.util.List;

class TpEveryDayActivity$EverydayTask extends AsyncTask<Void, Void, TalkDayModel> {
    final TpEveryDayActivity activity;
    private int page;


    TpEveryDayActivity$EverydayTask(final TpEveryDayActivity activity, final int page) {
        this.activity = activity;
        this.page = 0;
        this.page = page;
    }


    @Override
    protected TalkDayModel doInBackground(final Void[] params) {
        return this.fetchTalkDay(params);
    }


    /**
     * Requests the stored page, with 10 as the second argument; a null return is handled as a
     * failed load.
     */
    protected TalkDayModel fetchTalkDay(final Void... voids) {
        return ServerApi.queryTalkDay(this.page, 10);
    }


    protected void handleResult(final TalkDayModel result) {
        super.onPostExecute(result);
        try {
            if (result != null) {
                this.activity.errorView.setVisibility(View.GONE);
                final List<TalkDayModel> newsList = result.getTalkDayList();
                // totalPage is updated by every non-null response, and LoadMoreListener checks it
                // before asking for the next page.
                this.activity.totalPage = result.getPage().getTotalPage();
                if (newsList.size() > 0) {
                    // A refresh gets a fresh adapter built from the new page instead of an append,
                    // so the list restarts at page 1.
                    if (this.activity.refreshing) {
                        if (this.activity.talkDayList != null) {
                            this.activity.talkDayList.clear();
                        }
                        this.activity.adapter = new TpEveryDayActivity$EverydayAdapter(this.activity, this.activity.currentActivity, newsList);
                        this.activity.listView.setAdapter(this.activity.adapter);
                    } else {
                        this.activity.adapter.append(newsList);
                    }
                }
                // talkDayList is kept apart from the adapter's data: it is cleared on refresh and
                // grown here, while the adapter is built from newsList itself.
                this.activity.talkDayList.addAll(newsList);
            } else if (!this.activity.refreshing) {
                // The failed page is asked for again by the next load-more.
                this.activity.page--;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both indicators are stopped here, even after an exception, so neither spinner stays
            // on after a failed load.
            this.activity.refreshLayout.setRefreshing(false);
            this.activity.refreshLayout.setLoading(false);
            // The error view is still visible when no non-null result has hidden it, so a failed
            // first load shows the retry area three seconds later.
            if (this.activity.errorView.getVisibility() == View.VISIBLE) {
                this.activity.handler16.postDelayed(this.activity.errorRetryRunnable, 3000L);
            }
        }

    }


    @Override
    protected void onPostExecute(final TalkDayModel result) {
        handleResult(result);
    }
}
