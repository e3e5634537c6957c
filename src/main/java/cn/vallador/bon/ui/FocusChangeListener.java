/*
 * A shared focus listener for the title and body fields. Focus on the title hides the emoji panel
 * and forbids emoji, while focus on the body allows them again.
 */
package cn.vallador.bon.ui;

import android.view.View;

import cn.vallador.bon.R;

class FocusChangeListener implements View.OnFocusChangeListener {
	final AskPostActivity activity;

	FocusChangeListener(AskPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
			case R.id.ask_keynote_title:
				// Only gaining focus changes the flags, and losing focus leaves them as they are.
				if (hasFocus) {
					activity.emojiLayout.setVisibility(View.GONE);
					activity.emojiHidden = true;
					activity.emojiAllowed = false;
				}
				break;
			case R.id.ask_keynote_context:
				if (hasFocus) {
					activity.emojiAllowed = true;
				}
				break;
		}
	}
}
