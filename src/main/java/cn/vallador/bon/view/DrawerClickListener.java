/*
 * Toggles a MySlidingDrawer when it is clicked. Nothing happens while the drawer is locked, and
 * the expanded flag decides whether to close or open it.
 */
package cn.vallador.bon.view;

import android.view.View;

class DrawerClickListener implements View.OnClickListener {
	final MySlidingDrawer drawer;

	DrawerClickListener(MySlidingDrawer drawer) {
		this.drawer = drawer;
	}

	@Override
	public void onClick(View v) {
		if (drawer.locked) {
			return;
		}

		if (drawer.expanded) {
			drawer.close();
		} else {
			drawer.open();
		}
	}
}
