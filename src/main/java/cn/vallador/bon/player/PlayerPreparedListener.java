/*
 * Clears its TrackMediaPlayer's preparing flag and, when a start was requested during preparation,
 * drops the request and replays engine.play with currentPath to begin playback.
 */
package cn.vallador.bon.player;

import android.media.MediaPlayer;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {

	final PlayerEngineImpl engine;
	final TrackMediaPlayer player;

	PlayerPreparedListener(PlayerEngineImpl engine, TrackMediaPlayer player) {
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
