/*
 * Logs in with the phone key and the new password on a background thread, then handles the server
 * flag on the main thread. PwdFinishActivity.startLogin starts it after the reset succeeds. On
 * flag 0 the user model is stored under "user_info" and the screen closes; any other flag shows a
 * tip.
 */
package cn.vallador.bon.ui;

import android.os.AsyncTask;
import android.view.View;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.model.UserInfoModel;

import net.brivolio.base.util.DownloadManager;

class PwdFinishActivity$LoginTask extends AsyncTask<Void, Void, UserInfoModel> {
    final PwdFinishActivity activity;
    private String telKey;
    private String password;

    PwdFinishActivity$LoginTask(PwdFinishActivity activity, String telKey, String password) {
        this.activity = activity;
        this.telKey = telKey;
        this.password = password;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected UserInfoModel doInBackground(Void... params) {
        return requestLogin(params);
    }

    protected UserInfoModel requestLogin(Void... params) {
        return ServerApi.login(this.telKey, this.password);
    }

    @Override
    protected void onPostExecute(UserInfoModel result) {
        onLoginResult(result);
    }

    protected void onLoginResult(UserInfoModel result) {
        super.onPostExecute(result);
        try {
            // A null result throws here; the catch prints it and the finally block still runs.
            switch (result.getFlag()) {
                case 0:
                    DownloadManager.get(activity.currentActivity).put("user_info", result);
                    activity.finish();
                    break;
                case 2:
                    activity.tip(R.string.errcode_error_login_fail);
                    break;
                case 11:
                    activity.tip(R.string.errcode_error_phone_not_existent);
                    break;
                // Every flag other than 0, 2 and 11 shows the generic unknown-error tip.
                default:
                    activity.tip(activity.getString(R.string.errcode_error_unknow));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, exceptions included, so the loading view that the reset task
            // showed is hidden whatever the outcome.
            if (activity.mLoginView != null) {
                if (activity.mLoginView.getVisibility() == View.VISIBLE)
                    activity.mLoginView.setVisibility(View.GONE);
            }
        }
    }
}
