/*
 * Applies video-overlay changes on the activity's behalf, keyed by the what value that
 * wordRunnable copies from messageWhat. It is created as an activity field, so it binds to the
 * main thread's looper.
 */
package cn.vallador.bon.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class WPMeansActivity$wordHandler
        extends Handler {
    final WPMeansActivity activity;

    WPMeansActivity$wordHandler(WPMeansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                this.activity.showWordInfo();
                break;
            // 4 is queued when playback reports status 5 and shows the controls with the answer
            // expanded. 5 is queued on a clip switch and shows the controls with the answer
            // collapsed.
            case 4:
                this.activity.controlLayout.setVisibility(View.VISIBLE);
                this.activity.overlayView.setVisibility(View.VISIBLE);
                this.activity.expandText.setExpanded(true);
                break;
            case 5:
                this.activity.controlLayout.setVisibility(View.VISIBLE);
                this.activity.overlayView.setVisibility(View.VISIBLE);
                if (this.activity.expandText.isExpanded()) {
                    this.activity.expandText.setExpanded(false);
                }
                break;
            default:
                break;
        }
    }
}
