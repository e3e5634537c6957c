/*
 * Verifies a mobile number for password recovery with an SMS code, then hands off to the
 * new-password screen. Tapping the get-code button checks the number and starts GetVerificodeTask
 * with type "forgetPassword". It also locks the phone field and starts a 60-second TimeCount that
 * keeps the button unclickable. The toolbar menu item sends the typed code and number to
 * VerifyCodeTask. A result of 0 opens MyInfoFinishPwdActivity with the number under "telkey" and
 * closes this screen. Each task field holds the last started task, so a tap while that task is
 * running starts nothing.
 */
package cn.vallador.bon.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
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
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.utils.SmileUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.brivolio.base.inject.annotation.ViewInject;
import net.brivolio.base.inject.ViewInjector;
import net.brivolio.util.AsyncTaskUtils;
import net.brivolio.base.util.StringUtils;

/**
 * 找回密码页面（手机号验证）
 *
 */
public class MyInfoFindPwdActivity extends BaseTitleActivity{

	/**
	 * Last started code request; getVerificationCode checks it so only one runs at a time, and
	 * onDestroy cancels it.
	 */
	private GetVerificodeTask getCodeTask;
	TimeCount timeCount;
	/**
	 * Assigned only when the code request replies with flag 0.
	 */
	VerificationCodeModel verificationCode;
	private VerifyCodeTask verifyCodeTask;
	public static  MyInfoFindPwdActivity mActivity;
	@ViewInject(id = R.id.toolbar_actionbar_find_pwd)
	private Toolbar toolbar;

	@ViewInject(id = R.id.fm_myinfo_findpwd_thelast)
	private TextView tipText;

	// 手机号码
	@ViewInject(id = R.id.fm_myinfo_findpwd_editphone)
	EditText phoneInput;
	// 验证码
	@ViewInject(id = R.id.fm_myinfo_findpwd_verification)
	EditText codeInput;
	@ViewInject(id = R.id.fm_myinfo_findpwd_button)
	Button getCodeButton;

