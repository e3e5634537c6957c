/*
 * Screen for entering a phone number, requesting an SMS code and verifying it; the toolbar title
 * is chosen by the "userinfo_register" extra. The get-code button validates the phone and runs
 * RegsiterTask, whose success starts the TimeCount countdown. The toolbar action runs
 * VerifyCodeTask, which can lead on to BindMemberTask or to RegisterFinishActivity. The helper
 * classes read and write package-visible fields here, such as verifyFlag, verifyModel, countDown,
 * and the type, openId and userInfo taken from the launch intent. Each start method builds a new
 * task only when the previous one is not reported running, and onDestroy cancels any task still
 * running.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.constant.ApiConstants;
import cn.vallador.bon.model.VerificationCodeModel;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.utils.SmileUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;
import net.brivolio.base.util.StringUtils;
import net.brivolio.base.util.TaskUtils;

public class RegisterActivity extends BaseTitleActivity implements
		View.OnClickListener {
	/**
	 * Extra key carrying the phone to the next screen. PwdFinishActivity$MenuListener reads the same literal.
	 */
	public static final String TELKEY = "telkey";
	@BindId(R.id.toolbar_register)
	private Toolbar toolbar;
	@BindId(R.id.edit_register_phone)
	EditText phoneEdit;
	@BindId(R.id.edit_register_code)
	EditText codeEdit;
	@BindId(R.id.button_register_login)
	private LinearLayout loginLayout;
	@BindId(R.id.button_register_get_code)
	Button getCodeButton;
	@BindId(R.id.label_register_tip)
	private TextView tipText;
	@BindId(R.id.label_findpwd_finish_two)
	private TextView labelTwo;
	@BindId(R.id.label_findpwd_finish_three)
	private TextView labelThree;
	@BindId(R.id.label_findpwd_finish_four)
	private TextView labelFour;
	@BindId(R.id.layout_loading)
	View loadingView;

	/**
	 * Holds the model from the last successful code request; RegsiterTask sets it on flag 0.
	 */
	VerificationCodeModel verifyModel;
	RegisterActivity$TimeCount countDown;
	private RegisterActivity$BindMemberTask bindMemberTask;
	private RegisterActivity$VerifyCodeTask verifyCodeTask;
	private RegisterActivity$RegsiterTask registerTask;
	private String phone = null;
	private String codeType = null;
	String userInfo = null;
	String type = null;
	String openId = null;
	private String registerMode = null;
	private boolean enabled = true;
	/**
	 * Last flag from a code request; a value of 13 or 16 makes onClick refuse new requests.
	 */
	int verifyFlag = 0;
	private Intent pendingIntent = null;
	/**
	 * Time of the last accepted get-code click, used for a 5-second throttle.
	 */
	private long lastClickTime = 0L;

	private Toolbar.OnMenuItemClickListener menuListener = new RegisterActivity$MenuListener(this);

	@Override
	protected int getLayoutId() {
		return R.layout.activity_register;
	}

	@Override
	protected void initViews() {
		ViewInject.inject(currentActivity, this);
		initData();
		bindListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SmileUtils.openSoftKeyboard(phoneEdit);
	}

	public void initData() {
		try {
			phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			toolbar.setNavigationIcon(R.drawable.icon_back);
			// A missing "userinfo_register" extra makes equals throw. The catch prints it, and the
			// rest of the try is skipped, including menu inflation and the extras read.
			registerMode = getIntent().getStringExtra("userinfo_register");
			if (registerMode.equals("info_register"))
				toolbar.setTitle(getString(R.string.label_register));
			else if (registerMode.equals("binding")) {
				toolbar.setTitle(getString(R.string.label_register_two));
			}
			toolbar.inflateMenu(R.menu.reigster);
			setSupportActionBar(toolbar);

			// These three values are later passed to the bind task and to RegisterFinishActivity.
			if (getIntent().getExtras() != null) {
				userInfo = getIntent().getStringExtra("userinfo");
				type = getIntent().getStringExtra("type");
				openId = getIntent().getStringExtra("openid");
			}
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		}

	}

	private void bindListeners() {
		toolbar.setOnMenuItemClickListener(menuListener);
		toolbar.setNavigationOnClickListener(new RegisterActivity$BackListener(this));
		loginLayout.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_register_get_code:
			// Clicks within 5000 ms of the last accepted one are ignored. With the last accepted
			// click at t, a tap at t+3000 does nothing and a tap at t+6000 proceeds.
			if (System.currentTimeMillis() - lastClickTime > 5000) {
				// A fresh 60-second timer with 1-second ticks is built on every accepted click,
				// but RegsiterTask starts it only when the server sends a code.
				countDown = new RegisterActivity$TimeCount(this, 60000, 1000);
				// After a previous request returns flag 13 or 16, every later accepted click only
				// repeats this tip, because no new request runs to change verifyFlag.
				if (this.verifyFlag == 13 || this.verifyFlag == 16) {
					tip(getString(R.string.label_register_over_freq));
					lastClickTime = System.currentTimeMillis();
					break;
				}
				phone = phoneEdit.getText().toString();
				if (ApiConstants.STATE_DEFAULT == 1) {
					codeType = "register";
				} else {
					codeType = type;
				}
				boolean checked = checkPhone(phone);
				if (checked) {
					// Locks the number once a code is requested for it, so it cannot be edited
					// until the countdown ends.
					phoneEdit.setFocusable(false);
					phoneEdit.setTextColor(0xFFCCCCCC);
					startRegister(phone, codeType);
				}
				// The throttle time is updated even when the phone check fails.
				lastClickTime = System.currentTimeMillis();
			}
			break;
		case R.id.button_register_login:
			Intent loginIntent = new Intent(currentActivity, LoginActivity.class);
			startActivity(loginIntent);
			finish();
			break;
		default:
			break;
		}
	}

	public boolean checkPhone(String phone) {

		// Returns true only from the final branch; every failing check shows a tip and returns
		// false, and each earlier check guards the substring calls after it. For example,
		// "17012345678" passes the regex through 17[0-9] but takes the 170 branch, which recolours
		// the labels and returns false, so no code is requested. "13812345678" reaches the last
		// branch and returns true.
		boolean checkFlag = false;
		if (StringUtils.isEmpty(phone)) {
			tip(getString(R.string.login_phone_isnull));

		} else if (phone.length() < 3)
			tip(getString(R.string.label_phone_is_wrong));

		else if (!phone.substring(0, 1).equals("1"))

			tip(getString(R.string.label_phone_is_wrong));

		else if (!isMobileNum(phone))
			tip(getString(R.string.label_phone_is_wrong));
		else if (phone.substring(0, 3).equals("170")) {
			tipText.setText(getString(R.string.label_checked_yingna));
			tipText.setTextColor(getResources().getColor(R.color.orange));
			labelTwo.setTextColor(getResources().getColor(R.color.orange));
			labelFour.setTextColor(getResources().getColor(R.color.orange));
			labelThree.setTextColor(getResources().getColor(R.color.orange));
		} else {
			tipText.setText(getString(R.string.label_checked_old));
			labelThree.setTextColor(getResources().getColor(R.color.answer_right_green));
			tipText.setTextColor(getResources().getColor(R.color.bonway_orange));
			labelTwo.setTextColor(getResources().getColor(R.color.bonway_orange));
			labelFour
					.setTextColor(getResources().getColor(R.color.bonway_orange));
			checkFlag = true;
		}

		return checkFlag;
	}

	public boolean isMobileNum(String mobiles) {
		// Matches exactly eleven digits: 13, 17 or 18 followed by any digit, or 15 followed by any
		// digit except 4, then eight more digits. "15512345678" matches, while "15412345678" and
		// the ten-digit "1381234567" do not.
		String telRegex = "^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$";
		Pattern p = Pattern.compile(telRegex);
		Matcher m = p.matcher(mobiles);
		if (m.matches()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.reigster, menu);
		return true;
	}

	private void startRegister(String phone, String codeType) {
		// Uses the same single-task guard as the other start methods, so a tap while a code
		// request is running is dropped.
		if (!TaskUtils.isRunning(registerTask)) {
			registerTask = new RegisterActivity$RegsiterTask(this, phone, codeType);
			TaskUtils.execute(registerTask);
		}
	}

	/**
	 * 开始验证
	 */
	final void startVerifyCode(Integer codeNum, String phone, String codeType) {
		if (!TaskUtils.isRunning(verifyCodeTask)) {
			verifyCodeTask = new RegisterActivity$VerifyCodeTask(this, codeNum, phone, codeType);
			TaskUtils.execute(verifyCodeTask);
		}
	}
	
	final void startBindMember(String phone, String codeType, String openId,
			String userInfo) {
		if (!TaskUtils.isRunning(bindMemberTask)) {
			bindMemberTask = new RegisterActivity$BindMemberTask(this, phone, codeType, openId, userInfo);
			TaskUtils.execute(bindMemberTask);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& this.getSupportFragmentManager().getBackStackEntryCount() <= 1) {
			// Stops the countdown before finishing so it no longer updates the button.
			if (countDown != null) {
				countDown.cancel();
			}
			finish();
			return true;
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (TaskUtils.isRunning(registerTask)) {
			TaskUtils.cancel(registerTask);
		}
		if (TaskUtils.isRunning(verifyCodeTask)) {
			TaskUtils.cancel(verifyCodeTask);
		}
		if (TaskUtils.isRunning(bindMemberTask)) {
			TaskUtils.cancel(bindMemberTask);
		}
	}

}
