/*
 * MediaPlayer carrying its source path plus the preparing and deferred-start flags that
 * PlayerEngineImpl and its listeners share.
 */
package cn.vallador.bon.player;

import android.media.MediaPlayer;

class TrackMediaPlayer extends MediaPlayer {

	final PlayerEngineImpl owner;
	public String url;
	public boolean preparing = false;
	public boolean startOnPrepared = false;

	TrackMediaPlayer(PlayerEngineImpl owner) {
		super();
		this.owner = owner;
	}

}
