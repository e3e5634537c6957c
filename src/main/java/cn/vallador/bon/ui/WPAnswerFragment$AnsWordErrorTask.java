/*
 * Asks the server, off the main thread, to update a word topic's status through
 * ServerApi.updateWordTopicStatus. Afterwards it sets ApiConstants.FLAG_ACTIVE to targetNum and
 * shows a WordSkipDialog tagged "answerskiptopic". The integer reply is not inspected, so the
 * dialog appears whatever the server returns.
 */
package cn.vallador.bon.ui;

import android.os.AsyncTask;

import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.constant.ApiConstants;
import cn.vallador.bon.utils.WordSkipDialog;

class WPAnswerFragment$AnsWordErrorTask extends AsyncTask<Void, Void, Integer> {

    private final WPAnswerFragment fragment;String topicId;
    int targetNum = 0;

    public WPAnswerFragment$AnsWordErrorTask(WPAnswerFragment fragment, String topicId , int targetNum) {
        this.fragment = fragment;
        this.topicId = topicId;
        this.targetNum = targetNum;
    }

    @Override
    protected Integer doInBackground(Void... params) {

        Integer returnFlag = ServerApi.updateWordTopicStatus(topicId, targetNum);
        return returnFlag;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        try {
            ApiConstants.FLAG_ACTIVE = targetNum;
            WordSkipDialog worldDialog = new WordSkipDialog();
            // getActivity() returns null once the fragment is detached. The exception that follows
            // is caught and only printed.
            worldDialog.show(fragment.getActivity().getFragmentManager(), "answerskiptopic");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
