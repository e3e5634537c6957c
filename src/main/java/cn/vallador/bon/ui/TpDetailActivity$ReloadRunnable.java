/*
 * Reloads page 1 of the current talk; onDestroy removes it from the activity's handler.
 */
package cn.vallador.bon.ui;

class TpDetailActivity$ReloadRunnable implements Runnable {
    final TpDetailActivity activity;

    TpDetailActivity$ReloadRunnable(TpDetailActivity activity) {
        this.activity = activity;
    }

    public void run() {
        TpDetailActivity.callStartDetailTask(this.activity, this.activity.talkId, 1);
    }
}
