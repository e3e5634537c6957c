/*
 * Posted through the fragment's handler to request the home data with the fragment's current
 * token.
 */
package cn.vallador.bon.ui;

class ListeningFragment$LoadRunnable implements Runnable
{
	final ListeningFragment fragment;

	ListeningFragment$LoadRunnable(ListeningFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		fragment.fetchListenMain(fragment.token);
	}

}
