package cn.vallador.bon.view;

import android.os.Message;

final class StateDispatcher implements Runnable {
	final WordDetailedView view;

	StateDispatcher(WordDetailedView view) {
		this.view = view;
	}

	/**
	 * Sends whatever springState holds when this runs, not when it was posted.
	 */
	public void run() {
		Message msg = view.handler.obtainMessage();
		msg.what = view.springState;
		view.handler.sendMessage(msg);
	}
}
