/*
 * Sends a ShareModel, read from the "sharemodel" extra, through WeiboShareHelper and closes once
 * onResponse reports codes 0, 1 or 2, with a success toast only for 0. The share is sent only when
 * the activity is created fresh; a recreated activity instead passes its intent to
 * weiboShareApi.a, as onNewIntent does for later intents. mWBShareActivity keeps the latest
 * instance in a static field.
 */
package cn.vallador.bon.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.vallador.bon.api.WeiboShareHelper;
import cn.vallador.bon.model.ShareModel;

import com.sina.weibo.sdk.api.share.c_2;
import com.sina.weibo.sdk.api.share.h;
import com.sina.weibo.sdk.api.share.v;

/**
 * 新浪微博的分享界面
 */
public class WBShareActivity extends Activity implements h {
    private com.sina.weibo.sdk.api.share.i weiboShareApi;
    public static Activity mWBShareActivity;
    private ShareModel shareModel;
    private WeiboShareHelper shareHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWBShareActivity = this;
        weiboShareApi = v.a(this, "YOUR_WEIBO_APP_KEY"); //注册第三方应用到微博客户端中
        weiboShareApi.d();
        if (savedInstanceState != null) {
            weiboShareApi.a(getIntent(), this);
        }
        shareModel = (ShareModel) getIntent().getSerializableExtra("sharemodel");
        shareHelper = new WeiboShareHelper(this,shareModel);
        if (savedInstanceState == null) {
            shareHelper.sendShare(weiboShareApi);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        weiboShareApi.a(intent, this);
    }

    @Override
    public void onResponse(c_2 baseResponse) {
        // Codes other than 0, 1 and 2 leave the activity open.
        switch (baseResponse.b){
            case 0:
                Toast.makeText(this,"分享成功",Toast.LENGTH_SHORT).show();
                finish();
                break;

            case 1:
                finish();
                break;
            case 2:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen at once and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }
}
