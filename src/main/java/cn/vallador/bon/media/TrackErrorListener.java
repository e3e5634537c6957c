/*
 * On a player error, logs the error code, drops the current player and restarts playback at index
 * 0 of LrcCache's track list.
 */
package cn.vallador.bon.media;

import android.content.Context;
import android.media.MediaPlayer;

import net.brivolio.base.util.log.Logger;

class TrackErrorListener implements MediaPlayer.OnErrorListener {
    final PlayerManager manager;
    final Context context;

    TrackErrorListener(PlayerManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.error(PlayerManager.TAG, "error>>>>" + what);
        manager.releasePlayer(true);
        // This uses LrcCache's list, not the manager's playlist; that list must be non-null and
        // non-empty or playTrack throws.
        manager.playTrack(context, LrcCache.get(), 0);
        // Returning false tells MediaPlayer the error was not handled, so it also calls the
        // player's completion listener.
        return false;
    }
}
