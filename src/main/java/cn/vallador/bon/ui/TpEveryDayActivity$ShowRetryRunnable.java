package cn.vallador.bon.ui;

import android.view.View;
import android.widget.RelativeLayout;

import cn.vallador.bon.R;
import cn.vallador.bon.view.ProgressWheel;

class TpEveryDayActivity$ShowRetryRunnable implements Runnable {
    final TpEveryDayActivity activity;


    TpEveryDayActivity$ShowRetryRunnable(final TpEveryDayActivity activity) {
        this.activity = activity;
    }


    /**
     * Hides the error view's progress wheel and shows the tappable retry area. This is posted
     * 500 ms after an offline start and 3 s after any load that leaves
     * the error view showing.
     */
    @Override
    public void run() {
        // Both ids must exist in errorView's layout. A missing one gives null here, and the calls
        // below throw.
        final RelativeLayout itemlayout = (RelativeLayout) this.activity.errorView.findViewById(R.id.loading_retry_layout);
        final ProgressWheel progressWheel = (ProgressWheel) this.activity.errorView.findViewById(R.id.loading_progress_wheel);
        progressWheel.setVisibility(View.GONE);
        itemlayout.setVisibility(View.VISIBLE);
        // A new listener is set on every run and replaces the earlier one, so repeated posts do
        // not pile up handlers.
        itemlayout.setOnClickListener(new TpEveryDayActivity$RetryClickListener(this));
    }
}
