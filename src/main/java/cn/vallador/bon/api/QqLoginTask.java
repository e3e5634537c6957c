/*
 * Checks on a worker thread whether an account of the given login type is bound to a server user,
 * then routes the user by the answer. doInBackground calls ServerApi.verifyBinding with the login
 * type, openid and user info text. On flag 0, onPostExecute stores the returned user under
 * "user_info". On flag 20, it opens RegisterActivity with the same three values and a "binding"
 * marker. Both cases finish LoginActivity.
 */
package cn.vallador.bon.api;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.ui.LoginActivity;
import cn.vallador.bon.ui.RegisterActivity;

import net.brivolio.base.util.DownloadManager;

class QqLoginTask extends AsyncTask<Void, Void, UserInfoModel> {
    final QqShareHelper owner;
    String loginType = null;
    String openId = null;
    String userInfo = null;

    public QqLoginTask(QqShareHelper portal, String loginType, String openId,
                       String userInfo) {
        this.owner = portal;
        this.loginType = loginType;
        this.openId = openId;
        this.userInfo = userInfo;
        // Shows LoginActivity's loading view, so the task must be created on the UI thread;
        // onPostExecute hides it again.
        LoginActivity.mActivity.mLoginView.setVisibility(View.VISIBLE);
    }

    protected UserInfoModel requestLogin(Void... params) {
        return ServerApi.verifyBinding(loginType, openId, userInfo);
    }

    @Override
    protected void onPostExecute(UserInfoModel userInfoModel) {
        super.onPostExecute(userInfoModel);

        try {
            if (userInfoModel != null) {
                // Flags other than 0 and 20, and a null result, store nothing and leave
                // LoginActivity open; only the loading view is hidden.
                switch (userInfoModel.getFlag()) {
                    case 0:
                        DownloadManager.get(owner.activity).put("user_info", userInfoModel);
                        LoginActivity.mActivity.finish();
                        break;
                    case 20:
                        Intent in = new Intent(owner.activity, RegisterActivity.class);
                        in.putExtra("userinfo", userInfo);
                        in.putExtra("type", loginType);
                        in.putExtra("openid", openId);
                        in.putExtra("userinfo_register", "binding");
                        owner.activity.startActivity(in);
                        LoginActivity.mActivity.finish();
                        break;
                }
            }
        } catch (Exception e) {
            // A failure while storing or launching still closes LoginActivity.
            e.printStackTrace();
            LoginActivity.mActivity.finish();
        } finally {
            if (LoginActivity.mActivity.mLoginView.getVisibility() == View.VISIBLE) {
                LoginActivity.mActivity.mLoginView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected UserInfoModel doInBackground(Void... params) {
        return requestLogin(params);
    }
}
