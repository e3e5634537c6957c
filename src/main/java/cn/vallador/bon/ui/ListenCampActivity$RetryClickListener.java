/*
 * Click handler for the retry area. It starts a new load, with no token, for the activity held by
 * the ShowRetryRunnable that created it.
 */
package cn.vallador.bon.ui;

import android.view.View;

class ListenCampActivity$RetryClickListener implements android.view.View.OnClickListener {

	 ListenCampActivity$RetryClickListener(ListenCampActivity$ShowRetryRunnable retryTask) {
		this.retryTask = retryTask;
	}

	public void onClick(View v) {
		ListenCampActivity.requestLoad(retryTask.activity, null);
		
	}

	final ListenCampActivity$ShowRetryRunnable retryTask;
}
