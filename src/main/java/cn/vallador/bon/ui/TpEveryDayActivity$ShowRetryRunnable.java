package cn.vallador.bon.ui;

import android.widget.RelativeLayout;

import cn.vallador.bon.R;
import cn.vallador.bon.view.ProgressWheel;

class TpEveryDayActivity$ShowRetryRunnable implements Runnable {
    final TpEveryDayActivity activity;


    TpEveryDayActivity$ShowRetryRunnable(final TpEveryDayActivity activity) {
        this.activity = activity;
    }


    /**
     * Hides the error view's progress wheel (8 is GONE) and shows the tappable retry area (0 is
     * VISIBLE). This is posted 500 ms after an offline start and 3 s after any load that leaves
     * the error view showing.
     */
    @Override
    public void run() {
        final RelativeLayout itemlayout = (RelativeLayout) this.activity.errorView.findViewById(R.id.loading_retry_layout);
        final ProgressWheel progressWheel = (ProgressWheel) this.activity.errorView.findViewById(R.id.loading_progress_wheel);
        progressWheel.setVisibility(8);
        itemlayout.setVisibility(0);
        itemlayout.setOnClickListener(new TpEveryDayActivity$RetryClickListener(this));
    }
}
