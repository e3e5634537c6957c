/*
 * Background task that fetches the detail of one word meaning from the server and applies the
 * result on the UI thread. doInBackground and onPostExecute only cast and forward to
 * loadWordMeaning and onWordLoaded. The reply's flag decides whether the meaning is stored in the
 * activity and bound, an error tip is shown, or the login screen is opened.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.model.CosWordMeaningModel;

class WPOnlyMeansActivity$OnlyMeanTask extends AsyncTask {
     final WPOnlyMeansActivity activity;
    String meaningId = null;

    public WPOnlyMeansActivity$OnlyMeanTask(WPOnlyMeansActivity activity, String wordId) {
    	this.activity = activity;
    	this.meaningId = wordId;
    }

    protected CosWordMeaningModel loadWordMeaning(Void[] params) {
        // Runs off the UI thread, with null as the first argument and the meaning id given to the
        // constructor.
        return ServerApi.viewWordMeaningDetail(null, meaningId);
    }

    protected void onWordLoaded(CosWordMeaningModel paramWordModel) {
        super.onPostExecute(paramWordModel);
        try {
            switch (paramWordModel.getFlag()) {
            case 0:
                if (null != activity.wordMeaning) {
                	activity.wordMeaning = null;
                }
                // Only the first entry of the returned list is used; a missing or empty list
                // throws here, is caught below, and leaves wordMeaning null without rebinding.
                activity.wordMeaning = paramWordModel.getWordMeaningList().get(0);
                activity.bindWordMeaning();
                break;
            case -1:
            	activity.tip(activity.getString(R.string.err100));
                break;
            case 5:
                Intent intent = new Intent(activity.currentActivity,
                		LoginActivity.class);
                activity.startActivity(intent);
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs for every flag, including unlisted ones and thrown exceptions, so the loading
            // view is hidden once any reply arrives.
            if (activity.loadingView.getVisibility() == android.view.View.VISIBLE)
            	activity.loadingView.setVisibility(View.GONE);
        }
    }

	@Override
	protected Object doInBackground(Object[] params) {
        return loadWordMeaning((Void[]) params);
    }

	@Override
    protected void onPostExecute(Object result) {
        onWordLoaded((CosWordMeaningModel) result);
    }
}
