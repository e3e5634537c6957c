/*
 * Runnable that sends the activity's handler a message with the current messageWhat, read when it
 * runs rather than when it is posted.
 */
package cn.vallador.bon.ui;

import android.os.Message;

class WPOnlyMeansActivity$wordRunnable implements Runnable {

	final WPOnlyMeansActivity activity;

	WPOnlyMeansActivity$wordRunnable(WPOnlyMeansActivity context) {
		this.activity = context;
	}

	@Override
	public void run() {
		Message msg = activity.wordHandler.obtainMessage();
		msg.what = activity.messageWhat;
		activity.wordHandler.sendMessage(msg);
	}

}
