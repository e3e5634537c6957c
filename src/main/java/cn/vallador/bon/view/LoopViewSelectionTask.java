/*
 * Runnable that, when run, passes the loop view's selected item to its onItemSelectedListener,
 * which must already be set.
 */
package cn.vallador.bon.view;

 final class LoopViewSelectionTask implements Runnable {
	 
	 LoopViewSelectionTask(LoopView loopview)
	    {
	        loopView = loopview;
	    }

	    @Override
	    public final void run()
	    {
	        loopView.onItemSelectedListener.onItemSelected(loopView.getSelectedItem());
	    }
final LoopView loopView;
}
