/*
 * Toolbar navigation handler that closes the inquiry post screen by finishing the activity it was
 * built with.
 */
package cn.vallador.bon.ui;

import android.view.View;

class InquiryPostActivity$BackListener implements android.view.View.OnClickListener {

	 InquiryPostActivity$BackListener(InquiryPostActivity postActivity) {
		activity = postActivity;
	}

	public void onClick(View v) {
		activity.finish();

	}

	final InquiryPostActivity activity;
}
