package cn.vallador.bon.view;

class NumBarHighlightTask implements Runnable {

	NumBarHighlightTask(NumBarView numbarview)
    {
        numBarView = numbarview;
    }

	 @Override
	 public void run()
	    {
	        // Uses the same colour resource as the correct-answer title in WordDetailedView.
	        numBarView.numText.setTextColor(numBarView.getResources().getColor(2131427462));
	    }
final NumBarView numBarView;
}
