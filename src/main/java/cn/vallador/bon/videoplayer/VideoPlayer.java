package cn.vallador.bon.videoplayer;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.text.TextRenderer;
import com.google.android.exoplayer.upstream.BandwidthMeter;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Wraps an ExoPlayer. The RendererBuilder supplies its renderers; state changes, errors and video
 * sizes go on to every PlayerEventListener. The surface is kept here and pushed to the video
 * renderer whenever either changes.
 */
public class VideoPlayer implements ExoPlayer.Listener, MediaCodecVideoTrackRenderer.EventListener,
        MediaCodecAudioTrackRenderer.EventListener, TextRenderer {
    /**
     * This is the size of ExoPlayer's renderer array; onRenderers expects the video renderer at
     * index TYPE_VIDEO.
     */
    public static final int RENDERER_COUNT = 4;
    public static final int TYPE_VIDEO = 0;

    private final RendererBuilder rendererBuilder;
    private final ExoPlayer player;
    private final Handler mainHandler;
    /**
     * The list is copy-on-write so listeners can be added while events are being delivered.
     */
    private final CopyOnWriteArrayList<PlayerEventListener> listeners;

    private Surface surface;
    /**
     * This is null until onRenderers runs. While it is null, surface changes are only stored, then
     * applied when the renderer arrives.
     */
    private TrackRenderer videoRenderer;

    public VideoPlayer(RendererBuilder rendererBuilder) {
        this.rendererBuilder = rendererBuilder;
        player = ExoPlayer.Factory.newInstance(RENDERER_COUNT);
        player.addListener(this);
        mainHandler = new Handler(Looper.getMainLooper());
        listeners = new CopyOnWriteArrayList<PlayerEventListener>();
    }

    public void addListener(PlayerEventListener listener) {
        listeners.add(listener);
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        // The send is non-blocking and returns before the renderer switches surfaces.
        pushSurface(false);
    }

    /**
     * Waits until the renderer has let go of the surface, so it can be destroyed right after.
     */
    public void blockingClearSurface() {
        surface = null;
        // With no renderer yet nothing is sent and this returns at once.
        pushSurface(true);
    }

    /**
     * Builds new renderers; the player is prepared with them in onRenderers.
     */
    public void prepare() {
        // The old build is cancelled first so an unfinished build does not hand over renderers
        // after this one.
        rendererBuilder.cancel();
        // Clearing the renderer holds surface pushes made during the build until the new renderer
        // exists.
        videoRenderer = null;
        rendererBuilder.buildRenderers(this);
    }

    /**
     * Called by the RendererBuilder with one renderer per slot; slot 0 is the video renderer.
     */
    public void onRenderers(TrackRenderer[] renderers, BandwidthMeter bandwidthMeter) {
        videoRenderer = renderers[TYPE_VIDEO];
        // The stored surface is sent before prepare, so a surface set before the renderers existed
        // still reaches the new renderer.
        pushSurface(false);
        player.prepare(renderers);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public void release() {
        rendererBuilder.cancel();
        // The surface is dropped but not pushed, because the player is released right after.
        surface = null;
        player.release();
    }

    /**
     * The handler the renderers report on: the main thread's.
     */
    public Handler getPlaybackLooper() {
        return mainHandler;
    }

    // ExoPlayer.Listener

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Listeners are called in the order they were added, on the thread ExoPlayer reports on.
        for (PlayerEventListener listener : listeners) {
            listener.onStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException exception) {
        for (PlayerEventListener listener : listeners) {
            listener.onError(exception);
        }
    }

    // MediaCodecVideoTrackRenderer.EventListener

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                   float pixelWidthHeightRatio) {
        for (PlayerEventListener listener : listeners) {
            listener.onVideoSizeChanged(width, height, unappliedRotationDegrees,
                    pixelWidthHeightRatio);
        }
    }

    // TextRenderer

    @Override
    public void onText(String text) {
        // No subtitles are shown.
    }

    private void pushSurface(boolean blockForSurfacePush) {
        if (videoRenderer == null) {
            return;
        }
        if (blockForSurfacePush) {
            player.blockingSendMessage(videoRenderer,
                    MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, surface);
        } else {
            player.sendMessage(videoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE,
                    surface);
        }
    }
}
