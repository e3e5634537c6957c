// Stand-in for the Weibo SDK share API.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

import cn.vallador.bon.api.WeiboAuthListener;

import com.sina.weibo.sdk.auth.AuthInfo;

public interface IWeiboShareAPI {
    /** sendRequest */
    boolean a(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo,
            String token, WeiboAuthListener listener);
}
