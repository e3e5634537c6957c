/*
 * Text watcher for the inquiry post screen that keeps the counter label in the form length/300.
 * onTextChanged caches the current text so afterTextChanged can measure it, which relies on
 * TextWatcher calling onTextChanged before afterTextChanged. The label turns red at 300 or more
 * characters and gray below that.
 */
package cn.vallador.bon.ui;

import android.text.Editable;
import android.text.TextWatcher;

import cn.vallador.bon.R;

class InquiryPostActivity$CounterWatcher implements TextWatcher {

	 InquiryPostActivity$CounterWatcher(InquiryPostActivity postActivity) {
		activity = postActivity;
		afterTextChangedtimes = 0;
		beforeTextChangedTimes = 0;
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		text = s;
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		activity.counterView.setText(s);
	}

	public void afterTextChanged(Editable s) {
		// Example: 42 characters gives "42/300", and 300 characters gives "300/300" in red.
		activity.counterView.setText((new StringBuilder()).append(text.length())
				.append("/").append("300").toString());
		if (text.length() >= 300)
			activity.counterView.setTextColor(activity.getResources().getColor(
					R.color.red));
		else
			activity.counterView.setTextColor(activity.getResources().getColor(
					R.color.gray));
	}

	final InquiryPostActivity activity;
	private CharSequence text;
	private int beforeTextChangedTimes;
	private int afterTextChangedtimes;
}
