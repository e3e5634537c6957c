/*
 * Fetches the full meaning detail for the word key off the UI thread, then feeds it into the
 * activity on the UI thread according to the model's flag.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.model.CosWordMeaningModel;

class WPMeansActivity$WordMeanTask
        extends AsyncTask<Void, Void, CosWordMeaningModel> {
    final WPMeansActivity activity;
    String wordKey = null;

    public WPMeansActivity$WordMeanTask(WPMeansActivity activity, String key) {
        this.activity = activity;
        this.wordKey = key;
    }

    @Override
    protected CosWordMeaningModel doInBackground(Void... voids) {
        return ServerApi.viewWordMeaningDetail(this.wordKey, null);
    }

    @Override
    protected void onPostExecute(CosWordMeaningModel meaningModel) {
        super.onPostExecute(meaningModel);
        try {
            switch (meaningModel.getFlag()) {
                case -1://未知错误
                    this.activity.tip(this.activity.getString(R.string.unknown_error));
                    break;
                case 0://成功
                    // The old meanings are cleared and the list view is emptied before the new
                    // list is installed, so a reload does not stack rows. The clear also empties
                    // the list that an existing adapter still holds.
                    if ((this.activity.meaningModels != null) && (this.activity.meaningModels.size() > 0)) {
                        this.activity.meaningModels.clear();
                        this.activity.meaningListView.removeAllViews();
                    }
                    // The field is replaced outright and the new server status overwrites the
                    // intent's status. showMeanings then treats element 0 as the header meaning.
                    this.activity.meaningModels = meaningModel.getWordMeaningList();
                    this.activity.wordStatus = meaningModel.getStatus();
                    this.activity.showMeanings();
                    break;
                case 5://无效的UToken
                    Intent intent = new Intent(this.activity.currentActivity, LoginActivity.class);
                    this.activity.startActivity(intent);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Hiding the spinner in finally removes it for every flag, and also when a null model
            // makes getFlag throw.
            if (this.activity.loadingView != null) {
                this.activity.loadingView.setVisibility(View.GONE);
            }
        }
    }
}
