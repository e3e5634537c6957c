package cn.vallador.bon.view;

 class NumBarNormalColorTask implements Runnable {
	 
	 NumBarNormalColorTask(NumBarView numbarview)
	    {
	        numBarView = numbarview;
	    }

	 @Override
	 public void run()
	    {
	        numBarView.numText.setTextColor(numBarView.getResources().getColor(2131427458));
	    }
final NumBarView numBarView;
}
