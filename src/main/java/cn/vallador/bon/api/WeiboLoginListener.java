/*
 * Handles the Weibo login callbacks for WeiboShareHelper. The Bundle callback stores an
 * Oauth2AccessToken from the bundle in weiboToken. When weiboToken.a() is true, it saves the token
 * with AccessTokenKeeper and starts the user-info task with uid and token. The exception and
 * no-argument callbacks finish LoginActivity.
 */
package cn.vallador.bon.api;

import android.os.Bundle;

import cn.vallador.bon.ui.LoginActivity;
import cn.vallador.bon.utils.AccessTokenKeeper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import cn.vallador.bon.api.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class WeiboLoginListener implements WeiboAuthListener {
    final WeiboShareHelper owner;

    WeiboLoginListener(WeiboShareHelper p_owner) {
        this.owner = p_owner;
    }

    @Override
    public void a(Bundle bundle) {
        owner.weiboToken = Oauth2AccessToken.a(bundle);
        if (owner.weiboToken.a()) {
            String uid = owner.weiboToken.c();
            String token = owner.weiboToken.d();
            AccessTokenKeeper.writeAccessToken(owner.activity, owner.weiboToken);
            owner.startUserInfoTask(uid, token);
        } else {
            bundle.getString("code", "");
        }
    }

    @Override
    public void a(WeiboException error) {
        LoginActivity.mActivity.finish();
    }

    @Override
    public void a() {
        LoginActivity.mActivity.finish();
    }
}
