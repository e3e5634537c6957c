/*
 * Switches the content view from loading to error: it hides the progress wheel, shows the retry
 * layout and gives that layout a click listener that reloads page 1. The activity posts it 500 ms
 * after finding no network and removes it in onDestroy.
 */
package cn.vallador.bon.ui;

import android.view.View;
import android.widget.RelativeLayout;

import cn.vallador.bon.R;
import cn.vallador.bon.view.ProgressWheel;

class TpDetailActivity$ShowRetryRunnable implements Runnable {
    final TpDetailActivity activity;

    TpDetailActivity$ShowRetryRunnable(TpDetailActivity activity) {
        this.activity = activity;
    }

    public void run() {
        RelativeLayout errorLayout = (RelativeLayout) this.activity.contentView.findViewById(R.id.loading_retry_layout);
        ProgressWheel progressWheel = (ProgressWheel) this.activity.contentView.findViewById(R.id.loading_progress_wheel);
        progressWheel.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        errorLayout.setOnClickListener(new TpDetailActivity$RetryClickListener(this));
    }
}
