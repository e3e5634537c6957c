// Stand-in for the QQ SDK entry point (Tencent, with the obfuscated member names the app calls).
// There is no QQ client: sign-in answers "cancelled" unless a test's own call has set an account
// with setAccount, and then completes with that account; share calls report done. Callbacks
// arrive on the main thread, after the call returns, as they do from the QQ client.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private static JSONObject account;
    private static String accountUserInfo;

    private final QQToken token = new QQToken();

    protected Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /**
     * Sets the QQ account that sign-in grants (null: sign-in is cancelled). userInfoJson is what
     * UserInfo then reports for it.
     */
    public static void setAccount(String openId, String accessToken, String expiresIn,
            String userInfoJson) {
        if (openId == null) {
            account = null;
            accountUserInfo = null;
            return;
        }
        try {
            account = new JSONObject().put("openid", openId).put("access_token", accessToken)
                    .put("expires_in", expiresIn);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        accountUserInfo = userInfoJson;
    }

    /** The user info of the account set by setAccount, or null. */
    public static String getAccountUserInfo() {
        return accountUserInfo;
    }

    /** login */
    public int a(Activity activity, String scope, final IUiListener listener) {
        final JSONObject granted = account;
        post(new Runnable() {
            @Override
            public void run() {
                if (granted == null) {
                    listener.onCancel();
                } else {
                    // Unlike the QQ SDK, sign-in leaves the token empty; only setOpenId and
                    // setAccessToken fill it.
                    listener.onComplete(granted);
                }
            }
        });
        return 0;
    }

    /** logout */
    public void a(Context context) {
        token.openId = null;
        token.accessToken = null;
        token.expiresIn = null;
    }

    /** isSessionValid */
    public boolean c() {
        // Expiry is not checked here; the QQ SDK treats an expired token as invalid too.
        return token.accessToken != null;
    }

    /** setOpenId */
    public void a(String openId) {
        token.openId = openId;
    }

    /** setAccessToken */
    public void a(String accessToken, String expiresIn) {
        token.accessToken = accessToken;
        token.expiresIn = expiresIn;
    }

    /** getQQToken */
    public QQToken i() {
        return token;
    }

    /** shareToQQ */
    public void e(Activity activity, Bundle params, IUiListener listener) {
        reportDone(listener);
    }

    /** shareToQzone */
    public void f(Activity activity, Bundle params, IUiListener listener) {
        reportDone(listener);
    }

    /** releaseResource */
    public void b() {
    }

    /**
     * onActivityResultData: the stand-in opens no QQ screen, so no result is ever its own.
     */
    public static boolean a(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private static void reportDone(final IUiListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(new JSONObject());
            }
        });
    }

    static void post(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }
}
