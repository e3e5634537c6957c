/*
 * Runnable posted when loading stalls. Inside the activity's loading view it hides the progress
 * wheel and shows the retry layout. A tap on that layout starts a new load.
 */
package cn.vallador.bon.ui;

import android.view.View;
import android.widget.RelativeLayout;

import cn.vallador.bon.R;
import cn.vallador.bon.view.ProgressWheel;

class ListenCampActivity$ShowRetryRunnable implements Runnable {

	  ListenCampActivity$ShowRetryRunnable( ListenCampActivity camp_Activity) {
		activity = camp_Activity;
	}

	public void run() {
		RelativeLayout relativeLayout = (RelativeLayout) activity.loadingView
				.findViewById(R.id.loading_layout_retry_layout);
		ProgressWheel progressWheel = (ProgressWheel) activity.loadingView
				.findViewById(R.id.loading_layout_wheel);
		progressWheel.setVisibility(View.GONE);
		relativeLayout.setVisibility(View.VISIBLE);
		relativeLayout
				.setOnClickListener(new ListenCampActivity$RetryClickListener(this));
	}

	final ListenCampActivity activity;
}
