/*
 * Runs a WeChat login off the main thread and then acts on the server's answer. In the background
 * it calls WeixinShare.requestAccessToken, which stores the token response in the static
 * WeixinShare.accessResponse. getOpenId and fetchUserInfo then read that stored response, so they
 * must run after it. The server check runs only if both reads succeed. On the main thread it
 * either finishes both login screens or opens registration. It also hides the login view that the
 * constructor showed.
 */
package cn.vallador.bon.api;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.ui.LoginActivity;
import cn.vallador.bon.ui.RegisterActivity;
import cn.vallador.bon.wxapi.WXEntryActivity;

import net.brivolio.base.util.DownloadManager;

class WechatLoginTask extends AsyncTask<Void, Integer, UserInfoModel> {
    final WeixinShare owner;
    /**
     * Set in the background step and read again in handleLoginResult, which builds the
     * registration intent from them.
     */
    String openId = null;
    String accessToken = null;
    String code = null;

    public WechatLoginTask(WeixinShare owner, String code) {
        this.owner = owner;
        this.code = code;
        // Shows the login view at construction, so it must be created on the main thread while
        // LoginActivity.mActivity is set.
        LoginActivity.mActivity.mLoginView.setVisibility(View.VISIBLE);
    }

    @Override
    protected UserInfoModel doInBackground(Void... params) {
        return loginInBackground(params);
    }

    @Override
    protected void onPostExecute(UserInfoModel result) {
        handleLoginResult(result);
    }

    protected UserInfoModel loginInBackground(Void... params) {
        UserInfoModel userInfo_return = null;
        WeixinShare.requestAccessToken(code);
        openId = WeixinShare.getOpenId();
        // Holds the raw userinfo response body from fetchUserInfo, which is later sent to
        // registration as the "userinfo" extra.
        accessToken = WeixinShare.fetchUserInfo();
        // If either value is missing the server is not asked, and null reaches handleLoginResult,
        // which then only hides the login view.
        if (null != openId && null != accessToken) {
            userInfo_return = ServerApi.verifyBinding("WECHAT", openId, accessToken);
        }
        return userInfo_return;
    }

    protected void handleLoginResult(UserInfoModel result) {
        super.onPostExecute(result);
        if (null != result) {
            try {
                // Flags other than 0 and 20 match no case, so the only effect is the finally block
                // hiding the login view.
                switch (result.getFlag()) {
                    case 0:
                        // Stores the returned user under the key "user_info" before both screens
                        // are closed.
                        DownloadManager.get(owner.activity).put("user_info", result);
                        WXEntryActivity.a.finish();
                        LoginActivity.mActivity.finish();
                        break;
                    case 20:
                        // WeChat account not yet bound: continue in registration to bind it
                        Intent intent = new Intent(owner.activity, RegisterActivity.class);
                        intent.putExtra("userinfo", accessToken);
                        intent.putExtra("type", "WECHAT");
                        intent.putExtra("openid", openId);
                        intent.putExtra("userinfo_register", "binding");
                        owner.activity.startActivity(intent);
                        WXEntryActivity.a.finish();
                        LoginActivity.mActivity.finish();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                LoginActivity.mActivity.finish();
            } finally {
                // Runs on every path for a non-null result, so the view shown in the constructor
                // is always hidden again.
                if (LoginActivity.mActivity.mLoginView.getVisibility() == View.VISIBLE)
                    LoginActivity.mActivity.mLoginView.setVisibility(View.GONE);
            }
        } else if (LoginActivity.mActivity.mLoginView.getVisibility() == View.VISIBLE) {
            LoginActivity.mActivity.mLoginView.setVisibility(View.GONE);
        }
    }
}
