/*
 * Handles a tap on the retry layout by asking the activity, reached through the runnable that
 * attached this listener, to load page 1 again.
 */
package cn.vallador.bon.ui;

import android.view.View;

class MyCollecActivity$RetryClickListener implements View.OnClickListener {
    final MyCollecActivity$ShowRetryRunnable retryRunnable;

    MyCollecActivity$RetryClickListener(MyCollecActivity$ShowRetryRunnable runnable) {
        retryRunnable = runnable;
    }

    @Override
    public void onClick(View v) {
        retryRunnable.activity.loadPage(1);
    }
}
