/*
 * Finishes sign-up for the phone number passed in the launching intent under "telkey". The toolbar
 * menu action checks the typed nickname and password, runs RegisterUserTask, and on success chains
 * into LoginTask with the same phone key and password. A successful login stores the returned
 * UserInfoModel under "user_info" through DownloadManager and closes the screen; other result
 * flags show a tip. Each task field keeps the last task, so a second tap while one is running is
 * ignored. The navigation button and the back key both open MyinfoLoginActivity and finish this
 * screen.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ArticleApi;
import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.stats.ActivityHelper;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.utils.SmileUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.brivolio.base.inject.ViewInjector;
import net.brivolio.base.inject.annotation.ViewInject;
import net.brivolio.util.AsyncTaskUtils;
import net.brivolio.base.util.DownloadManager;
import net.brivolio.base.util.StringUtils;

/**
 * 补充信息
 */
public class MyInfoFinishRegisterActivity extends BaseTitleActivity {
    @ViewInject(R.id.toolbar_actionbar_finish_register)
    private Toolbar toolbar;
    @ViewInject(R.id.fm_myinfo_resiterfinish_niname)
    EditText nicknameField;
    @ViewInject(R.id.fm_myinfo_resiterfinish_password)
    EditText passwordField;

    /**
     * Kept so startRegister can skip a new request while this one runs, and so onDestroy can
     * cancel it.
     */
    private RegisterUserTask registerTask;
    /**
     * Kept so startLogin can tell whether a login is still in flight.
     */
    private LoginTask loginTask;

    /**
     * 异步获取登陆结果
     */
    private class LoginTask extends AsyncTask<Void, Void, UserInfoModel> {
        private String username;
        private String password;

