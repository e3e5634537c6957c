/*
 * Callback given to the activity's audio PlayerEngineAlt in initListeners. Each event it handles
 * only writes a numbered message under the same "onTrackChanged:" tag to Logger, and onTrackStop
 * does nothing. As a result, no player event changes the screen; audio playback itself starts from
 * playAudio or onEventMainThread.
 */
package cn.vallador.bon.ui;

import cn.vallador.bon.media.Track;
import cn.vallador.bon.player.PlayerCallback;

import net.brivolio.base.util.log.Logger;

class WPMeansActivity$PlayerListener
        implements PlayerCallback {
    final WPMeansActivity activity;

    WPMeansActivity$PlayerListener(WPMeansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTrackChanged(Track track) {
        Logger.log("onTrackChanged:", "onTrackChanged1");
    }

    @Override
    public void onTrackProgress(int progress) {
        Logger.log("onTrackChanged:", "onTrackChanged2");
    }

    @Override
    public void onTrackBuffering(int percent) {
        Logger.log("onTrackChanged:", "onTrackChanged3");
    }

    @Override
    public void onTrackStop() {
    }

    @Override
    public void onTrackStart() {
        Logger.log("onTrackChanged:", "onTrackChanged5");
    }

    @Override
    public void onTrackPause() {
        Logger.log("onTrackChanged:", "onTrackChanged6");
    }

    @Override
    public void onTrackStreamError() {
        Logger.log("onTrackChanged:", "onTrackChanged7");
    }

    @Override
    public void onDuration(int duration) {
        Logger.log("onTrackChanged:", "onTrackChanged8");
    }
}
