package cn.vallador.bon.ui;

import android.view.View;

/**
 * The retry click starts the data task with page index 1.
 */
class ToPicActivity$RetryClickListener implements View.OnClickListener {
    final ToPicActivity$ShowRetryRunnable outer;

    ToPicActivity$RetryClickListener(ToPicActivity$ShowRetryRunnable toPicActivity) {
        this.outer = toPicActivity;
    }

    @Override
    public void onClick(View view) {
        // isRefreshing is untouched, so it decides whether the page-1 result replaces or appends.
        this.outer.activity.startTongueTask(this.outer.activity.talkId, 1);
    }
}
