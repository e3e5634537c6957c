/*
 * Shows the logged-in user's profile: nickname, masked mobile number, registration date, avatar,
 * and whether WeChat, QQ and Weibo accounts are bound. initViews injects the views, installs the
 * toolbar as the action bar, fills the fields once through initdatas and then wires the listeners.
 * onResume reloads only the avatar, so a picture changed elsewhere appears on return while the
 * text stays as first filled. The logout text leads to a confirmation dialog whose OK handler
 * calls DownloadManager.clear() and closes this screen.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallador.bon.ApplicationLoader;
import cn.vallador.bon.R;
import cn.vallador.bon.constant.ApiConstants;
import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.utils.CustomDialog;
import cn.vallador.bon.view.CircularImage;

import com.squareup.picasso.Picasso;

import net.brivolio.base.util.StringUtils;
import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;

public class MyInfoMationActivity extends BaseTitleActivity implements
		View.OnClickListener {
	private static final String simpleName = MyInfoMationActivity.class
			.getSimpleName();

	@BindId(R.id.toolbar)
	private Toolbar toolbar;
	@BindId(R.id.head_slidingmenu_view_my_rl_myinformation_head_icon)
	private CircularImage avatarView;
	@BindId(R.id.tv_exit)
	private TextView logoutView;
	@BindId(R.id.head_slidingmenu_view_my_tv_myinformation_nickname)
	private TextView nickNameView;
	@BindId(R.id.head_slidingmenu_view_my_tv_myinformation_mobile)
	private TextView mobileView;
	@BindId(R.id.head_slidingmenu_view_my_tv_myinformation_registertime)
	private TextView registerDateView;
	@BindId(R.id.rl_slidingmenu_view_my_layout_head)
	private RelativeLayout avatarLayout;
	@BindId(R.id.tv_myinformation_wechat)
	private TextView wechatView;
	@BindId(R.id.tv_myinformation_weibo)
	private TextView weiboView;
	@BindId(R.id.tv_myinformation_qq)
	private TextView qqView;
	@BindId(R.id.tv_change_word)
	private TextView changePwdView;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_myinformation;
	}

	@Override
	protected void initViews() {
		// Fills the @BindId fields; every step after this one depends on them.
		ViewInject.inject(currentActivity, this);
		toolbar.setNavigationIcon(R.mipmap.arrow_back);
		toolbar.setTitle(R.string.my_information);
		setSupportActionBar(toolbar);
		initdatas();
		initListeners();
	}

	@Override
	public void onResume() {
		super.onResume();
		// With no user or an empty icon, the avatar falls back to ApiConstants.SPLASH_BITMAP, not
		// the R.mipmap.head image that initdatas uses.
		UserInfoModel userInfo = ApplicationLoader.getUserInfo();
		if (userInfo != null && !StringUtils.isEmpty(userInfo.getIcon())) {
			Picasso.with(currentActivity)
					.load("http://www.image-host.example" + userInfo.getIcon())
					.into(avatarView);
		} else {
			avatarView.setImageBitmap(ApiConstants.SPLASH_BITMAP);
		}
	}

	public void initdatas() {
		UserInfoModel userInfo = ApplicationLoader.getUserInfo();
		// With no stored user nothing is set, so every view keeps its layout text.
		if (userInfo != null) {
			String nickName = userInfo.getNickName();
			String mobile = userInfo.getMobile();
			String registerDate = userInfo.getRegisterDate();
			// Reformats the stored registration date to year-month-day before the empty check
			// below.
			registerDate = StringUtils.formatDate(registerDate, "yyyy-MM-dd");
			String icon = userInfo.getIcon();
			String isQQ = userInfo.getIsQQ();
			String isWechat = userInfo.getIsWechat();
			String isMircoBlog = userInfo.getIsMircoBlog();
			// Empty values are skipped, so the layout's text stays in place.
			if (!StringUtils.isEmpty(nickName)) {
				nickNameView.setText(nickName);
			}
			if (!StringUtils.isEmpty(mobile)) {
				StringBuffer buffer = new StringBuffer(mobile);
				// Hides characters 3 to 6, so 13812345678 shows as 138****5678. For a value of 3
				// to 6 characters, everything after the third is replaced. A value shorter than 3
				// makes replace throw StringIndexOutOfBoundsException.
				buffer.replace(3, 7, "****");
				mobileView.setText(buffer);
			}
			if (!StringUtils.isEmpty(registerDate)) {
				registerDateView.setText(registerDate);
			}
			if (!StringUtils.isEmpty(icon)) {
				// Uses the same image-host prefix as onResume. An empty icon gets R.mipmap.head
				// instead.
				Picasso.with(this)
						.load("http://www.image-host.example" + userInfo.getIcon())
						.into(avatarView);
			} else {
				avatarView.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.mipmap.head));
			}

			// Only "Y" counts as bound, and any other value, null included, shows as not bound.
			// The same rule applies to QQ and Weibo.
			if ("Y".equals(isWechat)) {
				wechatView.setText(getString(R.string.hasbanding));
				wechatView.setTextColor(getResources().getColor(
						R.color.sba_text_hasband));
			} else {
				wechatView.setText(getString(R.string.notbanding));
				wechatView.setTextColor(getResources().getColor(
						R.color.sba_text_notband));
			}

			if ("Y".equals(isQQ)) {
				qqView.setText(getString(R.string.hasbanding));
				qqView.setTextColor(getResources().getColor(
						R.color.sba_text_hasband));
			} else {
				qqView.setText(getString(R.string.notbanding));
				qqView.setTextColor(getResources().getColor(
						R.color.sba_text_notband));
			}

			if ("Y".equals(isMircoBlog)) {
				weiboView.setText(getString(R.string.hasbanding));
				weiboView.setTextColor(getResources().getColor(
						R.color.sba_text_hasband));
			} else {
				weiboView.setText(getString(R.string.notbanding));
				weiboView.setTextColor(getResources().getColor(
						R.color.sba_text_notband));
			}
		}
	}

	private void initListeners() {
		toolbar.setNavigationOnClickListener(new MyInfoMationActivity$BackListener(this));

		logoutView.setOnClickListener(new MyInfoMationActivity$LogoutClickListener(this));
		// The avatar row and the change-password text go through this activity's onClick. Back and
		// logout use their own listener classes.
		avatarLayout.setOnClickListener(this);
		changePwdView.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.rl_slidingmenu_view_my_layout_head:
			Intent intent0 = new Intent(currentActivity,
					SelectPictureActivity.class);
			// MyFragment passes the same extra value when a logged-in user taps the avatar there.
			intent0.putExtra("intent_location", 1);
			startActivity(intent0);
			break;
		case R.id.tv_change_word:
			Intent intent1 = new Intent(currentActivity, FindPwdActivity.class);
			intent1.putExtra("re_password", "changeword");
			startActivity(intent1);
			break;
		default:
			break;
		}
	}

	/**
	 * 显示退出登录确认对话框
	 */

	public void showAlertDialog(View view) {
		// Any exception while building or showing the dialog is printed, and no dialog appears.
		try {
			CustomDialog.Builder builder = new CustomDialog.Builder(currentActivity);
			builder.setMessage(getString(R.string.msg_confir_loginout));
			builder.setTitle(getString(R.string.hint));
			// As in MyFragment, the positive slot is labelled cancel, and the negative slot,
			// labelled OK, runs the logout.
			builder.setPositiveButton(getString(R.string.cancel),
					new MyInfoMationActivity$CancelLogoutListener(this));
			builder.setNegativeButton(getString(R.string.ok),
					new MyInfoMationActivity$ConfirmLogoutListener(this));

			builder.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
