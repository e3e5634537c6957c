/*
 * Verifies a phone number by SMS code before moving on to the password step, which is
 * PwdFinishActivity. The get-code button checks the number with checkPhone, locks the phone field
 * and starts GetVerificodeTask. When the server returns flag 0, TimeCount disables the button for
 * a minute and then unlocks the field. The toolbar menu item sends the typed code and phone
 * through VerifyCodeTask. Each task is created only when no earlier instance is still running, so
 * taps during a pending request are ignored.
 */
package cn.vallador.bon.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.Toolbar.OnMenuItemClickListener;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.model.VerificationCodeModel;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.utils.SmileUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.brivolio.base.util.StringUtils;
import net.brivolio.base.util.TaskUtils;
import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;

/**
 * 忘记密码页面
 *
 */
public class FindPwdActivity extends BaseTitleActivity {
    private boolean firstLaunch = true;
    public static FindPwdActivity mActivity;

    @BindId(R.id.toolbar)
    private Toolbar toolbar;

    @BindId(R.id.tv_tip)
    private TextView tvHint;

    @BindId(R.id.edt_Phonenumber)
    EditText phoneInput;
    @BindId(R.id.edt_code)
    EditText codeInput;
    @BindId(R.id.bt_getCode)
    Button getCodeButton;

    /**
     * Holds the "re_password" intent extra and picks the toolbar title in initViews. It must be
     * present, because equals is called on it directly.
     */
    private String resetMode = null;
    VerificationCodeModel verificationCode;
    /**
     * Rebuilt on every get-code tap, so the code-request task always has a fresh timer to start
     * when the server accepts the request.
     */
    TimeCount timeCount;

