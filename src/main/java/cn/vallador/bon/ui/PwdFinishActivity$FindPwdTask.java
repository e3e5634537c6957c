/*
 * Submits the new password for the phone key on a background thread. When the server answers 0, it
 * goes straight on to log in with the same credentials. doInBackground runs the request off the
 * main thread. onPostExecute runs on the main thread, where it touches the activity's loading view
 * and starts PwdFinishActivity's login task.
 */
package cn.vallador.bon.ui;

import android.os.AsyncTask;
import android.view.View;

import cn.vallador.bon.api.ServerApi;

class PwdFinishActivity$FindPwdTask extends AsyncTask<Void, Void, Integer> {
    final PwdFinishActivity activity;
    private String password;
    private String telKey;

    PwdFinishActivity$FindPwdTask(PwdFinishActivity activity, String telKey, String password) {
        this.activity = activity;
        this.password = password;
        this.telKey = telKey;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return requestFindPwd(params);
    }

    protected Integer requestFindPwd(Void... params) {
        return Integer.valueOf(ServerApi.findPassword(this.telKey, this.password));
    }

    @Override
    protected void onPostExecute(Integer result) {
        onFindPwdResult(result);
    }

    protected void onFindPwdResult(Integer result) {
        super.onPostExecute(result);
        try {
            // Any non-zero code does nothing. A null result throws when it is unboxed, and the
            // exception is only printed.
            if (result.intValue() == 0) {
                if (activity.mLoginView != null)
                    activity.mLoginView.setVisibility(View.VISIBLE);
                activity.startLogin(this.telKey, this.password);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
