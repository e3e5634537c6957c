package cn.vallador.bon.ui;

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
		// Switches the loading view to its retry state. 8 and 0 are View.GONE and View.VISIBLE, so
		// the wheel is hidden and the tappable text is shown.
		RelativeLayout progress_text_view = (RelativeLayout)fragment.loadingView.findViewById(R.id.progress_text_view);
		ProgressWheel mProgressWheel = (ProgressWheel)fragment.loadingView.findViewById(R.id.progress_wheel);
		mProgressWheel.setVisibility(8);
		progress_text_view.setVisibility(0);
		progress_text_view.setOnClickListener(new ListeningFragment$RetryClickListener(this));
	}

}
