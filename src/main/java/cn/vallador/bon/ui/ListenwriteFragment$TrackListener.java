/*
 * Player callback that the fragment registers in getClick. Only onTrackStop changes state: it
 * clears the playing line's visible flag, marks the line active, stops the animation and restores
 * the idle icon. Every other callback only writes a fixed log message.
 */
package cn.vallador.bon.ui;

import android.graphics.BitmapFactory;

import cn.vallador.bon.R;
import cn.vallador.bon.media.Track;
import cn.vallador.bon.player.PlayerCallback;

import net.brivolio.base.util.log.Logger;

class ListenwriteFragment$TrackListener implements PlayerCallback {

    final ListenwriteFragment fragment;

    ListenwriteFragment$TrackListener(ListenwriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTrackChanged(Track track) {
        // Track changes are only logged; no row state follows them.
        Logger.log("onTrackChanged:", "onTrackChanged1");
    }

    @Override
    public void onTrackProgress(int progress) {
        Logger.log("onTrackChanged:", "onTrackChanged2");
    }

    @Override
    public void onTrackBuffering(int secondProgress) {
        Logger.log("onTrackChanged:", "onTrackChanged3");
    }

    @Override
    public void onTrackStop() {
        // Relies on PlayClickListener having set playingPosition, playingAnimation and playingIcon
        // for the row that was started.
        fragment.trackItems.get(fragment.playingPosition).setVisible(false);
        fragment.trackItems.get(fragment.playingPosition).setVisible(false);
        fragment.trackItems.get(fragment.playingPosition).setActive(true);
        fragment.playingAnimation.stop();
        // sound_paly_ispaly is the same idle icon that StopRunnable and a stopping tap restore.
        fragment.playingIcon.setImageBitmap(BitmapFactory.decodeResource(fragment.getResources(), R.mipmap.sound_paly_ispaly));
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
