/*
 * Shows the account tab: the avatar, the nickname, the download-folder size and rows that open
 * other screens. initViews injects the bound views and wires the clicks. onActivityCreated starts
 * a server login check, and every onResume calls getRootWindowToken, which restarts the size task
 * and redraws the profile from ApplicationLoader.getUserInfo(). Clearing the cache goes from
 * CacheClickListener to the confirmation dialog, then to deleteCache and DelDownFileTask, whose
 * result lands in the shared cacheSize and cacheSizeView fields. onStop and onDestroyView cancel
 * the two file tasks.
 */
package cn.vallador.bon.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallador.bon.ApplicationLoader;
import cn.vallador.bon.R;
import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.ui.base.BaseTitleFragment;
import cn.vallador.bon.utils.CenterShareDialog$Builder;
import cn.vallador.bon.utils.CustomDialog;

import com.squareup.picasso.Picasso;

import net.brivolio.base.util.TaskUtils;
import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;

public class MyFragment extends BaseTitleFragment implements View.OnClickListener {
	@BindId(R.id.toolbar_title)
	private TextView titleView;
	@BindId(R.id.head_slidingmenu_view_my_rl_head)
	private ImageView avatarView;
	@BindId(R.id.email_login_rl_head)
	private RelativeLayout profileLayout;
	@BindId(R.id.tv_login_state)
	private TextView nickNameView;
	@BindId(R.id.tv_login_msg)
	private TextView subtitleView;
	@BindId(R.id.rl_my_tongue)
	private RelativeLayout tongueLayout;
	@BindId(R.id.rl_my_collection)
	private RelativeLayout collectLayout;
	@BindId(R.id.rl_clear_cache)
	private RelativeLayout cacheLayout;
	@BindId(R.id.rl_setting)
	private RelativeLayout settingLayout;
	@BindId(R.id.rl_feedback)
	private RelativeLayout feedbackLayout;
	@BindId(R.id.rl_about)
	private RelativeLayout aboutLayout;
	@BindId(R.id.rl_rate_us)
	private RelativeLayout rateLayout;
	@BindId(R.id.rl_share_us)
	private RelativeLayout shareLayout;
	/**
	 * This field and cacheSize below are package-private because FileSizeTask and DelDownFileTask
	 * write both, and CacheClickListener reads cacheSize.
	 */
	@BindId(R.id.tv_cache_size)
	TextView cacheSizeView;

	String cacheSize; // 缓存大小

	/**
	 * Kept so that loadCacheSize and deleteCache can skip starting a second task while this one
	 * runs, and so that onStop can cancel it.
	 */
	private MyFragment$FileSizeTask fileSizeTask; // 获取缓存大小任务
	private MyFragment$DelDownFileTask delDownTask; // 异步删除下载文件任务

