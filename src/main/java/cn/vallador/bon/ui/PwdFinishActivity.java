/*
 * Password-reset screen where the user types a new password twice. The toolbar action validates it
 * and runs a reset request, and a successful reset then runs a login request. The listener and
 * task classes reach into this activity's package-visible fields for the edit texts and the
 * loading view, and call startFindPwd and startLogin to launch tasks. Back navigation returns to
 * LoginActivity, either from the toolbar or from the back key when there is at most one back-stack
 * entry.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import cn.vallador.bon.R;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.utils.SmileUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;
import net.brivolio.base.util.TaskUtils;

public class PwdFinishActivity extends BaseTitleActivity {

    @BindId(R.id.label_toolbar)
    private Toolbar toolbar;
    @BindId(R.id.edit_findpwd_pwd)
    EditText passwordEdit;
    @BindId(R.id.edit_findpwd_confirm_pwd)
    EditText confirmEdit;
    @BindId(R.id.img_login_loading)
    public View mLoginView;

    private PwdFinishActivity$LoginTask loginTask;
    private PwdFinishActivity$FindPwdTask findPwdTask;

    private Toolbar.OnMenuItemClickListener menuListener = new PwdFinishActivity$MenuListener(this);

    View.OnFocusChangeListener focusListener = new PwdFinishActivity$FocusListener(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_findpwd_two;
    }

    @Override
    protected void initViews() {
        // Injection fills the @BindId fields, so it must come first; every later line uses them.
        ViewInject.inject(currentActivity, this);
        confirmEdit.setOnFocusChangeListener(focusListener);
        toolbar.setNavigationIcon(R.drawable.icon_back);
        toolbar.setTitle(getString(R.string.label_findpwd));
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(menuListener);
        toolbar.setNavigationOnClickListener(new PwdFinishActivity$BackListener(this));
    }

    /**
     * Accepts 6 to 16 ASCII letters or digits and nothing else. For example, "abc123" passes,
     * while "abc12" (5 characters) and "abc_123" (underscore) fail.
     */
    public boolean isPasswordNum(String password) {
        String deviceid = "^[0-9A-Za-z]{6,16}$";
        Pattern p = Pattern.compile(deviceid);
        Matcher m = p.matcher(password);
        if (m.matches())
            return true;
        else
            return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.findpwd, menu);
        return true;
    }

    final void startFindPwd(String telKey, String password) {
        // A new task is built only when TaskUtils does not report the previous one as running, so
        // repeated taps while a request is pending start nothing.
        if (!TaskUtils.isRunning(findPwdTask)) {
            findPwdTask = new PwdFinishActivity$FindPwdTask(this, telKey, password);
            TaskUtils.execute(findPwdTask);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (TaskUtils.isRunning(findPwdTask)) {
            TaskUtils.cancel(findPwdTask);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with at most one fragment back-stack entry goes to LoginActivity. Every key,
        // whether handled or not, returns true.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && this.getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            Intent hideIntent = new Intent(currentActivity, LoginActivity.class);
            startActivity(hideIntent);
            finish();
            return true;
        }
        return true;
    }

    /**
     * 后台返回成功后,执行登录
     */
    final void startLogin(String phone, String password) {
        if (!TaskUtils.isRunning(loginTask)) {
            loginTask = new PwdFinishActivity$LoginTask(this, phone, password);
            TaskUtils.execute(loginTask);
        }
    }

    @Override
    protected void onResume() {
        // Opens the keyboard on the password field each time the screen comes to the front.
        SmileUtils.openSoftKeyboard(passwordEdit);
        super.onResume();
    }
}
