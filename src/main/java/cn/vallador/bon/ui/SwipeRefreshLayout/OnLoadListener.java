/*
 * Callback RefreshLayout fires when a finger-up at the list bottom starts a load.
 */
package cn.vallador.bon.ui.SwipeRefreshLayout;

public interface OnLoadListener {

	void onLoad();

}
