/*
 * Requests the page that currentPage holds when it runs, not when it was created.
 */
package cn.vallador.bon.ui;

class OneDayPractiseActivity$LoadPageRunnable implements Runnable {
  final OneDayPractiseActivity activity;

  OneDayPractiseActivity$LoadPageRunnable(OneDayPractiseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    OneDayPractiseActivity.callLoadPage(this.activity, this.activity.currentPage);
  }
}
