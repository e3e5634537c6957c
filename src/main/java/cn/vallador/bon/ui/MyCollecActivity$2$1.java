package cn.vallador.bon.ui;

import android.view.View;

/**
 * Tap handler on the retry view.
 */
class MyCollecActivity$2$1 implements View.OnClickListener {
    final MyCollecActivity$2 retryRunnable;

    MyCollecActivity$2$1(MyCollecActivity$2 runnable) {
        retryRunnable = runnable;
    }

    @Override
    public void onClick(View v) {
        // Restarts from page 1; ignored while a load is running.
        retryRunnable.activity.loadPage(1);
    }
}
