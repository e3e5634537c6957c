/*
 * Posted to meanHandler, it sends a message whose what is the activity's messageWhat read when the
 * runnable runs, not when it was posted.
 */
package cn.vallador.bon.ui;

import android.os.Message;

class WPMeansActivity$wordRunnable
        implements Runnable {
    final WPMeansActivity activity;

    WPMeansActivity$wordRunnable(WPMeansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message message = this.activity.meanHandler.obtainMessage();
        message.what = this.activity.messageWhat;
        this.activity.meanHandler.sendMessage(message);
    }
}
