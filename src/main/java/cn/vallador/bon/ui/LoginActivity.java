/*
 * Presents a phone-and-password login screen with WeChat, QQ and Weibo sign-in buttons. initViews
 * binds the views, stores this instance in the static mActivity, and then initData creates the SDK
 * handles and wires every listener. A password login checks both fields, shows the loading view
 * and runs one LoginTask at a time; its result either saves the user info through DownloadManager
 * and closes the screen, or shows a tip. The static mWBorWXorQQ records which third-party flow was
 * started, so onActivityResult can pass the returned result to the Weibo or QQ handler, and
 * onDestroy cancels the task and any pending callbacks.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.analytics.EventTracker;
import cn.vallador.bon.api.QqShareHelper;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.api.WeiboShareHelper;
import cn.vallador.bon.api.WeixinShare;
import cn.vallador.bon.constant.ApiConstants;
import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.utils.SmileUtils;

import com.sina.weibo.sdk.a.a_2;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.c_2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.brivolio.base.util.DownloadManager;
import net.brivolio.base.util.StringUtils;
import net.brivolio.base.util.TaskUtils;
import net.brivolio.base.util.log.Logger;
import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;

/**
 * 此界面是登录界面,分别处理用户名和密码,以及处理与服务器交互等功能
 */
public class LoginActivity extends BaseTitleActivity implements
        OnClickListener {

    private IWXAPI wxApi;// 授权
    private WeixinShare thirdPartyHelper;// 第三方分享
    private c_2 tencentAuth;// QQ授权
    private a_2 weiboAuth;// 微博授权
    private com.sina.weibo.sdk.a.a.a_2 weiboSsoAuth;// 微博应用内授权
    private QqShareHelper qqAuthListener;// QQ授权回调
    private WeiboShareHelper weiboAuthListener;// 微博授权回调

    /**
     * Set in initViews and passed as the activity to the QQ login call in onClick.
     */
    public static LoginActivity mActivity = null;
    // 第三方登录方式: 1 微博, 2 微信, 3 QQ
    public static int mWBorWXorQQ = 0;

    @BindId(R.id.toolbar)
    private Toolbar toolbar;

    // 登录按钮
    @BindId(R.id.button_login)
    private TextView loginButton;

    @BindId(R.id.phone)
    EditText phoneEdit;

    @BindId(R.id.password)
    EditText passwordEdit;

    @BindId(R.id.bt_forget_pwd)
    private LinearLayout forgetPwdLayout;

    @BindId(R.id.bt_register)
    private LinearLayout registerLayout;
    /**
     * Loading indicator: made visible just before login starts, and hidden in the finally block of
     * onLoginResult whatever the outcome.
     */
    @BindId(R.id.data_loading)
    public View mLoginView;
    @BindId(R.id.action_weixin)
    private ImageView wechatIcon;

    @BindId(R.id.action_qq)
    private ImageView qqIcon;

    @BindId(R.id.action_weibo)
    private ImageView weiboIcon;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        // Injection has to come before initData, because initData and onClickEvent use the @BindId
        // fields, and these are null until they are injected.
        ViewInject.inject(currentActivity, this);
        mActivity = this;
        initData();
    }

    /*
     * 初始化数据
     */
    private void initData() {
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setTitle(getString(R.string.login));
        setSupportActionBar(toolbar);
        // Gives the phone field a numeric keyboard.
        phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // wxApi is used only in the WeChat branch of onClick, to check that the app is installed
        // and to send the auth request.
        wxApi = WXAPIFactory.createWXAPI(currentActivity, "YOUR_WECHAT_APP_ID", false);
        // Only weiboAuth is built here; the Weibo SSO handler is built from it later, on the first
        // Weibo tap.
        weiboAuth = new a_2(currentActivity, "YOUR_WEIBO_APP_KEY", "http://sns.whalecloud.com",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        onClickEvent();
    }

    public void onClickEvent() {
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the soft keyboard before finishing, so it does not stay open over the
                // previous screen.
                SmileUtils.closeSoftKeyboard(currentActivity);
                finish();
            }
        });
        loginButton.setOnClickListener(loginClickListener);
        registerLayout.setOnClickListener(registerClickListener);
        forgetPwdLayout.setOnClickListener(forgetPwdClickListener);
        // Checks the phone field's text when that field loses focus.
        phoneEdit.setOnFocusChangeListener(phoneFocusListener);
        wechatIcon.setOnClickListener(this);
        qqIcon.setOnClickListener(this);
        weiboIcon.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only codes 1 (Weibo) and 3 (QQ) have a case here. Code 2 (WeChat), the initial 0 and any
        // other value forward nothing.
        switch (mWBorWXorQQ) {
            case 1: // 微博
                // weiboSsoAuth is assigned only in the Weibo branch of onClick, the same branch
                // that sets the code to 1.
                weiboSsoAuth.a(requestCode, resultCode, data);
                break;

            case 3: // QQ
                qqAuthListener.onQqActivityResult(requestCode, resultCode, data);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_weixin:
                // Every third-party branch sets ApiConstants.STATE_DEFAULT to 2 (the register
                // button sets 1) and records its provider code before the flow starts.
                ApiConstants.STATE_DEFAULT = 2;
                mWBorWXorQQ = 2;
                // Without the WeChat app nothing is sent; the user sees an install tip instead.
                if (wxApi.isWXAppInstalled()) {
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "ieltsbon";
                    wxApi.sendReq(req);
                } else {
                    tip(getString(R.string.please_install_weixin));
                }
                break;
            case R.id.action_qq:
                ApiConstants.STATE_DEFAULT = 2;
                mWBorWXorQQ = 3;
                // A handle from an earlier tap gets a(Context) before both tencentAuth and
                // qqAuthListener are replaced by new instances.
                if (tencentAuth != null) {
                    tencentAuth.a((Context) currentActivity);
                }
                tencentAuth = c_2.a("YOUR_QQ_APP_ID", getApplicationContext());
                qqAuthListener = new QqShareHelper(currentActivity, tencentAuth);
                // The login call is made only when c() returns false; when it returns true, this
                // tap does nothing more.
                if (!tencentAuth.c()) {
                    tencentAuth.a(mActivity, "all", qqAuthListener.qqShareListener);
                }
                break;
            case R.id.action_weibo:
                ApiConstants.STATE_DEFAULT = 2;
                mWBorWXorQQ = 1;
                // The SSO handler is created once and then reused. If weiboAuth were null it would
                // stay null, and the else branch below only logs.
                if (weiboSsoAuth == null) {
                    if (weiboAuth != null) {
                        weiboSsoAuth = new com.sina.weibo.sdk.a.a.a_2(currentActivity, weiboAuth);
                    }
                }

                if (weiboSsoAuth != null) {
                    // A new helper is made on each tap and kept in the field, so that onDestroy
                    // can call cancelLogin on the latest one.
                    weiboAuthListener = new WeiboShareHelper(currentActivity, null);
                    weiboSsoAuth.a(weiboAuthListener.authListener);
                } else {
                    Logger.log("WEIBO", "Please setWeiboAuthInfo(...) for first");
                }
                break;
        }
    }

    /**
     * 隐藏软键盘
     */
    public void collapseSoftInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the login button's window token to hide the keyboard; flag 0 gives no extra hide
        // conditions.
        imm.hideSoftInputFromWindow(loginButton.getWindowToken(),
                0); // 隐藏键盘
    }

    // 点击登陆按钮时发生的事情
    OnClickListener loginClickListener = new OnClickListener() {
        public void onClick(View v) {
            try {
                // getConnectedType returning -1 is taken to mean no connection, and only the
                // network tip is shown.
                if (NetworkState.getConnectedType(currentActivity) != -1) {
                    String nmuber = phoneEdit.getText().toString();
                    String password = passwordEdit.getText().toString();
                    // At most one tip appears. When both fields are empty only account_empty is
                    // shown, and the password tip appears only once a phone number is present.
                    if (StringUtils.isEmpty(nmuber)) {
                        tip(getString(R.string.account_empty));
                    } else if (StringUtils.isEmpty(password)) {
                        tip(getString(R.string.password_empty));
                    }

                    // Checked again separately so that login runs only when both fields are
                    // non-empty. The phone format is not checked here, only in the focus listener.
                    if (!StringUtils.isEmpty(nmuber) && !StringUtils.isEmpty(password)) {
                        collapseSoftInputMethod();
                        mLoginView.setVisibility(View.VISIBLE);
                        login(nmuber, password);
                    }

                } else {// 无网络连接
                    tip(getString(R.string.network_anomalies));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    // 点击立即注册时发生的事情,跳转到注册界面
    OnClickListener registerClickListener = new OnClickListener() {
        public void onClick(View v) {
            EventTracker.getInstance(currentActivity).onRegisterClick();
            // Sets STATE_DEFAULT to 1 and passes the register extra before opening
            // RegisterActivity. finish() removes the login screen, so Back from register does not
            // return here.
            ApiConstants.STATE_DEFAULT = 1;
            Intent intent = new Intent(currentActivity, RegisterActivity.class);
            intent.putExtra("userinfo_register", "info_register");
            startActivity(intent);
            finish();

        }
    };

    // 单击忘记密码时发生的事情，跳转到忘记密码界面
    OnClickListener forgetPwdClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Like register, this opens the next screen and finishes this one.
            Intent intent = new Intent(currentActivity, FindPwdActivity.class);
            intent.putExtra("re_password", "findword");
            startActivity(intent);
            finish();
        }
    };

    OnFocusChangeListener phoneFocusListener = new OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            String mobile = phoneEdit.getText().toString();
            // Checked when the phone field loses focus. An empty phone field also fails the
            // match, so the tip appears then too.
            if (!hasFocus && !isMobileNum(mobile)) {
                tip(R.string.phone_error);
            }
        }
    };

    /**
     * Accepts exactly 11 digits: 13x, 15x (except 154), 17x or 18x, followed by 8 more digits. For
     * example 13812345678 matches, while 15412345678, 14012345678 and a 10-digit 1381234567 do
     * not. The pattern is compiled again on every call.
     */
    public boolean isMobileNum(String mobiles) {
        Pattern p = Pattern
                .compile("^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    private LoginTask loginTask;

    /**
     * 登录到服务器
     *
     * @param username 用户名
     * @param password 密码
     */
    final void login(String username, String password) {
        // Only one login can run at a time; taps while a task is running are ignored, although the
        // tap handler has already shown the loading view.
        if (!TaskUtils.isRunning(loginTask)) {
            loginTask = new LoginTask(username, password);
            TaskUtils.execute(loginTask);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key code, so every key-down event is consumed here, not only
        // Back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return true;
    }

    /**
     * 登录到服务器
     */
    class LoginTask extends AsyncTask<Void, Void, UserInfoModel> {

        private String userName;
        private String password;

        LoginTask(String userName, String password) {
            this.userName = userName;
            this.password = password;
        }

        @Override
        protected UserInfoModel doInBackground(Void... params) {
            // Runs on the background thread. After the server call it sleeps 1000 ms, so the
            // result, which may be null, reaches onPostExecute at least one second later.
            UserInfoModel userInfoModel = ServerApi.login(userName, password);
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return userInfoModel;

        }

        @Override
        protected void onPostExecute(UserInfoModel userinfo) {
            onLoginResult(userinfo);
        }

        /**
         * 请求服务器登录
         *
         * @param userinfo 包含用户登录信息
         */
        protected void onLoginResult(UserInfoModel userinfo) {
            // Flag 0 saves the model under "user_info" and its language under "word_show", then
            // closes the screen. Flags 2 and 11 show specific tips, and any other flag shows the
            // network tip. A null result shows no tip at all.
            super.onPostExecute(userinfo);
            try {
                if (userinfo != null) {
                    switch (userinfo.getFlag()) {
                        case 0:
                            DownloadManager.get(currentActivity).put("user_info", userinfo);
                            DownloadManager.get(currentActivity).put("word_show", userinfo.getLanguage());
                            SmileUtils.closeSoftKeyboard(currentActivity);
                            finish();
                            break;
                        case 2:
                            tip(R.string.invalid_username_or_password);
                            break;
                        case 11:
                            tip(R.string.account_locking);
                            break;

                        default:
                            tip(getString(R.string.network_anomalies));
                            break;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs after success, error tips, a null result or an exception, so the loading
                // view never stays visible once the task has finished.
                if (mLoginView != null && mLoginView.getVisibility() == View.VISIBLE) {
                    mLoginView.setVisibility(View.GONE);

                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a login still in progress, then stops any pending QQ or Weibo callbacks whose
        // helpers were created.
        if (TaskUtils.isRunning(loginTask)) {
            TaskUtils.cancel(loginTask);
        }
        if (qqAuthListener != null) {
            qqAuthListener.cancelPending();
        }
        if (weiboAuthListener != null) {
            weiboAuthListener.cancelLogin();
        }
    }

}
