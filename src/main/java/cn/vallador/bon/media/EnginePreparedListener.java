/*
 * When the player finishes preparing, clears the manager's prepared flag and replays the current
 * playlist index through playTrack, adding an onTrackStart report only for a pending-next request.
 */
package cn.vallador.bon.media;

import android.media.MediaPlayer;

class EnginePreparedListener implements MediaPlayer.OnPreparedListener {

    final PlayerManager controller;

    EnginePreparedListener(PlayerManager controller) {
        this.controller = controller;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        controller.prepared = false;
        // The flag is consumed before playTrack, so only a preparation with a fresh request
        // reports onTrackStart.
        if (controller.pendingNext) {
            controller.pendingNext = false;
            controller.playTrack(controller.context, controller.playlist, controller.currentIndex);
            if (controller.listener != null) {
                controller.listener.onTrackStart();
            }
        } else {
            controller.playTrack(controller.context, controller.playlist, controller.currentIndex);
        }
    }
}
