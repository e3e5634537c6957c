/*
 * Attached to players opened from local files; on completion it hands off to playByMode with the
 * manager's stored context, playlist and current index.
 */
package cn.vallador.bon.media;

import android.media.MediaPlayer;

class TrackCompletionListener implements MediaPlayer.OnCompletionListener {

    final PlayerManager manager;

    TrackCompletionListener(PlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        manager.playByMode(manager.context, manager.playlist, manager.currentIndex);
    }

}
