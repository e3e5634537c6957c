/*
 * Switches the loading view from its spinner to the tap-to-retry layout. It is posted 3000 ms
 * after a load leaves the loading view visible, or at start when no connection is found.
 */
package cn.vallador.bon.ui;

import android.view.View;
import android.widget.RelativeLayout;

import cn.vallador.bon.R;
import cn.vallador.bon.view.ProgressWheel;

class MyCollecActivity$ShowRetryRunnable implements Runnable {
    final MyCollecActivity activity;

    MyCollecActivity$ShowRetryRunnable(MyCollecActivity myCollecActivity) {
        activity = myCollecActivity;
    }

    @Override
    public void run() {
        RelativeLayout refreashView = (RelativeLayout) activity.loadingView.findViewById(R.id.update_layout);
        ((ProgressWheel) activity.loadingView.findViewById(R.id.loading_wheel)).setVisibility(View.GONE);
        refreashView.setVisibility(View.VISIBLE);
        // Each run attaches a new retry listener; a tap calls loadPage(1), and only a flag 0
        // result then hides the loading view.
        refreashView.setOnClickListener(new MyCollecActivity$RetryClickListener(this));
    }
}
