/*
 * Declares callbacks that are notified when a drawer opens and when it closes.
 */
package cn.vallador.bon.view;

public interface DrawerStateListener {

	public void onOpen();
	public void onClose();

}
