// Stand-in for the WeChat SDK factory. There is no WeChat client: as WeChat does, sendReq answers
// by starting the app's <package>.wxapi.WXEntryActivity, whose handleIntent call then hands the
// response to it. Sign-in answers "cancelled" unless a test's own call has set an authorization
// code with setAuthCode; share requests report done.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
    private static final String EXTRA_TYPE = "wx.type";
    private static final String EXTRA_ERR_CODE = "wx.errCode";
    private static final String EXTRA_TRANSACTION = "wx.transaction";
    private static final String EXTRA_CODE = "wx.code";
    private static final String EXTRA_STATE = "wx.state";

    private static String authCode;

    /** The code that sign-in grants (null: sign-in is cancelled). */
    public static void setAuthCode(String code) {
        authCode = code;
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                // Always true here, where WeChat's own API checks whether the client is installed.
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                String packageName = context.getPackageName();
                Intent intent = new Intent();
                intent.setClassName(packageName, packageName + ".wxapi.WXEntryActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(EXTRA_TYPE, req.getType());
                intent.putExtra(EXTRA_TRANSACTION, req.transaction);
                if (req instanceof SendAuth.Req) {
                    intent.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
                    if (authCode == null) {
                        intent.putExtra(EXTRA_ERR_CODE, BaseResp.ERR_USER_CANCEL);
                    } else {
                        intent.putExtra(EXTRA_ERR_CODE, BaseResp.ERR_OK);
                        intent.putExtra(EXTRA_CODE, authCode);
                    }
                } else {
                    intent.putExtra(EXTRA_ERR_CODE, BaseResp.ERR_OK);
                }
                try {
                    context.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                // Only intents built by this stub's sendReq are understood; any other intent gives
                // false.
                if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
                    return false;
                }
                BaseResp resp;
                if (intent.getIntExtra(EXTRA_TYPE, 0) == SendAuth.TYPE) {
                    SendAuth.Resp authResp = new SendAuth.Resp();
                    authResp.code = intent.getStringExtra(EXTRA_CODE);
                    authResp.state = intent.getStringExtra(EXTRA_STATE);
                    resp = authResp;
                } else {
                    resp = new SendMessageToWX.Resp();
                }
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ERR_OK);
                resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                // Every understood intent is handed on as a response; onReq is never called here,
                // unlike WeChat, which also passes requests.
                handler.onResp(resp);
                return true;
            }
        };
    }
}
