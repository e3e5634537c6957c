/*
 * Asks the server, off the UI thread, to remove the word from study with deleteWordStudy and its
 * word key, then applies the integer result on the UI thread.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.os.AsyncTask;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;

class WPMeansActivity$IgnORattTask
        extends AsyncTask<Void, Void, Integer> {
    final WPMeansActivity activity;
    String wordKey = null;

    public WPMeansActivity$IgnORattTask(WPMeansActivity activity, String key) {
        this.activity = activity;
        this.wordKey = key;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        return ServerApi.deleteWordStudy(this.wordKey);
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        try {
            // 0 switches the status icon to the ignored image and disables the status row, so
            // onClick's ll_status branch cannot run again. 5 opens LoginActivity, and any other
            // code is ignored. A null result fails on unboxing, and the catch swallows that
            // failure.
            switch (integer) {
                case 0:
                    this.activity.tip(this.activity.getString(R.string.word_ignored_success));
                    this.activity.statusIcon.setBackgroundResource(R.mipmap.word_no_appear_lig);
                    this.activity.statusLayout.setEnabled(false);
                    break;
                case 5:
                    Intent intent = new Intent(this.activity.currentActivity, LoginActivity.class);
                    this.activity.startActivity(intent);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
