// Stand-in for ExoPlayer v1's player: plays the renderers' source with android.media.MediaPlayer
// and reports the ExoPlayer states 2 (preparing), 4 (ready) and 5 (ended).
package com.google.android.exoplayer;

import android.media.MediaPlayer;
import android.view.Surface;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unlike ExoPlayer's own player, which decodes through its renderers on a playback thread, this
 * one plays the first non-null renderer's source with android.media.MediaPlayer and reports only
 * states 2, 4 and 5, never buffering (3).
 */
final class ExoPlayerImpl implements ExoPlayer, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnVideoSizeChangedListener {
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<Listener>();
    private MediaPlayer mediaPlayer;
    private MediaCodecVideoTrackRenderer videoRenderer;
    private Surface surface;
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private long pendingSeekMs;

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void prepare(TrackRenderer... renderers) {
        ExtractorSampleSource source = null;
        for (TrackRenderer renderer : renderers) {
            if (renderer instanceof MediaCodecVideoTrackRenderer) {
                videoRenderer = (MediaCodecVideoTrackRenderer) renderer;
            }
            if (source == null && renderer != null) {
                source = renderer.source;
            }
        }
        releaseMediaPlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        setState(STATE_PREPARING);
        try {
            mediaPlayer.setDataSource(source.dataSource.context, source.uri);
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            reportError(e);
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (state == STATE_READY) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
        setState(state);
    }

    @Override
    public void seekTo(long positionMs) {
        if (state == STATE_READY || state == STATE_ENDED) {
            mediaPlayer.seekTo((int) positionMs);
        } else {
            pendingSeekMs = positionMs;
        }
    }

    @Override
    public long getCurrentPosition() {
        if (state == STATE_READY || state == STATE_ENDED) {
            return mediaPlayer.getCurrentPosition();
        }
        return pendingSeekMs;
    }

    @Override
    public void release() {
        releaseMediaPlayer();
        state = STATE_IDLE;
    }

    @Override
    public void sendMessage(TrackRenderer target, int messageType, Object message) {
        // Only the surface message is kept, and the target renderer is ignored; ExoPlayer hands
        // each message to its target renderer.
        if (messageType == MediaCodecVideoTrackRenderer.MSG_SET_SURFACE) {
            surface = (Surface) message;
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(surface);
            }
        }
    }

    @Override
    public void blockingSendMessage(TrackRenderer target, int messageType, Object message) {
        // Returns without waiting, unlike ExoPlayer, whose blocking call waits until the message
        // is delivered.
        sendMessage(target, messageType, message);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (pendingSeekMs > 0) {
            mp.seekTo((int) pendingSeekMs);
            pendingSeekMs = 0;
        }
        setState(STATE_READY);
        if (playWhenReady) {
            mp.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setState(STATE_ENDED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        reportError(new RuntimeException("MediaPlayer error " + what + "/" + extra));
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (videoRenderer != null && videoRenderer.eventListener != null) {
            videoRenderer.eventListener.onVideoSizeChanged(width, height, 0, 1f);
        }
    }

    private void setState(int newState) {
        state = newState;
        for (Listener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, newState);
        }
    }

    private void reportError(Exception cause) {
        releaseMediaPlayer();
        state = STATE_IDLE;
        ExoPlaybackException error = new ExoPlaybackException(cause);
        for (Listener listener : listeners) {
            listener.onPlayerError(error);
        }
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
