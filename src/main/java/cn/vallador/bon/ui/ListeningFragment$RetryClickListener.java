/*
 * Lets the retry text in the loading view request the home data again; fetchListenMain skips the
 * call if a request is already running.
 */
package cn.vallador.bon.ui;

import android.view.View;

class ListeningFragment$RetryClickListener implements View.OnClickListener
{
	final ListeningFragment$ShowRetryRunnable retryRunnable;

	ListeningFragment$RetryClickListener(ListeningFragment$ShowRetryRunnable retryRunnable)
	{
		this.retryRunnable = retryRunnable;
	}

	@Override
	public void onClick(View v)
	{
		retryRunnable.fragment.fetchListenMain(retryRunnable.fragment.token);
	}

}
