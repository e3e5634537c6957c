/*
 * Relays MediaPlayer buffering progress, as the percentage the player reports, to the
 * PlayerManager's listener, and drops updates while that listener is null.
 */
package cn.vallador.bon.media;

import android.media.MediaPlayer;

class EngineBufferingListener implements MediaPlayer.OnBufferingUpdateListener {

    final PlayerManager controller;

    EngineBufferingListener(PlayerManager controller) {
        this.controller = controller;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (controller.listener != null) {
            controller.listener.onTrackBuffering(percent);
        }
    }
}
