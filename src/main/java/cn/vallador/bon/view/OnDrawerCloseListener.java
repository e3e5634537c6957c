/*
 * Declares a callback that is notified when a drawer has closed.
 */
package cn.vallador.bon.view;

public interface OnDrawerCloseListener {
	public void onDrawerClosed();
}
