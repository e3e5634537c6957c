/*
 * Checks on a worker thread whether a Weibo account is bound to a server user, then routes the
 * user by the answer. doInBackground calls ServerApi.verifyBinding with type "MICROBLOG". On flag
 * 0, onPostExecute stores the returned user under "user_info". On flag 20, it opens
 * RegisterActivity with the type, uid, user JSON and a "binding" marker. Both cases finish
 * LoginActivity.
 */
package cn.vallador.bon.api;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.ui.LoginActivity;
import cn.vallador.bon.ui.RegisterActivity;

import net.brivolio.base.util.DownloadManager;

class WeiboLoginTask extends AsyncTask<Void, Void, UserInfoModel> {
    final WeiboShareHelper owner;
    String openId = null;
    String accessToken = null;

    /**
     * From WeiboUserInfoTask this receives the Weibo uid as openId and the user JSON in
     * accessToken. Both go to verifyBinding and the registration intent. Shows the loading view, so it must be created
     * on the UI thread.
     */
    public WeiboLoginTask(WeiboShareHelper portal, String openId, String accessToken) {
        this.owner = portal;
        this.openId = openId;
        this.accessToken = accessToken;
        LoginActivity.mActivity.mLoginView.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on the worker thread through doInBackground, so it must not touch views.
     */
    protected UserInfoModel loginRequest(Void... params) {
        return ServerApi.verifyBinding("MICROBLOG", openId, accessToken);
    }

    @Override
    protected void onPostExecute(UserInfoModel userInfoModel) {
        super.onPostExecute(userInfoModel);

        try {
            if (userInfoModel != null) {
                // Any other flag, or a null result, stores nothing and leaves LoginActivity open;
                // only the loading view is hidden.
                switch (userInfoModel.getFlag()) {
                    case 0:
                        DownloadManager.get(owner.activity).put("user_info", userInfoModel);
                        LoginActivity.mActivity.finish();
                        break;
                    case 20:
                        Intent intent = new Intent(owner.activity, RegisterActivity.class);
                        intent.putExtra("userinfo", accessToken);
                        intent.putExtra("type", "MICROBLOG");
                        intent.putExtra("openid", openId);
                        intent.putExtra("userinfo_register", "binding");
                        owner.activity.startActivity(intent);
                        LoginActivity.mActivity.finish();
                        break;
                }
            }
        } catch (Exception e) {
            // A failure while storing or launching still closes LoginActivity.
            e.printStackTrace();
            LoginActivity.mActivity.finish();
        } finally {
            // Runs on every path through onPostExecute, hiding the view the constructor showed.
            if (LoginActivity.mActivity.mLoginView.getVisibility() == View.VISIBLE) {
                LoginActivity.mActivity.mLoginView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected UserInfoModel doInBackground(Void... params) {
        return loginRequest(params);
    }
}