	private MyFragment$getLoginStatus loginStatusTask; // check login status
	/**
	 * Reloaded by checkLoginStatus and getRootWindowToken. onClick treats null as a guest and
	 * sends the login-only rows to LoginActivity.
	 */
	private UserInfoModel userInfo = null;
	private PopupWindow popupWindow;
	CenterShareDialog$Builder shareDialog;
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_my;
	}

	/**
	 * Time in milliseconds of the last accepted cache-row click. Because it starts at 0, the first
	 * click is always more than 1000 ms later.
	 */
	long lastClickTime = 0;
	@Override
	protected void initViews() {
		ViewInject.inject(getView(), this);
		titleView.setText(getString(R.string.home_title_my));
		getOnclick();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		checkLoginStatus();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to this tab, so the cache size and the profile are refreshed each
		// time.
		getRootWindowToken();
	}

	/** 刷新缓存大小及用户头像、昵称 */
	final void getRootWindowToken() {
		loadCacheSize();
		userInfo = ApplicationLoader.getUserInfo();
		if (userInfo != null) {
			if (userInfo.getIcon() != null && !userInfo.getIcon().equals("")) {
				 Picasso.with(getActivity()).load("http://www.image-host.example"+userInfo.getIcon()).into(avatarView);
			} else {
				avatarView.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.mipmap.login_photo));
			}

			String nickName = userInfo.getNickName();
			nickNameView.setText(nickName);
			subtitleView.setText(getString(R.string.login_my_tip));
		} else {
			Picasso.with(getActivity()).load(R.mipmap.login_photo)
					.into(avatarView);
			nickNameView.setText(getString(R.string.not_logged_in));
			subtitleView.setText(getString(R.string.login_tip));
		}
	}

	public void getOnclick() {
		avatarView.setOnClickListener(this);
		profileLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		tongueLayout.setOnClickListener(this);
		collectLayout.setOnClickListener(this);
		// The cache row gets its own listener, which has the one-second click guard, instead of
		// going through onClick.
		cacheLayout.setOnClickListener(cacheClickListener);
		feedbackLayout.setOnClickListener(this);
		rateLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
	}

	View.OnClickListener cacheClickListener = new MyFragment$CacheClickListener(this);

	@Override
	public void onClick(View v) {
		Intent intent = null;

		switch (v.getId()) {
		// The profile, avatar, tongue and collection rows open LoginActivity for a guest.
		// Settings, feedback and about open for anyone.
		case R.id.email_login_rl_head:
			if (userInfo == null) {
				intent = new Intent(getActivity(), LoginActivity.class);
			} else {
				intent = new Intent(getActivity(), MyInfoMationActivity.class);
			}
			break;
		case R.id.head_slidingmenu_view_my_rl_head:
			if (userInfo == null) {
				intent = new Intent(getActivity(), LoginActivity.class);
			} else {
				intent = new Intent(getActivity(), SelectPictureActivity.class);
				intent.putExtra("intent_location", 1);
			}
			break;
		case R.id.rl_my_tongue:
			if (userInfo == null) {
				intent = new Intent(getActivity(), LoginActivity.class);
			} else {
				intent = new Intent(getActivity(), MyTongueActivity.class);
			}
			break;
		case R.id.rl_my_collection:
			if (userInfo == null) {
				intent = new Intent(getActivity(), LoginActivity.class);
			} else {
				intent = new Intent(getActivity(), MyCollecActivity.class);
			}
			break;
		case R.id.rl_setting:
			intent = new Intent(getActivity(), MyInfoSysSettingActivity.class);
			break;
		case R.id.rl_feedback:
			intent = new Intent(getActivity(), FeedBackActivity.class);
			break;
		case R.id.rl_about:
			intent = new Intent(getActivity(), AboutActivity.class);
			break;
		case R.id.rl_rate_us:
			try {
				// Points a view intent at the store listing for this app's own package. If no app
				// can handle it, startActivity throws ActivityNotFoundException and a tip is
				// shown.
				Uri uri = Uri.parse("market://details?id="
						+ getActivity().getPackageName());
				Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
				goMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(goMarket);
			} catch (ActivityNotFoundException e) {
				tip("Couldn't launch the market !");
			}
			return;
		case R.id.rl_share_us:
			 showShareDialog(v);
			return;
		default:
			break;
		}
		startActivity(intent);
	}

	/** 调出分享对话框 */
	public void showShareDialog(View view) {
		shareDialog = new CenterShareDialog$Builder(getActivity(), getActivity());
		shareDialog.setMessage("");
		shareDialog.setTitle("");
		shareDialog.create().show();
	}

	/** 显示删除缓存确认对话框 */
	public void showAlertDialog(View view, String message) {
		
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setMessage(message);
		builder.setTitle(getString(R.string.hint));
		// The positive slot carries the cancel label and only dismisses. The negative slot carries
		// OK and triggers deleteCache.
		builder.setPositiveButton(getString(R.string.cancel),
				new MyFragment$CancelClearListener(this));
		builder.setNegativeButton(getString(R.string.ok),
				new MyFragment$ConfirmClearListener(this));

		builder.create().show();
	}

	/**
	 * 加载缓存大小
	 */
	private void loadCacheSize() {
		// While the last size task is still running, this call does nothing, so repeated resumes
		// never stack size tasks.
		if (TaskUtils.isRunning(fileSizeTask)) {
			return;
		}
		fileSizeTask = new MyFragment$FileSizeTask(this);
		TaskUtils.execute(fileSizeTask);
	}

	/** 删除缓存 */
	final void deleteCache() {
		if (TaskUtils.isRunning(delDownTask)) {
			return;
		}
		delDownTask = new MyFragment$DelDownFileTask(this);
		TaskUtils.execute(delDownTask);
	}

	/** 检查登录状态 */
	private void checkLoginStatus() {
		userInfo = ApplicationLoader.getUserInfo();
		// Only a logged-in user is checked. The token and secret key are read once here and held
		// by the task.
		if (userInfo != null) {
			if (TaskUtils.isRunning(loginStatusTask)) {
				return;
			}
			loginStatusTask = new MyFragment$getLoginStatus(this, userInfo.getToken(),
					userInfo.getSecretKey());
			TaskUtils.execute(loginStatusTask);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cancels both file tasks when the fragment stops. The next onResume starts a fresh size
		// task through getRootWindowToken.
		TaskUtils.cancel(fileSizeTask);
		TaskUtils.cancel(delDownTask);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		TaskUtils.cancel(fileSizeTask);
		TaskUtils.cancel(delDownTask);
	}
}
