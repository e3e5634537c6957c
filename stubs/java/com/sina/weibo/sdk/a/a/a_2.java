// Stand-in for the Weibo SDK sign-in handler (SsoHandler, obfuscated name a.a.a_2). There is no
// Weibo client: sign-in answers "cancelled" unless a test's own call has set an account with
// setAccount, and then completes with it. The answer arrives on the main thread after the call.
package com.sina.weibo.sdk.a.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.vallador.bon.api.WeiboAuthListener;

import com.sina.weibo.sdk.auth.AuthInfo;

public class a_2 {
    private static Bundle account;

    public a_2(Activity activity, AuthInfo authInfo) {
    }

    /** The Weibo account sign-in grants (uid null: sign-in is cancelled); expiresIn in seconds. */
    public static void setAccount(String uid, String accessToken, String expiresIn) {
        if (uid == null) {
            account = null;
            return;
        }
        Bundle values = new Bundle();
        values.putString("uid", uid);
        values.putString("access_token", accessToken);
        values.putString("expires_in", expiresIn);
        account = values;
    }

    /** authorize */
    public void a(final WeiboAuthListener listener) {
        final Bundle granted = account == null ? null : new Bundle(account);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (granted == null) {
                    listener.a();
                } else {
                    listener.a(granted);
                }
            }
        });
    }

    /** authorizeCallBack: the stand-in opens no Weibo screen, so no result is its own. */
    public void a(int requestCode, int resultCode, Intent data) {
    }
}
