/*
 * Callback passed by WeiboShareHelper.sendShare. The Bundle callback builds an Oauth2AccessToken
 * from the bundle and saves it with AccessTokenKeeper, where later sendShare calls read it. The
 * other two callbacks do nothing.
 */
package cn.vallador.bon.api;

import android.os.Bundle;

import cn.vallador.bon.utils.AccessTokenKeeper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import cn.vallador.bon.api.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class WeiboShareListener implements WeiboAuthListener {
    final WeiboShareHelper owner;

    WeiboShareListener(WeiboShareHelper p_owner) {
        this.owner = p_owner;
    }

    @Override
    public void a() {

    }

    @Override
    public void a(WeiboException error) {
    }

    @Override
    public void a(Bundle bundle) {
        Oauth2AccessToken newToken = Oauth2AccessToken.a(bundle);
        AccessTokenKeeper.writeAccessToken(owner.activity, newToken);
    }
}
