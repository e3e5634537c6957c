package cn.vallador.bon.ui;

class ListeningFragment$1 implements Runnable
{
	final ListeningFragment fragment;

	ListeningFragment$1(ListeningFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		// Runs the delayed refresh with the token read at creation.
		fragment.fetchListenMain(fragment.token);
	}

}
