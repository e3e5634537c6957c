/*
 * FragmentActivity base with the same create steps, lifecycle flags and keyboard handling as
 * BaseActivity, but without view injection or a close receiver. It implements View.OnClickListener
 * and leaves onClick to subclasses. onCreate calls finishActivity and returns when
 * shouldContinueCreate returns false; otherwise it sets a positive layout id and calls initViews.
 */
package net.brivolio.base.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import net.brivolio.base.toast.CustomToast;

/**
 * 控件空白Activity基类
 * 
 */
public abstract class BaseBlankActivity extends FragmentActivity implements View.OnClickListener {

	protected BaseBlankActivity self;

	private InputMethodManager inputMethodManager;// 输入法管理器
	private BlankKeyDownListener keyDownListener;
	private boolean started = false;
	private boolean resumed = false;

	public void setKeyDownListener(BlankKeyDownListener keyDownListener) {
		this.keyDownListener = keyDownListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// self is set first so subclasses can already use it in initViews.
		self = this;

		initialized = shouldContinueCreate();
		if (!initialized) {
			finishActivity();
			return;
		}

		int layoutId = getLayoutId();
		// A zero or negative id skips setContentView, but initViews still runs.
		if (layoutId > 0)
			setContentView(layoutId);
		initViews();

		// ///////////////////System service//////////////////////
		inputMethodManager = (InputMethodManager) getSystemService((Context.INPUT_METHOD_SERVICE));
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
		// Hides the keyboard from the focused view's window when the activity stops.
		if (view != null) {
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
		// Toggles the keyboard after 500 ms, hiding it if it is already shown. A null handler uses
		// one lazily created on the calling thread.
		h.postDelayed(new ToggleKeyboardBlankTask(this), 500);
	}

	protected void hideKeyboard(View toke) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(toke.getWindowToken(), 0);
	}

	protected boolean shouldContinueCreate() {
		return true;
	}

	protected void finishActivity() {
		finish();
	}

	protected abstract int getLayoutId();

	protected abstract void initViews();

	protected String getClassName() {
		return this.getClass().getName();
	}

	protected void openWifiSettings() {
		Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		// Unlike BaseActivity this does not catch errors, so a missing settings screen throws
		// ActivityNotFoundException.
		startActivity(intent);
	}

	protected int getDefaultValue() {
		return 3;
	}

	protected boolean checkDefaultValue() {
		return isFlagEnabled(true);
	}

	protected boolean isFlagEnabled(boolean flagValue) {
		// flagValue is not read; the default 3 differs from RESULT_CANCELED (0), so this returns
		// true.
		return getDefaultValue() != RESULT_CANCELED;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A listener returning true consumes the key; otherwise the default handling runs.
		if (keyDownListener != null && keyDownListener.onKey(keyCode, event)) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void showTip(String tip) {
		// The String overload uses the platform Toast, while the resource overload uses
		// CustomToast.
		Toast.makeText(self, tip, Toast.LENGTH_SHORT).show();
	}

	public void showTip(int resId) {
		CustomToast.makeText(self, resId, Toast.LENGTH_SHORT).show();
	}

	public void startActivityOf(Class<?> cls) {
		startActivity(new Intent(self, cls));
	}


}
