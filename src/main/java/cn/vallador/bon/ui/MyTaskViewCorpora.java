/*
 * Fetches one 20-entry page of a corpus off the main thread through ArticleApi.getCorpusList, then
 * puts it into IeltsInfoViewCorporaActivity's list on the main thread. Page 1 sets totalPage and
 * installs a new adapter, while later pages are appended. A null result leaves the list as it was.
 */
package cn.vallador.bon.ui;

import android.os.AsyncTask;

import cn.vallador.bon.api.ArticleApi;
import cn.vallador.bon.model.CorpusModel;

class MyTaskViewCorpora extends AsyncTask<Void, Void, CorpusModel> {
    String corpusId = null;
    int page = 0;

    final IeltsInfoViewCorporaActivity activity;    MyTaskViewCorpora(IeltsInfoViewCorporaActivity activity, String corpusId, int page) {
        super();
        this.activity = activity;
        this.corpusId = corpusId;
        this.page = page;
    }

    protected CorpusModel fetchCorpus(Void... params) {
        CorpusModel model = new CorpusModel();
        model = ArticleApi.getCorpusList(corpusId,page,20);
        return model;
    }

    protected void showCorpus(CorpusModel result) {
        super.onPostExecute(result);
        if (result != null) {
            // Only page 1 reads totalPage, so its result must carry page info; a null getPage()
            // there would throw.
            if (page == 1) {
                activity.totalPage = result.getPage().getTotalPage();
                activity.corpusList = result.getCorpsInfo();
                    activity.adapter = new IeltsInfoViewCorporaAdapter(activity,activity.context,activity.corpusList);
                    activity.listView.setAdapter(activity.adapter);
            } else {
                // After this, corpusList holds only this page's entries, while addItem appends
                // them to the adapter's existing rows.
                activity.corpusList = result.getCorpsInfo();
                activity.adapter.addItem(activity.corpusList);
                activity.adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    protected CorpusModel doInBackground(Void... params) {
        return fetchCorpus(params);
    }

    @Override
    protected void onPostExecute(CorpusModel result) {

        showCorpus(result);
    }
}
