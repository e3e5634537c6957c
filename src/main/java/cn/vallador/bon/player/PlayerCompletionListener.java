/*
 * Handles the end of a track in PlayerEngineImpl, advancing or stopping by mode and playlist
 * position and posting the new position as an Eventlrc on the default EventBus.
 */
package cn.vallador.bon.player;

import android.media.MediaPlayer;

import cn.vallador.bon.event.Event;

import de.greenrobot.event.EventBus;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

    final PlayerEngineImpl engine;

    PlayerCompletionListener(PlayerEngineImpl controller) {
        this.engine = controller;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {//完成一首歌之后
        // Example: with 3 paths, positions 0 and 1 can advance, while position 2 or -1 stops.
        if (engine.playlist.getPosition() >= 0 && engine.playlist.getPosition() < engine.playlist.paths.size() - 1) {
            if (engine.mode == 0) {//播放模式
                // Releasing first makes next build a fresh player, even when the next path repeats
                // the finished one.
                engine.releasePlayer();
                engine.next();//播放过自动下一首
                Event.Eventlrc eventMessage = new Event.Eventlrc();//播放的歌曲
                eventMessage.setRow(engine.playlist.getPosition());
                EventBus.getDefault().post(eventMessage);
            } else {
                engine.stop();
            }
        } else {
            engine.stop();
            Event.Eventlrc eventMessage = new Event.Eventlrc();//播放的歌曲
            eventMessage.setRow(engine.playlist.getPosition());
            EventBus.getDefault().post(eventMessage);
        }
    }
}
