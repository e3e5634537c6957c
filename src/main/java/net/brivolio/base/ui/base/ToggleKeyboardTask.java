/*
 * Runnable posted with a 500 ms delay by BaseActivity.postShowKeyboard; it flips the soft keyboard
 * between shown and hidden through InputMethodManager.
 */
package net.brivolio.base.ui.base;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ToggleKeyboardTask implements Runnable {

	final BaseActivity activity;

	ToggleKeyboardTask(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager)activity. getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
