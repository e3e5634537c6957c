/*
 * When playback completes, asks the manager for the next track through playByMode, passing the
 * manager's current context, playlist and index.
 */
package cn.vallador.bon.media;

import android.media.MediaPlayer;

class PlaylistCompletionListener implements MediaPlayer.OnCompletionListener {

    final PlayerManager manager;

    PlaylistCompletionListener(PlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        manager.playByMode(manager.context, manager.playlist, manager.currentIndex);
    }
}
