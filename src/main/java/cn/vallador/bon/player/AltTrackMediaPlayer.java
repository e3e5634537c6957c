/*
 * MediaPlayer carrying its source path plus the preparing and deferred-start flags shared with
 * PlayerEngineAlt's listeners.
 */
package cn.vallador.bon.player;

import android.media.MediaPlayer;

class AltTrackMediaPlayer extends MediaPlayer {

    final PlayerEngineAlt owner;
    public String url;
    public boolean preparing = false;
    public boolean startOnPrepared = false;

    AltTrackMediaPlayer(PlayerEngineAlt owner) {
        super();
        this.owner = owner;
    }

}