        LoginTask(String username, String password) {
            this.username = username;
            this.password = password;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected UserInfoModel doInBackground(Void... params) {
            // Runs off the main thread; onPostExecute reads the flag of the returned model.
            return ArticleApi.login(username, password);
        }

        @Override
        protected void onPostExecute(UserInfoModel result) {
            super.onPostExecute(result);
            // The try also covers a null result and errors from saving it; either is only printed,
            // and the screen stays open.
            try {
                // Flag 0 is success, 2 and 11 each map to their own tip, and any other flag shows
                // a generic message.
                switch (result.getFlag()) {
                    case 0:
                        // The user record is saved before finish(), so the screen closes only
                        // after the login is stored.
                        DownloadManager.getInstance(activity).putObject("user_info", result);
                        finish();
                        break;
                    case 2:
                        tip(R.string.app_input_namepwd);
                        break;
                    case 11:
                        tip(R.string.user_register_null);
                        break;
                    default:
                        tip("\u7cfb\u7edf\u7f51\u7edc\u539f\u56e0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据用户名和密码进行登录
     *
     * @param username 用户名
     * @param password 密码
     */
    private void startLogin(String username, String password) {
        // If a login is already running, this call is dropped, not queued.
        if (!AsyncTaskUtils.isRunning(loginTask)) {
            loginTask = new LoginTask(username, password);
            AsyncTaskUtils.execute(loginTask);
        }
    }

    /**
     * 异步获取注册结果
     */
    private class RegisterUserTask extends AsyncTask<Void, Void, UserInfoModel> {
        private String username;
        private String password;
        private String nickname;

        RegisterUserTask(String username, String password, String nickname) {
            this.username = username;
            this.password = password;
            this.nickname = nickname;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected UserInfoModel doInBackground(Void... params) {
            // username here is the phone key from the intent, not the nickname.
            return ArticleApi.register(username, password, nickname);
        }

        @Override
        protected void onPostExecute(UserInfoModel result) {
            super.onPostExecute(result);
            // Flag 0 logs in at once with the same phone key and password and records the sign-up
            // through ActivityHelper; 17 and 9 show tips; any other flag is silent and leaves the
            // form as typed.
            switch (result.getFlag()) {
                case 0:
                    startLogin(username, password);
                    ActivityHelper.getInstance(activity).onRegisterSuccess();
                    break;
                case 17:
                    tip(getString(R.string.user_register_nickname));
                    break;
                case 9:
                    tip(getString(R.string.verification_code_error));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 根据用户名和密码，昵称进行注册
     *
     * @param username  用户名
     * @param password  密码
     * @param nicknames 昵称
     */
    private void startRegister(String username, String password, String nicknames) {
        // A second tap while a registration is running is ignored, so the same account is not
        // submitted twice.
        if (!AsyncTaskUtils.isRunning(registerTask)) {
            registerTask = new RegisterUserTask(username, password, nicknames);
            AsyncTaskUtils.execute(registerTask);
        }
    }

    /**
     * 昵称长度验证
     *
     * @param str 需要验证的昵称
     * @return 真, 符合规则
     */
    static boolean checkNickname(String str) {
        // Each character is weighed. A character in the CJK ideograph range counts 2, an ASCII
        // letter or digit counts 1, and anything else counts 0; the weighted total must lie
        // between 3 and 14. For example "张三ab" gives 2*2+2 = 6 and passes, "ab" gives 2 and fails,
        // and "a_b" also gives 2 because the underscore adds nothing.
        Pattern p1 = Pattern.compile("[\u4e00-\u9fa5]");
        Pattern p2 = Pattern.compile("[a-z0-9A-Z]");
        int chineseCount = 0;
        int letterCount = 0;
        for (int i = 0; i < str.length(); i++) {
            if ((Pattern.matches(p1.toString(), (str.substring(i, i + 1))))) {
                chineseCount += 1;
                continue;
            }
            if (Pattern.matches(p2.toString(), (str.substring(i, i + 1)))) {
                letterCount += 1;
            }
        }
        // 汉字按两个字符计算
        int length = chineseCount * 2 + letterCount;
        // Both bounds are inclusive: seven ideographs (14) pass, eight (16) fail.
        return length >= 3 && length <= 14;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_myinfo_finish;
    }

    @Override
    protected void initViews() {
        // Fields marked @ViewInject are null until this runs, so it must come before the toolbar
        // calls below.
        ViewInjector.inject(activity, this);
        toolbar.setNavigationIcon(R.mipmap.ys_next_btn);
        toolbar.setTitle(getString(R.string.regsiter_name));
        SmileUtils.openSoftKeyboard(nicknameField);
        setSupportActionBar(toolbar);
        // Menu taps go to menuListener, which holds the submit logic.
        toolbar.setOnMenuItemClickListener(menuListener);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving by the navigation button goes back to the login screen rather than just
                // popping this activity.
                Intent t = new Intent(activity, MyinfoLoginActivity.class);
                startActivity(t);
                finish();
            }
        });
    }

    private Toolbar.OnMenuItemClickListener menuListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            try {
                String nickName = nicknameField.getText().toString();
                String password = passwordField.getText().toString();
                // The phone key comes from the launching intent. If it is empty, the tap does
                // nothing and shows no tip. If the intent has no extras, the exception this raises
                // is caught below.
                String phoneNumkey = getIntent().getExtras().getString("telkey");
                if (!StringUtils.isEmpty(phoneNumkey)) {
                    if (StringUtils.isEmpty(nickName)) {
                        tip(getString(R.string.app_usenick_empty));
                    } else if (!checkNickname(nickName)) {
                        tip(getString(R.string.user_nickname_remarkone));
                    } else {
                        if (StringUtils.isEmpty(password)) {
                            tip(getString(R.string.app_password_right));
                        } else if (!isPasswordNum(password)) {
                            int passwordSize = password.length();
                            if (passwordSize < 6) {
                                tip(getString(R.string.user_pwd_remarkone));
                            } else if (passwordSize > 16) {
                                tip(getString(R.string.user_pwd_remarktwo));
                            } else {
                                tip(getString(R.string.register_pasword_rue_str));
                            }
                        } else {
                            // Nickname and password both passed; the phone key is sent as the
                            // account name.
                            startRegister(phoneNumkey, password, nickName);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The click counts as handled whether or not validation passed.
            return true;
        }
    };

    /**
     * 密码长度验证  含有数字以及字母
     *
     * @param password 验证密码
     * @return 真, 符合规则
     */
    public boolean isPasswordNum(String password) {
        // Accepts 6 to 16 characters, each an ASCII letter or digit. A password of only digits or
        // only letters also passes, for example "123456".
        Pattern p = Pattern.compile("^[0-9A-Za-z]{6,16}$");
        Matcher m = p.matcher(password);
        return m.matches();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items from this menu reach menuListener when tapped.
        getMenuInflater().inflate(R.menu.menu_finish, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling a pending registration means its onPostExecute does not run, so no login is
        // started for a destroyed screen.
        if (AsyncTaskUtils.isRunning(registerTask)) AsyncTaskUtils.cancel(registerTask);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With at most one fragment on the back stack, back leaves sign-up for the login
            // screen.
            int stackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
            if (stackEntryCount <= 1) {
                Intent t = new Intent(activity, MyinfoLoginActivity.class);
                startActivity(t);
                finish();
            }
        }
        return true;
    }

    @Override
    protected void onResume() {
        // Raises the keyboard on the nickname field each time the screen returns to the
        // foreground.
        SmileUtils.openSoftKeyboard(nicknameField);
        super.onResume();
    }
}
