/*
 * Runnable that sets the NumBarView's number text to the text_gray_normal color when run.
 */
package cn.vallador.bon.view;

import cn.vallador.bon.R;

 class NumBarNormalColorTask implements Runnable {
	 
	 NumBarNormalColorTask(NumBarView numbarview)
	    {
	        numBarView = numbarview;
	    }

	 @Override
	 public void run()
	    {
	        numBarView.numText.setTextColor(numBarView.getResources().getColor(R.color.text_gray_normal));
	    }
final NumBarView numBarView;
}
