/*
 * Middle step of the Weibo login chain. doInBackground fetches the user JSON through
 * fetchWeiboUser for the stored uid and token, and onPostExecute passes uid and JSON to
 * startLoginTask. A null result, from a failed request or an exception, ends the chain with
 * LoginActivity still open.
 */
package cn.vallador.bon.api;

import android.os.AsyncTask;

class WeiboUserInfoTask extends AsyncTask<Void, Void, String> {
    final WeiboShareHelper owner;
    String userId = null;
    String accessToken = null;

    public WeiboUserInfoTask(WeiboShareHelper portal, String userId, String accessToken) {
        this.owner = portal;
        this.userId = userId;
        this.accessToken = accessToken;
    }

    protected String fetchUserInfo(Void... params) {
        String result;
        try {
            result = WeiboShareHelper.fetchWeiboUser(userId, accessToken);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    @Override
    protected void onPostExecute(String userJson) {
        super.onPostExecute(userJson);
        if (userJson != null) {
            try {
                owner.startLoginTask(userId, userJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return fetchUserInfo(params);
    }
}
