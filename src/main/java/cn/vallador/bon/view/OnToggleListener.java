/*
 * Declares a callback that receives the new on/off state of a toggle.
 */
package cn.vallador.bon.view;

public interface OnToggleListener {
	public void onToggle(boolean on);
}
