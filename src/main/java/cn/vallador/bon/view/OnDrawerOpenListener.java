/*
 * Declares a callback that is notified when a drawer has opened.
 */
package cn.vallador.bon.view;

public interface OnDrawerOpenListener {
	public void onDrawerOpened();
}
