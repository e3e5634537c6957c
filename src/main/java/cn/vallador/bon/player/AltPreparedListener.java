/*
 * Marks its AltTrackMediaPlayer as prepared and, if play was requested during preparation, clears
 * that request and calls engine.play with currentPath so the start branch can run.
 */
package cn.vallador.bon.player;

import android.media.MediaPlayer;

class AltPreparedListener implements MediaPlayer.OnPreparedListener {

    final PlayerEngineAlt engine;
    final AltTrackMediaPlayer player;

    AltPreparedListener(PlayerEngineAlt engine, AltTrackMediaPlayer player) {
        this.engine = engine;
        this.player = player;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        player.preparing = false;
        if (player.startOnPrepared) {
            player.startOnPrepared = false;
            engine.play(engine.currentPath);
        }
    }
}
