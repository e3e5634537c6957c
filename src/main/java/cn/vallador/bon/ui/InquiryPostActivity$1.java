package cn.vallador.bon.ui;

import android.view.View;

/**
 * Toolbar back arrow: closes the reply screen without sending anything.
 */
class InquiryPostActivity$1 implements android.view.View.OnClickListener {

	 InquiryPostActivity$1(InquiryPostActivity postActivity) {
		activity = postActivity;
	}

	public void onClick(View v) {
		activity.finish();

	}

	final InquiryPostActivity activity;
}
