/*
 * Advances the view's scroller, scrolls to its current y with x at 0, and reposts itself until the
 * scroller finishes, so the fling moves on frame by frame.
 */
package cn.vallador.bon.view;

class OverScrollFlingTask implements Runnable {

	 OverScrollFlingTask(OverScrollView overscrollview)
	    {
	        overScrollView = overscrollview;
	    }
	@Override
	public void run()
    {
        overScrollView.scroller.computeScrollOffset();
        overScrollView.scrollTo(0, overScrollView.scroller.getCurrY());
        if(!overScrollView.scroller.isFinished())
            overScrollView.post(this);
    }

final OverScrollView overScrollView;

}
