// Stand-in for the QQ SDK user info call: reports the user info of the account that
// Tencent.setAccount set, for a session that has signed in.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /** getUserInfo */
    public void a(final IUiListener listener) {
        final String info = Tencent.getAccountUserInfo();
        final boolean signedIn = token.accessToken != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!signedIn || info == null) {
                    listener.onError(new UiError(100030, "not signed in", null));
                    return;
                }
                try {
                    listener.onComplete(new JSONObject(info));
                } catch (JSONException e) {
                    listener.onError(new UiError(-4, e.getMessage(), info));
                }
            }
        });
    }
}