    //验证
    private GetVerificodeTask getCodeTask;
    private VerifyCodeTask verifyCodeTask;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_findword;
    }

    /**
     * init views
     */
    @Override
    protected void initViews() {

        // Injection must run first, because every @BindId field used below is null until it has
        // been filled in.
        ViewInject.inject(currentActivity, this);

        resetMode = getIntent().getStringExtra("re_password");
        toolbar.setNavigationIcon(R.drawable.ic_back);
        // Only "findword" and "changeword" set a title here. Any other value leaves the toolbar
        // title as it was.
        if (resetMode.equals("findword")) {  //忘记密码

            toolbar.setTitle(getString(R.string.my_findpwd));

        } else if (resetMode.equals("changeword")) {  //修改密码

            toolbar.setTitle(getString(R.string.mine_updatepwd));

        }
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(menuClickListener);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The listeners and input types go on only after injection and toolbar setup, because they
        // use the injected fields.
        initdatas();
    }

    //菜单按钮点击
    private OnMenuItemClickListener menuClickListener = new OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Both inputs are read on every tap. The phone number is not checked here; it was
            // validated only when the code was requested.
            String phone = phoneInput.getText().toString();
            String code = codeInput.getText().toString();
            if (!StringUtils.isEmpty(code)) {
                // A non-empty code is turned into an Integer, because the verification call takes
                // the code as a number rather than as text.
                Integer code1 = StringUtils.toInteger(code);
                verifyCode(code1, phone);
            } else {
                // An empty code shows one of two tips: it asks for the phone number first if that
                // is also empty, and otherwise asks for the code.
                if (StringUtils.isEmpty(phone)) {
                    tip(getString(R.string.password_phonenumber));

                } else {
                    tip(getString(R.string.password_code));
                }
            }

            return true;
        }
    };

    /**
     * Wires the phone focus check and numeric keyboards, and sets the get-code handler that starts
     * the whole flow.
     */
    public void initdatas() {

        //电话焦点监听，判断格式是否正确
        phoneInput.setOnFocusChangeListener(focusChangeListener);

        //设置输入框为数字键盘，系统的
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Both fields use the numeric keyboard, since the phone number and the code are both
        // digits.
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        // Called again in onResume, so the keyboard reopens on the phone field each time the
        // screen comes back.
        SmileUtils.openSoftKeyboard(phoneInput);

        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sixty seconds at one-second steps, giving about sixty onTick calls before
                // onFinish.
                timeCount = new TimeCount(60000, 1000);
                final String phone = phoneInput.getText().toString();
                if (checkPhone(phone)) {

                    // Locking the field keeps the number fixed while a code is pending for it.
                    // Only TimeCount.onFinish makes it focusable again, so a request that does not
                    // return flag 0 leaves it locked.
                    phoneInput.setFocusable(false);
                    phoneInput.setTextColor(Color.LTGRAY);
                    // The type "forgetPassword" is sent whatever resetMode holds.
                    requestVerifyCode(phone, "forgetPassword");
                }
            }
        });
    }

    FocusChangeListener focusChangeListener = new FocusChangeListener();

    /**
     * 输入手机空间焦点改变监听
     */
    private class FocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            String phone = phoneInput.getText().toString();
            // The format is checked only when the field loses focus. An empty field also fails the
            // pattern, so it shows the format tip too.
            if (!hasFocus) {// 失去焦点
                if (!isMobileNum(phone)) {
                    tip(getString(R.string.number_format_error));
                }
            }
        }

    }

    /**
     * Returns true only when every check passes. Each failing branch shows its own tip and leaves
     * the result false.
     */
    public boolean checkPhone(String phone) {
        boolean checked = false;
        if (StringUtils.isEmpty(phone)) {
            //"请输入号码"
            tip(getString(R.string.password_phonenumber));
            //"号码格式错误"
        } else if (!phone.substring(0, 1).equals("1")) {
            // substring(0, 1) is reached only for a non-empty number, because the empty case is
            // handled first. A number that does not start with "1" and one that fails the full
            // pattern both get the same tip.
            tip(getString(R.string.number_format));
        } else if (!isMobileNum(phone)) {
            tip(getString(R.string.number_format));
        } else {
            checked = true;
        }
        return checked;
    }

    /**
     * 正确返回true
     */
    public boolean isMobileNum(String string) {
        // Matches exactly 11 digits that begin with 13, 15, 17 or 18. After 15 the class [^4,\D]
        // rules out a 4 and any non-digit. So "15912345678" passes while "15412345678" and
        // "12345678901" fail.
        String repx = "^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$";
        Pattern p = Pattern.compile(repx);
        Matcher m = p.matcher(string);
        if (m.matches()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_spirit, menu);
        return true;
    }

    /**
     * 倒计时
     */
    class TimeCount extends CountDownTimer {
        /**
         * Drives the cooldown on the get-code button: onTick disables it and onFinish restores it.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Resets the button text, colour, background and clickability, and makes the phone
            // field editable again, so another code can be requested.
            getCodeButton.setText(getString(R.string.get_code));
            phoneInput.setFocusable(true);
            phoneInput.setFocusableInTouchMode(true);
            getCodeButton.setTextColor(Color.parseColor("#bdbdbd"));
            getCodeButton.setClickable(true);
            getCodeButton.setBackgroundResource(R.drawable.btn_blue_selector);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Style and clickability are set again on every tick, so the button stays disabled for
            // the whole countdown.
            getCodeButton.setBackgroundColor(Color.parseColor("#cccccc"));
            getCodeButton.setClickable(false);
            getCodeButton.setTextColor(getResources().getColor(R.color.bg_gray_light));
            // The seconds are the remaining milliseconds divided by 1000 with integer division:
            // 42500 ms left shows 42.
            getCodeButton.setText(getString(R.string.get_code_later) + millisUntilFinished / 1000 + ")");

        }
    }

    /**
     * 请求验证码
     */
    private void requestVerifyCode(String phone, String type) {
        // A tap while a request is running is dropped, rather than queued or restarted.
        if (!TaskUtils.isRunning(getCodeTask)) {
            getCodeTask = new GetVerificodeTask(phone, type);
            TaskUtils.execute(getCodeTask);
        }
    }

    /**
     * 请求验证验证码
     */
    private void verifyCode(Integer code, String phone) {
        if (!TaskUtils.isRunning(verifyCodeTask)) {
            verifyCodeTask = new VerifyCodeTask(code, phone);
            TaskUtils.execute(verifyCodeTask);
        }
    }

    /**
     * 获取验证码task
     */
    class GetVerificodeTask extends AsyncTask<Void, Void, VerificationCodeModel> {

        /**
         * Each task builds its own dialog, because a new task is created for every request.
         */
        ProgressDialog progressDialog = new ProgressDialog(currentActivity);
        private String phone;
        private String type;

        GetVerificodeTask(String phone, String type) {
            super();
            this.phone = phone;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot dismiss it and tap again while the request is
            // pending.
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }

        @Override
        protected VerificationCodeModel doInBackground(Void... params) {
            return ServerApi.getVerificationCode(phone, type);
        }

        @Override
        protected void onPostExecute(VerificationCodeModel result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // A null result and any flag not listed here are ignored silently after the dialog
            // closes.
            if (result != null) {
                switch (result.getFlag()) {
                    case 0:   //success
                        verificationCode = result;
                        // The countdown starts only after the server accepts the request, so a
                        // refused request leaves the button usable.
                        timeCount.start();
                        break;
                    case 4:       //请求太频繁
                        tip(getString(R.string.verifycation_over));
                        break;
                    case 11:       //已绑定
                        tip(getString(R.string.phone_bound));
                        break;
                    case 16:
                        tip(getString(R.string.login_timeout));
                        // Flag 16 sends the user to LoginActivity and closes this screen.
                        Intent intent = new Intent(currentActivity, LoginActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                }
            }
        }
    }

    /**
     * 验证验证码task
     */
    class VerifyCodeTask extends AsyncTask<Void, Void, Integer> {

        private String phone;
        private Integer code;

        VerifyCodeTask(Integer code, String phone) {
            super();
            this.phone = phone;
            this.code = code;
        }


        @Override
        protected Integer doInBackground(Void... params) {

            return ServerApi.verifyVerificationCode(code, phone, null);
        }

        @Override
        protected void onPostExecute(Integer resultCode) {
            super.onPostExecute(resultCode);
            try {
                // resultCode is unboxed for the comparison, so a null result throws here. The
                // catch below absorbs it, and no tip appears.
                if (resultCode == 0) {
                    Intent intent = new Intent(currentActivity, PwdFinishActivity.class);
                    Bundle bundle = new Bundle();
                    // The next screen reads the verified number under the "telkey" key.
                    bundle.putString("telkey", phone);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();

                } else {
                    tip(getString(R.string.username_unmatch));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the code-request task is checked here. It is cancelled through TaskUtils when this
        // screen is destroyed.
        if (TaskUtils.isRunning(getCodeTask)) {
            TaskUtils.cancel(getCodeTask);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SmileUtils.openSoftKeyboard(phoneInput);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        // Returns true for every key, so all key events stop here. Back also closes the screen.
        return true;
    }


}
