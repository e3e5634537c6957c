package cn.vallador.bon.ui;

import android.view.View;
import android.widget.RelativeLayout;

import cn.vallador.bon.R;
import cn.vallador.bon.view.ProgressWheel;

class ListeningFragment$ShowRetryRunnable implements Runnable
{
	final ListeningFragment fragment;

	ListeningFragment$ShowRetryRunnable(ListeningFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		// Switches the loading view to its retry state: the wheel is hidden and the tappable text is
		// shown.
		RelativeLayout progress_text_view = (RelativeLayout)fragment.loadingView.findViewById(R.id.progress_text_view);
		// Both ids must exist inside loadingView. findViewById returns null otherwise, and the
		// calls below throw.
		ProgressWheel mProgressWheel = (ProgressWheel)fragment.loadingView.findViewById(R.id.progress_wheel);
		mProgressWheel.setVisibility(View.GONE);
		progress_text_view.setVisibility(View.VISIBLE);
		// A new listener is set on each run, replacing the previous one.
		progress_text_view.setOnClickListener(new ListeningFragment$RetryClickListener(this));
	}

}
