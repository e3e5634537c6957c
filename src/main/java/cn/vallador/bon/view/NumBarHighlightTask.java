/*
 * Runnable that sets the NumBarView's number text to the answer_right_green color when run.
 */
package cn.vallador.bon.view;

import cn.vallador.bon.R;

class NumBarHighlightTask implements Runnable {

	NumBarHighlightTask(NumBarView numbarview)
    {
        numBarView = numbarview;
    }

	 @Override
	 public void run()
	    {
	        numBarView.numText.setTextColor(numBarView.getResources().getColor(R.color.answer_right_green));
	    }
final NumBarView numBarView;
}
