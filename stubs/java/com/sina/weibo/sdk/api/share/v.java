// Stand-in for the Weibo SDK share factory (obfuscated name v). There is no Weibo client: a share
// request reports done (c_2.b == 0) to the sending activity when it is a response handler (h), on
// the main thread after the call, so no response ever comes back through an intent.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.vallador.bon.api.WeiboAuthListener;

import com.sina.weibo.sdk.auth.AuthInfo;

public class v {
    /** createWeiboAPI */
    public static i a(Context context, String appKey) {
        return new i() {
            @Override
            public boolean d() {
                return true;
            }

            @Override
            public boolean a(Intent intent, h handler) {
                return false;
            }

            @Override
            public boolean a(final Activity activity, SendMultiMessageToWeiboRequest request,
                    AuthInfo authInfo, String token, WeiboAuthListener listener) {
                if (activity instanceof h) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ((h) activity).onResponse(new c_2(0));
                        }
                    });
                }
                return true;
            }
        };
    }
}
