/*
 * Sends messages whose what is 1000 to the drawer's handleUpdateMessage; every other code falls
 * into default and is ignored.
 */
package cn.vallador.bon.view;

import android.os.Handler;
import android.os.Message;

class SlidingDrawerHandler extends Handler {

	SlidingDrawerHandler(MySlidingDrawer mySlidingDrawer) {
		drawer = mySlidingDrawer;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {

		default:
			break;

		case 1000:
			drawer.handleUpdateMessage();
			break;
		}
	}

final MySlidingDrawer drawer;
}
