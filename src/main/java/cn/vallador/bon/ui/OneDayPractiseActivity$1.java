package cn.vallador.bon.ui;

class OneDayPractiseActivity$1 implements Runnable {
  final OneDayPractiseActivity activity;

  OneDayPractiseActivity$1(OneDayPractiseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // Reloads the current page.
    OneDayPractiseActivity.access$2700(this.activity, this.activity.currentPage);
  }
}
