// Stand-in for the Weibo SDK access token (with the obfuscated member names the app calls).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private final String uid;
    private final String token;
    private final long expiresTime;

    public Oauth2AccessToken(String uid, String token, long expiresTime) {
        this.uid = uid;
        this.token = token;
        this.expiresTime = expiresTime;
    }

    /** parseAccessToken: from the uid, access_token and expires_in (seconds) of an answer. */
    public static Oauth2AccessToken a(Bundle bundle) {
        long expiresIn = 0;
        try {
            expiresIn = Long.parseLong(bundle.getString("expires_in", "0"));
        } catch (NumberFormatException e) {
            expiresIn = 0;
        }
        return new Oauth2AccessToken(bundle.getString("uid", ""),
                bundle.getString("access_token", ""),
                expiresIn == 0 ? 0 : System.currentTimeMillis() + expiresIn * 1000);
    }

    /** isSessionValid */
    public boolean a() {
        return !TextUtils.isEmpty(token) && expiresTime != 0
                && System.currentTimeMillis() < expiresTime;
    }

    /** getUid */
    public String c() {
        return uid;
    }

    /** getToken */
    public String d() {
        return token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}
