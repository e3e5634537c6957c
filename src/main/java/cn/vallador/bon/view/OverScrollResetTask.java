/*
 * Scrolls the over-scroll view back to x 0 and to a y equal to its content view's top padding.
 */
package cn.vallador.bon.view;

 class OverScrollResetTask implements Runnable {
	 
	 OverScrollResetTask(OverScrollView overscrollview)
	    {
	        overScrollView = overscrollview;
	    }

	    @Override
	    public void run()
	    {
	        overScrollView.scrollTo(0, overScrollView.contentView.getPaddingTop());
	    }
final OverScrollView overScrollView;


}
