/*
 * Receives the player's play-when-ready flag and playback state on every change.
 */
package cn.vallador.bon.videoplayer;

public interface PlaybackCallback {

    public void playOrStop(boolean playWhenReady, int playbackState);
}