	/**
	 * 验证输入验证码按钮功能事件操作
	 */
	private Toolbar.OnMenuItemClickListener menuListener = new Toolbar.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem menuItem) {
			String phone = phoneInput.getText().toString();
			String verify = codeInput.getText().toString();
				// A non-empty code is sent even when the phone field is empty. Only when the code
				// is empty does the listener pick a tip, asking for the number first if that is
				// empty too.
				if (!StringUtils.isEmpty(verify)) {
					Integer verifyCode = StringUtils.toInteger(verify);
					verifyCode(verifyCode, phone);
				}else{
					if (StringUtils.isEmpty(phone)) {
						tip(getString(R.string.app_user_empty));
					}else{
						tip(getString(R.string.app_vercode));
					}
				}
			// Returning true marks the click as handled for every menu item.
			return true;
		}
	};
	/**
	 * 控制手机号码格式是否正确
	 */
	View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			String phone = phoneInput.getText().toString();
				// The format is checked only when the field loses focus, so the tip appears as the
				// user leaves the field, not while typing.
				if (!hasFocus) {
					if (!isMobileNum(phone)) {
						tip(getString(R.string.app_vercodestyle));
					}
				}
			}
	};

	/**
	 * 调用验证码检测接口
	 */
	private void verifyCode(Integer verify, String phone) {
		// A call made while the previous VerifyCodeTask is still running is dropped, not queued.
		if (!AsyncTaskUtils.isRunning(verifyCodeTask)) {
			verifyCodeTask = new VerifyCodeTask(this, verify, phone);
			AsyncTaskUtils.execute(verifyCodeTask);
		}
	}

	/**
	 * 调用获取验证码接口
	 */
	private void getVerificationCode(String phone, String type) {
		if (!AsyncTaskUtils.isRunning(getCodeTask)) {
			getCodeTask = new GetVerificodeTask(this, phone, type);
			AsyncTaskUtils.execute(getCodeTask);
		}
	}

	/**
	 * 获取验证码任务
	 *
	 */
	private class GetVerificodeTask extends AsyncTask<Void, Void, VerificationCodeModel> {
		/**
		 * Built from the activity's context in the constructor and shown non-cancelable until
		 * onPostExecute dismisses it.
		 */
		ProgressDialog progressDialog;
		private String phone;
		private String type;

		GetVerificodeTask(MyInfoFindPwdActivity activity, String phone, String type) {
			progressDialog = new ProgressDialog(activity.context);
			this.phone = phone;
			this.type = type;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setCancelable(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();
		}

		@Override
		protected VerificationCodeModel doInBackground(Void... params) {
			return ArticleApi.getVerificationCode(phone, type);
		}

		@Override
		protected void onPostExecute(VerificationCodeModel result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			// A null reply only closes the spinner; no tip is shown and verificationCode keeps its
			// previous value.
			if(null == result){
				return;
			}
			// Flag 0 keeps the reply; 16 shows a tip, opens MyinfoLoginActivity and closes this
			// screen; 4 and 11 show their own tips; any other flag is ignored.
			switch (result.getFlag()) {
			case 0:
				verificationCode = result;
				break;
			case 16:
				tip(getString(R.string.myinfo_phone_register));
				Intent intent = new Intent(context, MyinfoLoginActivity.class);
				startActivity(intent);
				MyInfoFindPwdActivity.this.finish();
				break;
			case 4:
				tip(getString(R.string.verification_code_error));
				break;
			case 11:
				tip(getString(R.string.user_register_null));
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 检测验证码是否输入正确
	 *
	 */
	private class VerifyCodeTask extends AsyncTask<Void, Void, Integer> {
		private String phone;
		private Integer code;

		VerifyCodeTask(MyInfoFindPwdActivity activity, Integer verifyCode, String phone) {
			this.phone = phone;
			this.code = verifyCode;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			return ArticleApi.verifyCode(code, phone);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			try {
				// Comparing the Integer with 0 unboxes it, so a null result throws here and lands
				// in the catch below, which only logs it.
				if (result == 0) {
					Intent intent = new Intent(context, MyInfoFinishPwdActivity.class);
					// 创建bundle
					Bundle bundle = new Bundle();
					// MyInfoFinishPwdActivity reads the key telkey back to get the number it
					// resets the password for.
					bundle.putString("telkey",phone);  //传递电话号码
					// bundle传递到intent
					intent.putExtras(bundle);
					startActivity(intent);
					// 调用关闭
					MyInfoFindPwdActivity.this.finish();
				} else {
					tip(getString(R.string.app_vercode_error));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	@Override
	protected int getLayoutId() {
		return R.layout.ac_myinfo_find_pwd;
	}

	/**
	 * Returns true only for a non-empty string that passes isMobileNum; otherwise it shows the
	 * empty tip or the format tip and returns false.
	 */
	public boolean checkPhone(String phone){
		boolean isValid = false;
		if (StringUtils.isEmpty(phone)) {
			tip(getString(R.string.app_user_empty));
		}else if(false == isMobileNum(phone)){
			tip(getString(R.string.app_user));
		}else {
			isValid = true;
		}
		return isValid;
	}
	
	@Override
	protected void initViews() {
		// Fields marked @ViewInject are null until this call, so it must run before any listener
		// or view setup below.
		ViewInjector.inject(context, this);
		phoneInput.setOnFocusChangeListener(focusListener);
		phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		//设置时间起始数
		timeCount = new TimeCount(60000, 1000);
		SmileUtils.openSoftKeyboard(phoneInput);
		//获取验证码监听
		getCodeButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view){
				String phone = phoneInput.getText().toString();
				boolean isValid = checkPhone(phone);
				if(isValid){
					getVerificationCode(phone, "forgetPassword");
					// The field stays unfocusable until TimeCount.onFinish restores focus, so the
					// number can't be edited while a code is pending.
					phoneInput.setFocusable(false);
					phoneInput.setTextColor(Color.LTGRAY);
					timeCount.start();
				}
				
			}
		});
		
        toolbar.setNavigationIcon(R.mipmap.ys_next_btn);
		toolbar.setTitle(getString(R.string.login_titlepwd));
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(menuListener);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	//验证手机号码格式是否正确
	public boolean isMobileNum(String mobiles) {
		// Eleven digits: a prefix of 13x, 15x (any digit but 4), 17x or 18x, followed by eight
		// more digits. For example, 15012345678 matches and 15412345678 does not.
		String REGEX_MOBILE = "^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$";
		Pattern pattern = Pattern.compile(REGEX_MOBILE);
		Matcher matcher = pattern.matcher(mobiles);
		return matcher.matches();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the code request keeps its onPostExecute from running after the screen is
		// destroyed.
		if (AsyncTaskUtils.isRunning(getCodeTask)) {
			AsyncTaskUtils.cancel(getCodeTask);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		// Back finishes the screen, and every key returns true, so no key event reaches default
		// handling.
		return true;
	}

	/**
	 * 倒计时方法
	 *
	 */
	class TimeCount extends CountDownTimer {        
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Once the 60 seconds pass, this restores the button and the phone field so a new code
			// can be requested.
			getCodeButton.setText(getString(R.string.app_vercode_getveragin));
			phoneInput.setFocusable(true);
			phoneInput.setFocusableInTouchMode(true);
			getCodeButton.setTextColor(Color.parseColor("#bdbdbd"));
			getCodeButton.setClickable(true);
			getCodeButton.setBackgroundColor(Color.parseColor("#cccccc"));
		}
		@Override
		public void onTick(long millisUntilFinished) {
			getCodeButton.setBackgroundColor(Color.parseColor("#cccccc"));
			getCodeButton.setClickable(false);
			// Appends the remaining whole seconds and a closing parenthesis to the label; 42500 ms
			// left gives 42.
			getCodeButton.setText(getString(R.string.app_vercode_getverficotion) + millisUntilFinished / 1000+")");
		}
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the keyboard on the phone field each time the screen returns to the foreground,
        // in addition to the call in initViews.
        SmileUtils.openSoftKeyboard(phoneInput);
    }
}
