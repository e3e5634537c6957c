package cn.vallador.bon.videoplayer;

/**
 * Receives the state changes, errors and video size of a VideoPlayer.
 */
public interface PlayerEventListener {

    /**
     * playbackState is ExoPlayer's state value, passed on unchanged.
     */
    void onStateChanged(boolean playWhenReady, int playbackState);

    void onError(Exception e);

    void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                            float pixelWidthHeightRatio);
}
