/*
 * Callback that WordDetailedView invokes when its meaning layout is clicked.
 */
package cn.vallador.bon.view;

public interface OnAllMeanListener {
	
	//点击详细释义之后，去看所有释义的方法。
	public void goAllMean(); 

}
