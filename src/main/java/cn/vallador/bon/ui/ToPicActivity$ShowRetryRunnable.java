/*
 * Swaps the loading spinner inside loadingLayout for the retry view and makes that view clickable,
 * so a tap restarts the page-one load. loadData posts it after half a second when there is no
 * network.
 */
package cn.vallador.bon.ui;

import android.view.View;
import android.widget.RelativeLayout;

import cn.vallador.bon.R;
import cn.vallador.bon.view.ProgressWheel;

class ToPicActivity$ShowRetryRunnable implements Runnable {
    final ToPicActivity activity;

    ToPicActivity$ShowRetryRunnable(ToPicActivity toPicActivity) {
        this.activity = toPicActivity;
    }

    @Override
    public void run() {
        RelativeLayout retryLayout = (RelativeLayout) this.activity.loadingLayout.findViewById(R.id.retry_layout);
        ((ProgressWheel) this.activity.loadingLayout.findViewById(R.id.normal_loading)).setVisibility(View.GONE);
        retryLayout.setVisibility(View.VISIBLE);
        // The listener keeps this runnable so it can reach the activity and its talkId.
        retryLayout.setOnClickListener(new ToPicActivity$RetryClickListener(this));
    }
}
