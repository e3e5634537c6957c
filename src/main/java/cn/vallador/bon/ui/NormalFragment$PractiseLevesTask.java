/*
 * Fetches one page of listening items for a level off the main thread, then merges it into the
 * fragment. A refresh replaces the list and the adapter, and a load-more appends to both. Whatever
 * the outcome, the refresh and load-more spinners are stopped.
 */
package cn.vallador.bon.ui;

import android.os.AsyncTask;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.model.CosListenListModel;

import java.util.List;

class NormalFragment$PractiseLevesTask extends AsyncTask {
    final NormalFragment fragment;
    private int page;
    private String level;

    @Override
    protected Object doInBackground(Object[] params) {
        return this.fetchLevel((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.showLevel((CosListenListModel) result);
    }

    public NormalFragment$PractiseLevesTask(NormalFragment fragment, String level, int page) {
        this.fragment = fragment;
        this.page = page;
        this.level = level;
    }

    protected CosListenListModel fetchLevel(Void... params) {
        return ServerApi.queryListeningByLevel(this.level, this.page, 20);
    }

    protected void showLevel(CosListenListModel m) {
        try {
            // A null result throws here, so it is caught below and shows the network error tip.
            List<CosListenListModel> practiceDay = m.getPracticeDay();
            // Flag -1 shows a network error tip, 0 applies the page, and other values change
            // nothing.
            switch(m.getFlag()) {
            case -1:
                this.fragment.tip(this.fragment.getString(R.string.ielts_network_err));
                break;
            case 0:
                this.fragment.totalPages = m.getPage().getTotalPage();
                if(this.fragment.isRefresh) {
                    if(this.fragment.models != null) {
                        this.fragment.models.clear();
                    }

                    // A refresh discards the old adapter and builds one over the fetched page.
                    this.fragment.adapter = new NormalFragment$PractiseListAdapter(this.fragment, this.fragment.getActivity(), practiceDay);
                    this.fragment.listView.setAdapter(this.fragment.adapter);
                } else {
                    this.fragment.adapter.append(practiceDay);
                }

                // models gets the same items in the same order, since the click listener looks
                // items up in it by row position.
                this.fragment.models.addAll(practiceDay);
                break;
            default:
                break;
            }
        } catch (Exception e) {
            this.fragment.tip(this.fragment.getString(R.string.ielts_network_err));
        } finally {
            if(!this.fragment.isRefresh && (m == null || m.getFlag() != 0)) {
                // The failed page is asked for again by the next load-more.
                this.fragment.currentPage--;
            }
            this.fragment.refreshLayout.setRefreshing(false);
            this.fragment.refreshLayout.setLoading(false);
        }

    }
}
