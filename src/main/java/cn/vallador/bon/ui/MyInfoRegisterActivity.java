/*
 * Registers a phone number in two steps: requesting an SMS code, then verifying it. The get-code
 * button validates the number with checkPhone and isMobileNum, sends the request through
 * RegsiterTask, locks the phone field and starts a 60-second TimeCount that keeps the button
 * disabled. The toolbar menu item sends the typed code with the phone through VerifyCodeTask. On
 * success, that task opens MyInfoFinishRegisterActivity with the phone under "telkey" and closes
 * this screen. Each task is started through a guard that ignores new requests while the previous
 * task of that type is running.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ArticleApi;
import cn.vallador.bon.model.VerificationCodeModel;
import cn.vallador.bon.stats.ActivityHelper;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.utils.SmileUtils;

import java.util.regex.Pattern;

import net.brivolio.base.inject.ViewInjector;
import net.brivolio.base.inject.annotation.ViewInject;
import net.brivolio.util.AsyncTaskUtils;
import net.brivolio.base.util.StringUtils;

public class MyInfoRegisterActivity extends BaseTitleActivity {
    @ViewInject(id = R.id.toolbar_actionbar_regsitertool)
    private Toolbar toolbar;
    @ViewInject(id = R.id.myinfo_register_textphone)
    EditText phoneEdit;
    @ViewInject(id = R.id.myinfo_register_editverification)
    EditText codeEdit;
    @ViewInject(id = R.id.myinfo_register_returnpassword)
    private TextView returnPasswordText;

    private VerifyCodeTask verifyCodeTask;
    private RegsiterTask registerTask;
    @ViewInject(id = R.id.fm_myinfo_reg_button)
    Button getCodeButton;
    TimeCount timeCount;
    /**
     * Holds the model returned by a successful code request (flag 0); it stays null until then.
     */
    VerificationCodeModel verificationCode;


    @Override
    protected int getLayoutId() {
        return R.layout.ac_myinfo_register;
    }

    @Override
    protected void initViews() {
        ViewInjector.inject(activity, this);

        SmileUtils.openSoftKeyboard(phoneEdit);
        phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

        toolbar.setNavigationIcon(R.mipmap.ys_next_btn);
        toolbar.setTitle(getString(R.string.regsiter_name));
        toolbar.inflateMenu(R.menu.menu_main);
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(menuItemListener);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        returnPasswordText.setOnClickListener(loginClickListener);

        // 60000 ms total with a 1000 ms tick, giving a 60-second countdown shown once per second.
        timeCount = new TimeCount(60000, 1000);
        getCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String userPhone = phoneEdit.getText().toString();
                Log.d("userPhone", userPhone);
                // A code is requested only for a number that passes checkPhone. The field is then
                // locked and greyed so the number cannot change until the countdown ends.
                if(checkPhone(userPhone)) {
                    startRegister(userPhone, "register");
                    phoneEdit.setFocusable(false);
                    phoneEdit.setTextColor(Color.LTGRAY);
                    timeCount.start();
                }
            }
        });

    }

    View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(activity, MyinfoLoginActivity.class);
            startActivity(intent);
            finish();
        }
    };

    private Toolbar.OnMenuItemClickListener menuItemListener = new Toolbar.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // A non-empty code is parsed and verified whether or not the phone field is filled.
            // With no code, the tip says which field is missing: the phone if it is empty,
            // otherwise the code.
            String phoneNum = phoneEdit.getText().toString();
            String codeNum = codeEdit.getText().toString();
            if (!StringUtils.isEmpty(codeNum)) {
                startVerifyCode(StringUtils.toInteger(codeNum), phoneNum);
            } else {
                if (StringUtils.isEmpty(phoneNum)) {
                    tip(getString(R.string.app_user_empty));
                } else {
                    tip(getString(R.string.app_vercode));
                }
            }
            return true;
        }
    };

    //校验验证码
    private void startVerifyCode(Integer codeType, String phone) {
        if (AsyncTaskUtils.isRunning(verifyCodeTask)) return;
        verifyCodeTask = new VerifyCodeTask(codeType, phone);
        AsyncTaskUtils.execute(verifyCodeTask);
    }

    //请求注册验证码
    private void startRegister(String phone, String name) {
        if (AsyncTaskUtils.isRunning(registerTask)) return;
        registerTask = new RegsiterTask(phone, name);
        AsyncTaskUtils.execute(registerTask);
    }

    class RegsiterTask extends AsyncTask<Void, Void, VerificationCodeModel> {

        private String phone;
        private String code;

        RegsiterTask(String phone, String code) {
            this.phone = phone;
            this.code = code;

        }

        protected VerificationCodeModel requestRegister(Void... params) {
            return ArticleApi.sendVerificationCode(phone, code);

        }

        /**
         * Runs on the main thread. Flag 0 stores the result and records the request; flags 13 and
         * 16 show the same tip; flag 4 shows a code error. A null result or any other flag shows
         * nothing.
         */
        protected void onRegisterResult(VerificationCodeModel result) {
            // AsyncTask's own onPostExecute does nothing, so this call has no effect on the result
            // handling.
            super.onPostExecute(result);
            if (result != null) {
                switch (result.getFlag()) {
                    case 0:
                        verificationCode = result;
                        ActivityHelper.getInstance(activity).onCodeRequested();
                        break;
                    case 13:
                        tip(getString(R.string.myinfo_phone_register));
                        break;
                    case 16:
                        tip(getString(R.string.myinfo_phone_register));
                        break;
                    case 4:
                        tip(getString(R.string.verification_code_error));
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        protected VerificationCodeModel doInBackground(Void... params) {
            return requestRegister(params);
        }

        @Override
        protected void onPostExecute(VerificationCodeModel result) {
            onRegisterResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

    class VerifyCodeTask extends AsyncTask<Void, Void, Integer> {

        private String phone;
        private Integer codeType;

        VerifyCodeTask(Integer codeType, String phone) {
            this.phone = phone;
            this.codeType = codeType;
        }

        protected Integer requestVerifyCode(Void... params) {
            return ArticleApi.verifyCode(codeType.intValue(), phone);
        }

        /**
         * The switch unboxes result, so requestVerifyCode must not return null or this throws. On
         * 0 this screen is finished after starting the next step, so Back does not return here.
         */
        protected void onVerifyResult(Integer result) {
            switch (result) {
                case 0:
                    ActivityHelper.getInstance(activity).onCodeVerified();
                    Intent intent = new Intent(activity, MyInfoFinishRegisterActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("telkey", phone);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                    break;
                case -1:
                    tip("内部系统出错");
                    break;
                case 9:
                    tip(getString(R.string.app_vercode_notuser));
                    break;
                case 4:
                    tip(getString(R.string.app_vercode_error));
                    break;
                default:
                    break;
            }
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return requestVerifyCode(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            onVerifyResult(result);
        }
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            getCodeButton.setText(getString(R.string.app_vercode_getveragin));
            phoneEdit.setFocusable(true);
            phoneEdit.setFocusableInTouchMode(true);
            getCodeButton.setTextColor(Color.parseColor("#bdbdbd"));
            getCodeButton.setClickable(true);
            getCodeButton.setBackgroundColor(Color.parseColor("#f2f2f2"));
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            getCodeButton.setBackgroundColor(Color.parseColor("#cccccc"));
            getCodeButton.setClickable(false);
            getCodeButton.setText(getString(R.string.app_vercode_getverficotion) + millisUntilFinished / 1000 + ")");
        }
    }


    /**
     * Returns true only for a non-empty number that matches isMobileNum. Each failure shows its
     * own tip and returns false.
     */
    public boolean checkPhone(String userPhone){
        boolean bool = true;
        if(StringUtils.isEmpty(userPhone)){
            tip(getString(R.string.app_user_empty));
            bool = false;
        }else if(!isMobileNum(userPhone)){
            tip(getString(R.string.app_user));
            bool = false;
        }else{
            return bool;
        }
        return bool;

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the code-request task is cancelled here; a running verify task is left alone.
        if (AsyncTaskUtils.isRunning(registerTask)) {
            AsyncTaskUtils.cancel(registerTask);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Every key is consumed because the method always returns true and never calls super. Back
        // finishes the screen only while the fragment back stack has at most one entry, including
        // none.
        if (keyCode == KeyEvent.KEYCODE_BACK && getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the keyboard on the phone field each time the screen returns to the foreground,
        // not only on first creation.
        SmileUtils.openSoftKeyboard(phoneEdit);
    }

    /**
     * Accepts exactly 11 digits that begin with 13, 17 or 18 plus any digit, or with 15 plus any
     * digit except 4. For example, 15912345678 matches and 15412345678 does not. The pattern is
     * compiled again on every call.
     */
    public boolean isMobileNum(String tel) {
        return Pattern.compile("^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$").matcher(tel).matches();
    }

}
