/*
 * Runnable posted by BaseBlankActivity.postShowKeyboard that toggles the soft keyboard: it shows
 * the keyboard if hidden, and otherwise hides it unless it was shown forcibly.
 */
package net.brivolio.base.ui.base;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ToggleKeyboardBlankTask implements Runnable {

	final BaseBlankActivity activity;

	ToggleKeyboardBlankTask(BaseBlankActivity  activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager)activity. getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
