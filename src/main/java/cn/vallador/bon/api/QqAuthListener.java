/*
 * Completion handler for the QQ login result. It reads openid, access_token and expires_in from
 * the JSON result into the owning QqShareHelper and passes them to its Tencent instance. It then
 * creates a UserInfo from the activity and that instance and hands it qqUserInfoListener. Cancel
 * and error do nothing.
 */
package cn.vallador.bon.api;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class QqAuthListener implements IUiListener {
    final QqShareHelper owner;

    QqAuthListener(QqShareHelper p_owner) {
        this.owner = p_owner;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onComplete(Object arg0) {
        try {
            // A missing key throws JSONException, which is printed and ends the chain before any
            // login task starts.
            owner.openId = ((JSONObject) arg0).getString("openid");
            owner.accessToken = ((JSONObject) arg0).getString("access_token");
            owner.expiresIn = ((JSONObject) arg0).getString("expires_in");
            owner.tencentApi.a(owner.openId);
            owner.tencentApi.a(owner.accessToken, owner.expiresIn);
            UserInfo info = new UserInfo(owner.activity, owner.tencentApi.i());
            info.a(owner.qqUserInfoListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(UiError arg0) {

    }
}
