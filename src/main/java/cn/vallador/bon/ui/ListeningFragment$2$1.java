package cn.vallador.bon.ui;

import android.view.View;

class ListeningFragment$2$1 implements View.OnClickListener
{
	final ListeningFragment$2 retryRunnable;

	ListeningFragment$2$1(ListeningFragment$2 retryRunnable)
	{
		this.retryRunnable = retryRunnable;
	}

	@Override
	public void onClick(View v)
	{
		// A tap re-requests home data and is ignored while a request runs.
		retryRunnable.fragment.fetchListenMain(retryRunnable.fragment.token);
	}

}
