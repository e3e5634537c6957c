/*
 * Sets a new password for the number passed in as "telkey", then signs the user in with it. The
 * toolbar menu item validates the two password fields and starts FindPwdTask. A reply of 0 chains
 * straight into LoginTask with the same number and password. A login flag of 0 stores the user
 * under "user_info" in DownloadManager and closes the screen. The navigation arrow and the back
 * key go to MyinfoLoginActivity instead. The task fields stop repeated taps from starting a second
 * request while one is running.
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
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.utils.SmileUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.brivolio.base.inject.annotation.ViewInject;
import net.brivolio.base.inject.ViewInjector;
import net.brivolio.util.AsyncTaskUtils;
import net.brivolio.base.util.DownloadManager;
import net.brivolio.base.util.StringUtils;

/**
 * 设置新密码页面
 *
 */
public class MyInfoFinishPwdActivity extends BaseTitleActivity{

	private FindPwdTask findPwdTask;
	private LoginTask loginTask;
	
	@ViewInject(id=R.id.toolbar_actionbar_finishpwd)
	private Toolbar toolbar;

	// 新密码
	@ViewInject(id = R.id.fm_myinfo_finishpwd_editphone)
	EditText phoneInput;
	// 确认密码
	@ViewInject(id = R.id.fm_myinfo_finishpwd_verification)
	EditText codeInput;

	/**
	 * 发送修改密码请求
	 */
	private void findPassword(String phone, String password) {
		if (!AsyncTaskUtils.isRunning(findPwdTask)) {
			findPwdTask = new FindPwdTask(this, phone, password);
			AsyncTaskUtils.execute(findPwdTask);
		}
	}
	
	/**
	 * 发送登录请求
	 */
	private void login(String phone, String password) {
		if (!AsyncTaskUtils.isRunning(loginTask)) {
			loginTask = new LoginTask(this, phone, password);
			AsyncTaskUtils.execute(loginTask);
		}
	}
	
	/**
	 * Runs ArticleApi.login off the main thread; FindPwdTask starts it only after a reset reply of
	 * 0.
	 */
	private class LoginTask extends AsyncTask<Void, Void, UserInfoModel> {
		private String phone;
		private String password;
		LoginTask(MyInfoFinishPwdActivity activity, String phone, String password) {
			this.phone = phone;
			this.password=password;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected UserInfoModel doInBackground(Void... params) {
			return ArticleApi.login(phone, password);
		}
		@Override
		protected void onPostExecute(final UserInfoModel result) {
			super.onPostExecute(result);
			try {
				// A null result throws on getFlag and is only logged by the catch. Flag 0 saves
				// the user and finishes, 2 and 11 show their tips, and any other flag shows a
				// generic network message.
				switch (result.getFlag()) {
				case 2:
					tip(R.string.app_input_namepwd);
					break;
				case 0:
					DownloadManager.getInstance(context).put("user_info", result);
					MyInfoFinishPwdActivity.this.finish();
					break;
				case 11:
					tip(R.string.user_register_null);
					break;
					
				default:
					tip("系统网络原因");
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 设置密码任务执行类
	 *
	 */
	private class FindPwdTask extends AsyncTask<Void, Void, Integer> {
		private String phone;
		private String password;

		FindPwdTask(MyInfoFinishPwdActivity activity, String phone, String password) {
			this.password=password;
			this.phone = phone;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			return ArticleApi.resetPassword(phone, password);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			try {
				// A nonzero reply shows nothing; a null one throws on unboxing and is only logged.
				if (result == 0) {
					login(phone, password);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 设置密码功能事件操作
	 */
	private Toolbar.OnMenuItemClickListener menuListener = new Toolbar.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem menuItem) {
			try {
				// When the telkey extra is absent or empty, the tap does nothing at all.
				String phone = getIntent().getStringExtra("telkey");
				String setpwd = phoneInput.getText().toString();
				String verify = codeInput.getText().toString();
				if (!StringUtils.isEmpty(phone)) {
					if (!isPasswordNum(setpwd)) {
						// When the format check fails, the length picks the tip: abc (3) gets the
						// too-short tip, 17 characters get the too-long tip, and abc!def (7) gets
						// the character-set tip.
						int length = setpwd.length();
						if (length < 6) {
							tip(getString(R.string.user_pwd_remarkone));
						} else if (length > 16) {
							tip(getString(R.string.user_pwd_remarktwo));
						} else {
							tip(getString(R.string.register_pasword_rue_str));
						}
					} else if (!StringUtils.equals(setpwd, verify)) {
						tip(R.string.user_repose_pwd);
					} else {
						// verify equals setpwd at this point, so sending either gives the same
						// value.
						findPassword(phone, verify);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
	};

	/**
	 * 检查两次输入的密码是否一致
	 */
	View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			String setpwd = phoneInput.getText().toString();
			String verify = codeInput.getText().toString();
			// Fires when the confirm field loses focus; the menu check repeats the same comparison
			// before any request is sent.
			if (!hasFocus && !StringUtils.equals(setpwd, verify)) {
				tip(R.string.user_repose_pwd);
			}
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.ac_myinfo_finish_pwd;
	}

	@Override
	protected void initViews() {
		ViewInjector.inject(context, this);
		// Only the confirm field gets the mismatch listener.
		codeInput.setOnFocusChangeListener(focusListener);
		toolbar.setNavigationIcon(R.mipmap.ys_next_btn);
		toolbar.setTitle(getString(R.string.login_titlepwd));
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(menuListener);
	    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyinfoLoginActivity.class);
				startActivity(intent);
				MyInfoFinishPwdActivity.this.finish();
			}
		});
	}

	/**
	 * 验证密码格式是否正确
	 */
	public boolean isPasswordNum(String password) {
		// 匹配6-16位字母或者数字
		String REGEX_MOBILE = "^[0-9A-Za-z]{6,16}$";
		Pattern pattern = Pattern.compile(REGEX_MOBILE);
		Matcher matcher = pattern.matcher(password);
		return matcher.matches();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_finish, menu); 
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the reset also stops it from chaining into LoginTask.
		if (AsyncTaskUtils.isRunning(findPwdTask)) {
			AsyncTaskUtils.cancel(findPwdTask);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With at most one back-stack entry, back opens the login screen just like the toolbar
		// arrow. The method returns true for every key, so none reaches default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && getSupportFragmentManager().getBackStackEntryCount()<=1) {
			Intent intent = new Intent(context, MyinfoLoginActivity.class);
			startActivity(intent);
			MyInfoFinishPwdActivity.this.finish();
		}

		return true;
	}

	@Override
	protected void onResume() {
        // Opens the keyboard on the new-password field, then calls super.onResume.
        SmileUtils.openSoftKeyboard(phoneInput);
		super.onResume();
	}
}
