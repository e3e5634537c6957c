/*
 * Final step of sign-up: collects a nickname and password for the phone key passed in, then
 * registers or binds through background tasks. initToolbar reads the intent extras and, when they
 * are present, fills the avatar and nickname from the third-party profile JSON. onClick validates
 * the input, shows the loading view and starts RegisterUserTask or BindLoginTask depending on
 * ApiConstants.STATE_DEFAULT. Those tasks call back into registerUser and loginUser, so a
 * successful registration leads on to a login. onDestroy asks TaskUtils to cancel any of the three
 * tasks still running.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.constant.ApiConstants;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.utils.SmileUtils;
import cn.vallador.bon.view.CircularImage;

import com.squareup.picasso.Picasso;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.brivolio.base.util.StringUtils;
import net.brivolio.base.util.TaskUtils;
import net.brivolio.base.util.json.JsonUtils;
import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;

public class RegisterFinishActivity extends BaseTitleActivity implements View.OnClickListener {

	@BindId(R.id.toolbar)
	private Toolbar toolbar;
	@BindId(R.id.btn_submit)
	private TextView submitButton;
	@BindId(R.id.avatar_image)
	private CircularImage avatarImage;
	@BindId(R.id.nickname_input)
	private EditText nicknameInput;
	@BindId(R.id.password_input)
	private EditText passwordInput;
	/**
	 * Package-visible so the task classes can hide it; onClick makes it visible before starting a
	 * request.
	 */
	@BindId(R.id.loadingView)
	View loadingView;

	private RegisterFinishActivity$RegisterUserTask registerTask;
	private RegisterFinishActivity$LoginTask loginTask;
	private RegisterFinishActivity$BindLoginTask bindLoginTask;

	private static final String PROFILE_IMAGE_URL = "figureurl_qq_2"; // QQ用户头像地址
	private static final String SCREEN_NAME = "nickname"; // QQ用户昵称
	private static final String HEADIMGURL = "headimgurl"; // 微信用户头像地址
	private static final String NICKNAME = "nickname"; // 微信用户昵称
	/**
	 * Weibo's keys, used for any login type other than QQ or WECHAT.
	 */
	private static final String PROFILE_IMAGE_URL_DEFAULT = "profile_image_url";//默认用户头像地址
	private static final String SCREEN_NAME_DEFAULT = "screen_name"; // 默认用户昵称

	/**
	 * userInfo, loginType and openId are filled from the extras and read by BindLoginTask when the
	 * server answers flag 20.
	 */
	String userInfo = null;
	String loginType = null;
	String openId = null;
	private String telKey = null;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_register_finish;
	}

	@Override
	protected void initViews() {
		ViewInject.inject(currentActivity, this);

		initToolbar();
		initListeners();
	}

	private void initToolbar() {
		toolbar.setNavigationIcon(R.drawable.back_button);
		toolbar.setTitle(getString(R.string.title_activity_register));
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(currentActivity, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		});
		SmileUtils.openSoftKeyboard(nicknameInput);
		Bundle bundle = getIntent().getExtras();
		// Without extras, the third-party fields and telKey stay null and no profile is loaded.
		if (bundle != null) {
			userInfo = bundle.getString("userinfo");
			loginType = bundle.getString("type");
			openId = bundle.getString("openid");
			telKey = bundle.getString("telkey");
			loadUserInfo();
		}
	}

	private void initListeners() {
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			try {
				String nickname = nicknameInput.getText().toString();
				String pwd = passwordInput.getText().toString();
				// With an empty telKey the click does nothing. Checks run in order and stop at the
				// first that fails, each with its own tip.
				if (!StringUtils.isEmpty(telKey)) {
					if (StringUtils.isEmpty(nickname)) {
						tip(getString(R.string.nickname_cant_be_empty));
					}else if(!isValidNickname(nickname)){
						tip(getString(R.string.invalid_nickname_str_tips));
					}else if (StringUtils.isEmpty(pwd)) {
						tip(getString(R.string.password_cant_be_empty));
					}else if(!isPasswordNum(pwd)){
						// This branch is reached when the password pattern fails. Lengths above
						// 16 get their own tip; any other failure gets the password rule tip.
						int pwdLength = pwd.length();
						if(pwdLength < 6){
							tip(getString(R.string.register_pasword_rue_str));
						}else if(pwdLength > 16){
							tip(getString(R.string.login_password_too_max));
						}else{
							tip(getString(R.string.register_pasword_rue_str));
						}
					} else {
						this.loadingView.setVisibility(View.VISIBLE);
						// When STATE_DEFAULT is 1 the account is registered with no third-party
						// data; otherwise the binding is verified first.
						if (ApiConstants.STATE_DEFAULT == 1) {
							registerUser(telKey, pwd, nickname, null, null, null);
						} else {
							bindLogin(telKey, pwd, nickname, loginType, openId, userInfo);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	// 获取第三方登录用户头像和昵称
	private void loadUserInfo() {
		String avatarUrl;
		String nickName;
		try {
			// A null loginType throws NullPointerException here, and the empty catch leaves the
			// avatar and nickname as they were.
			if (loginType.equals("QQ")) {
				avatarUrl = JsonUtils.getString(userInfo, PROFILE_IMAGE_URL);
				nickName = JsonUtils.getString(userInfo, SCREEN_NAME);
			} else if (loginType.equals("WECHAT")) {
				avatarUrl = JsonUtils.getString(userInfo, HEADIMGURL);
				nickName = JsonUtils.getString(userInfo, NICKNAME);
			} else {
				avatarUrl = JsonUtils.getString(userInfo, PROFILE_IMAGE_URL_DEFAULT);
				nickName = JsonUtils.getString(userInfo, SCREEN_NAME_DEFAULT);
			}
			// An empty avatar URL falls back to the bundled avatar_contact drawable; otherwise
			// Picasso loads the URL into the image.
			if (StringUtils.isEmpty(avatarUrl)) {
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.avatar_contact);
				avatarImage.setImageBitmap(bitmap);
			} else {
				Picasso.with(currentActivity).load(avatarUrl).into(avatarImage);
			}
			nicknameInput.setText(nickName);
		} catch (NullPointerException e) {
		}

	}
	
	/**
	 * 验证是否为中文，英文（数字）
	 * 
	 * @param nickname
	 * @return 是否有效
	 */
	private boolean isValidNickname(String nickname) {
		// Each character in the CJK ideograph range scores 2 and each ASCII letter or digit scores
		// 1, and the total must be 3 to 14. For example, "ab" scores 2 and fails, "abc" scores 3
		// and passes, and two ideographs score 4 and pass. Any other character shows its own tip
		// and returns false, so onClick then adds the invalid-nickname tip as well.
		boolean flag = true;
		Pattern p1 = Pattern.compile("[\u4e00-\u9fa5]");
		Pattern p2 = Pattern.compile("[a-z0-9A-Z]");
		int count = 0;
		int count_p1 = 0;
		for (int i = 0; i < nickname.length(); i++) {
			if(Pattern.matches("[\u4e00-\u9fa5]", nickname.substring(i, i + 1))){
				count_p1++;
			}else if(Pattern.matches("[a-z0-9A-Z]", nickname.substring(i, i + 1))){
				count++;
			}else{
				flag = false;
				tip(getString(R.string.nickname_must_number_and_letter));
				break;
			}
		}
		if(flag){
			int sum = count + count_p1 * 2;
			if(sum < 3 || sum > 14) {
				flag = false;
			}
		}
		return flag;
	}
	/**
	 * 正则表达式验证密码的有效性(6-16位英文或数字)
	 * @param password
	 * @return boolean 
	 */
	public boolean isPasswordNum(String password){
		// Matches only 6 to 16 ASCII letters or digits: "abc12" fails on length 5, and "abc_123"
		// fails on the underscore.
		Pattern p = Pattern.compile("^[0-9A-Za-z]{6,16}$");
		Matcher m = p.matcher(password);
		return m.matches();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 拦截返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK && getSupportFragmentManager().getBackStackEntryCount() <= 1) {
			Intent intent = new Intent(currentActivity, LoginActivity.class);
			startActivity(intent);
			finish();
		}
		return true;
	}

	// 调用注册服务
	final void registerUser(String telKey, String pwd, String nickname, String type, String openId, String userInfo) {
		// While TaskUtils reports the previous register task as running, the call is ignored, so
		// repeated submits do not start a second request; loginUser and bindLogin guard their
		// tasks the same way.
		if (!TaskUtils.isRunning(registerTask)) {
			registerTask = new RegisterFinishActivity$RegisterUserTask(this, telKey, pwd, nickname, type, openId, userInfo);
			TaskUtils.execute(registerTask);
		}
	}

	// 注册完后跳转时再调用登录服务
	final void loginUser(String telKey, String pwd) {
		if (!TaskUtils.isRunning(loginTask)) {
			loginTask = new RegisterFinishActivity$LoginTask(this, telKey, pwd);
			TaskUtils.execute(loginTask);
		}
	}

	// 调用验证三方登陆服务
	private void bindLogin(String telKey, String pwd, String nickname, String type, String openId, String userInfo) {
		if (!TaskUtils.isRunning(bindLoginTask)) {
			bindLoginTask = new RegisterFinishActivity$BindLoginTask(this, telKey, pwd, nickname, type, openId, userInfo);
			TaskUtils.execute(bindLoginTask);
		}
	}

	@Override
	protected void onResume() {
		SmileUtils.openSoftKeyboard(nicknameInput);
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (TaskUtils.isRunning(registerTask)) {
			TaskUtils.cancel(registerTask);
		}
		if (TaskUtils.isRunning(loginTask)) {
			TaskUtils.cancel(loginTask);
		}
		if (TaskUtils.isRunning(bindLoginTask)) {
			TaskUtils.cancel(bindLoginTask);
		}
	}

}
