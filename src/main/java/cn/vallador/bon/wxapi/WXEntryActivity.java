/*
 * Receives the WeChat SDK's callbacks for authorization and sharing. onCreate and onNewIntent hand
 * the intent to handleIntent, which calls back onReq or onResp. A successful auth response, while
 * LoginActivity.mActivity is set, starts login with the returned code and keeps this activity
 * open. Any other auth result, and any request, just finishes. A non-auth response first resets
 * WeixinShare.sharing to 0.
 */
package cn.vallador.bon.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.vallador.bon.api.WeixinShare;
import cn.vallador.bon.ui.LoginActivity;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信回调界面: 微信授权登录和分享的结果都回到这里。
 * 授权成功 (errCode 0) 时用返回的 code 开始微信登录 (WeixinShare.startWechatLogin -> WechatLoginTask),
 * 这个界面留到登录任务结束, 由它关闭 (a); 其他结果直接关闭。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /** 当前的回调界面, WechatLoginTask 登录结束后关闭它 */
    public static Activity a;

    private IWXAPI api;
    private WeixinShare weixinShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before handleIntent runs, so the login started from onResp can already reach this
        // instance.
        a = this;
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the latest intent when the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            // 只有登录界面还在时才继续登录, 登录任务要用它显示加载中
            if (resp.errCode == BaseResp.ERR_OK && LoginActivity.mActivity != null) {
                weixinShare = new WeixinShare(this);
                weixinShare.startWechatLogin(((SendAuth.Resp) resp).code);
                return;
            }
        } else {
            // 分享结束
            WeixinShare.sharing = 0;
        }
        finish();
    }
}
