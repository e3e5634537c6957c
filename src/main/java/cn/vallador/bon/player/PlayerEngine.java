/*
 * Playback contract for the two engines: transport over a playlist, absolute and relative seeking
 * passed on to MediaPlayer in milliseconds, one PlayerCallback for reports, and release.
 */
package cn.vallador.bon.player;

public interface PlayerEngine {

    public abstract void play(String path);

    public abstract void pause();

    public abstract void stop();

    public abstract void previous();

    public abstract void next();

    public abstract void selectTrack(int row);

    public abstract void setCallback(PlayerCallback callback);

    public abstract boolean isPlaying();

    public abstract void fastForward(int milliseconds);

    public abstract void rewind(int milliseconds);

    public abstract void release();

    /**
     * 快进到具体的时间
     *
     * @param time 时间
     */
    public abstract void seekTo(int time);
}
