/*
 * After injecting the toolbar and WebView, it enables JavaScript, keeps every link inside the same
 * view, copies each page title into the toolbar and loads ApiConstants.BAIDU_URL. Back steps
 * through the page history first and closes the screen only when no history is left.
 */
package cn.vallador.bon.ui;

import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.vallador.bon.R;
import cn.vallador.bon.constant.ApiConstants;
import cn.vallador.bon.ui.base.BaseTitleActivity;

import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;

/**
 * 网页：打开 ApiConstants.BAIDU_URL（点击广告条幅时改为条幅的链接），标题跟随网页标题
 */
public class WebAtivity extends BaseTitleActivity {

    @BindId(R.id.web_toolbar)
    private Toolbar toolbar;
    @BindId(R.id.web_view)
    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_web;
    }

    @Override
    protected void initViews() {
        ViewInject.inject(currentActivity, this);
        toolbar.setNavigationIcon(R.mipmap.ys_next_btn);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接仍在本页打开
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps the link inside this WebView
                // instead of passing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Called as pages report their titles, so the toolbar follows navigation, going
                // back included.
                toolbar.setTitle(title);
            }
        });
        // The address is always this constant; nothing here reads an intent extra for another one.
        webView.loadUrl(ApiConstants.BAIDU_URL);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键先在网页中后退
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }
}
