package cn.vallador.bon.ui;

import android.os.AsyncTask;
import android.view.View;

import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.model.CosListenListModel;

import net.brivolio.base.util.DownloadManager;

/**
 * Fetches one page of 20 daily items and applies it on the main thread.
 */
class OneDayPractiseActivity$OneDayListenTask extends AsyncTask {
    final OneDayPractiseActivity activity;
    private int page;

    @Override
    protected Object doInBackground(Object[] params) {
        return this.fetchPage((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.showResult((CosListenListModel) result);
    }

    public OneDayPractiseActivity$OneDayListenTask(OneDayPractiseActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    protected CosListenListModel fetchPage(Void... params) {
        return ServerApi.queryListeningDay(this.page, 20);
    }

    protected void showResult(CosListenListModel m) {
        try {
            // A null result or a nonzero flag leaves the list as it is and takes back a load-more's
            // page. The finally block then offers retry if the loading view is still up.
            if (m != null && m.getFlag() == 0) {
                // Refresh hides the loading view, caches the page and replaces the list. Load-more
                // appends the page instead.
                if (this.activity.isRefresh) {
                    this.activity.loadingView.setVisibility(View.GONE);
                    DownloadManager.get(this.activity.currentActivity).put("m_oneday_practice", m);
                    OneDayPractiseActivity.callShowModels(this.activity, m);
                } else {
                    this.activity.listenModels.addAll(m.getPracticeDay());
                    this.activity.adapter.append(m.getPracticeDay());
                }
            } else if (!this.activity.isRefresh) {
                // The failed page is asked for again by the next load-more.
                this.activity.currentPage--;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // If the loading view is still visible, no result replaced the list, so the retry
            // panel is armed for 3000 ms.
            if (this.activity.loadingView.getVisibility() == View.VISIBLE) {
                this.activity.handler9.postDelayed(this.activity.showRetryRunnable, 3000L);
            }

            this.activity.refreshLayout.setRefreshing(false);
            this.activity.refreshLayout.setLoading(false);
        }

    }
}
