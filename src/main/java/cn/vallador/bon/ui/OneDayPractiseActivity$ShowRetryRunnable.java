/*
 * Replaces the loading spinner with the no-network view and makes that view retry the current page
 * when tapped.
 */
package cn.vallador.bon.ui;

import android.view.View;
import android.widget.RelativeLayout;

import cn.vallador.bon.R;
import cn.vallador.bon.view.ProgressWheel;

class OneDayPractiseActivity$ShowRetryRunnable implements Runnable {
  final OneDayPractiseActivity activity;

  OneDayPractiseActivity$ShowRetryRunnable(OneDayPractiseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    RelativeLayout $layout = (RelativeLayout)this.activity.loadingView.findViewById(R.id.rl_no_network);
    ((ProgressWheel)this.activity.loadingView.findViewById(R.id.pw_loading_view)).setVisibility(View.GONE);
    $layout.setVisibility(View.VISIBLE);
    // A new listener is set on each run, replacing any earlier one.
    $layout.setOnClickListener(new OneDayPractiseActivity$RetryClickListener(this));
  }
}
