/*
 * Handles a tap on the no-network view by requesting the activity's current page again, through
 * the runnable that installed this listener.
 */
package cn.vallador.bon.ui;

import android.view.View;

class OneDayPractiseActivity$RetryClickListener implements View.OnClickListener {
  final OneDayPractiseActivity$ShowRetryRunnable retryRunnable;

  OneDayPractiseActivity$RetryClickListener(OneDayPractiseActivity$ShowRetryRunnable retryRunnable) {
    this.retryRunnable = retryRunnable;
  }

  @Override
  public void onClick(View v) {
    OneDayPractiseActivity.callLoadPage(this.retryRunnable.activity, this.retryRunnable.activity.currentPage);
  }
}
