/*
 * Activity base whose onCreate sets the self-reference aliases, runs view injection and registers
 * a receiver that finishes it on the close-all broadcast. It then sets the layout and calls
 * initViews, unless shouldContinueCreate returns false. The lifecycle callbacks track the started
 * and resumed flags, onStop hides the keyboard, and onDestroy unregisters the receiver.
 */
package net.brivolio.base.ui.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.toast.CustomToast;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity {
	/**
	 * 关闭activity action
	 * 
	 */
	private CloseActivityReceiver closeReceiver;
	/**
	 * Every BaseActivity with a registered close receiver finishes when this broadcast arrives.
	 */
	public static void sendCloseAllAcivityBroad(Context context) {
		Intent intent = new Intent(CloseActivityReceiver.ACTION_CLOSE);
		context.sendBroadcast(intent);
	}

	public BaseActivity currentActivity;// 完全当前activity
	/** 子类和辅助类使用的其他名字，都是当前activity */
	public BaseActivity context, mContext, activity, mActivity;

	private InputMethodManager inputMethodManager;// 输入法管理器
	private KeyDownListener keyDownListener;
	private boolean started = false;
	private boolean resumed = false;

	/**
	 * 是否开启注册广播关闭activity，默认为true，特殊情况可以动态修改为false
	 */
	protected boolean shouldRegisterCloseReceiver() {
		return true;
	}

	public void setOnKeyDownListener(KeyDownListener keyDownListener) {
		this.keyDownListener = keyDownListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		currentActivity = context = mContext = activity = mActivity = this;
		ViewInject.inject(this, this);

		if (shouldRegisterCloseReceiver()) {
			closeReceiver = new CloseActivityReceiver(this);
			IntentFilter intentFilter = new IntentFilter(CloseActivityReceiver.ACTION_CLOSE);
			// From API 33 a runtime receiver must say whether other apps may reach it; this one
			// only hears the app's own broadcast.
			if (Build.VERSION.SDK_INT >= 33) {
				registerReceiver(closeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(closeReceiver, intentFilter);
			}
		}

		// The receiver is already registered at this point, so an early return still relies on
		// onDestroy to unregister it.
		initialized = shouldContinueCreate();
		if (!initialized) {
			finishOnInitFailure();
			return;
		}

		int layoutId = getLayoutId();
		// A zero or negative id skips setContentView, but initViews still runs.
		if (layoutId > 0)
			setContentView(layoutId);
		initViews();

		// ///////////////////System service//////////////////////
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}

	private boolean initialized = true;

	protected boolean isInitialized() {
		return initialized;
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		started = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		started = false;

		View view = getCurrentFocus();
		if (view != null) {
			// Uses the focused view's window token so the keyboard does not stay up after the
			// activity leaves the screen.
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	protected boolean isStarted() {
		return started;
	}

	protected boolean isActivityResumed() {
		return resumed;
	}

	private Handler handler = null;

	protected void postShowKeyboard(Handler h) {
		if (h == null) {
			if (handler == null) {
				handler = new Handler();
			}
			h = handler;
		}
		// After 500 ms the task toggles the soft keyboard, so a keyboard that is already shown
		// gets hidden. A null handler falls back to one created lazily on the calling thread's
		// looper.
		h.postDelayed(new ToggleKeyboardTask(this), 500);
	}

	protected void hideKeyboard(View toke) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// toke must be non-null.
		imm.hideSoftInputFromWindow(toke.getWindowToken(), 0);
	}

	protected boolean shouldContinueCreate() {
		return true;
	}

	protected void finishOnInitFailure() {
		finish();
	}

	protected abstract int getLayoutId();

	protected abstract void initViews();

	protected void openWifiSettings() {
		Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		// Failures such as a missing settings screen are swallowed, so the call then does nothing.
		try {
			startActivity(intent);
		} catch (Exception ex) {
		}
	}

	protected int getDefaultValue() {
		return 3;
	}

	protected boolean checkDefaultValue() {
		return isFlagEnabled(true);
	}

	protected boolean isFlagEnabled(boolean flagValue) {
		// flagValue is not read; with the default 3 and RESULT_CANCELED being 0, this returns
		// true.
		return getDefaultValue() != RESULT_CANCELED;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (closeReceiver!=null){
			unregisterReceiver(closeReceiver);
			// Clearing the field makes the null check above skip any later unregister.
			closeReceiver=null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The listener gets the key first; returning true consumes it and skips default handling
		// such as back.
		if (keyDownListener != null && keyDownListener.onKey(keyCode, event)) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void tip(String tip) {
		CustomToast.makeText(currentActivity, tip, Toast.LENGTH_SHORT).show();
	}

	public void tip(int resId) {
		CustomToast.makeText(currentActivity, resId, Toast.LENGTH_SHORT).show();
	}

	public void simpleStartActivity(Class<?> cls) {
		startActivity(new Intent(currentActivity, cls));
	}

	public boolean isCurrenViewDestory() {
		// True before onCreate has set currentActivity or once the window is gone.
		if (currentActivity == null || this.getWindow() == null) {
			return true;
		} else {
			return false;
		}
	}
}
