package cn.vallador.bon.ui;

import android.view.View;

class OneDayPractiseActivity$2$1 implements View.OnClickListener {
  final OneDayPractiseActivity$2 retryRunnable;

  OneDayPractiseActivity$2$1(OneDayPractiseActivity$2 retryRunnable) {
    this.retryRunnable = retryRunnable;
  }

  @Override
  public void onClick(View v) {
    // The retry tap requests currentPage again. loadPage ignores it while a load is running.
    OneDayPractiseActivity.access$2700(this.retryRunnable.activity, this.retryRunnable.activity.currentPage);
  }
}
