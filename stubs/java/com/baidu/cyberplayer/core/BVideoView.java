// Stand-in for the Baidu cyberplayer video view, over android.widget.VideoView. Positions and
// durations are in seconds, as with the Baidu view; pause/resume keep the position. Calls made from
// a worker thread are passed to the main thread, where VideoView has to be driven.
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.VideoView;

public class BVideoView extends VideoView {

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(int what, int extra);
    }

    public interface OnPlayingBufferCacheListener {
        void onPlayingBufferCache(int percent);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private volatile boolean prepared;
    /** A seek asked for before the video is prepared, in seconds. */
    private volatile int pendingSeek;

    public BVideoView(Context context) {
        this(context, null);
    }

    public BVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (pendingSeek > 0) {
                    BVideoView.super.seekTo(pendingSeek * 1000);
                    pendingSeek = 0;
                }
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
            }
        });
        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completionListener != null) {
                    completionListener.onCompletion();
                }
            }
        });
        super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                prepared = false;
                return errorListener != null && errorListener.onError(what, extra);
            }
        });
        super.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return infoListener != null && infoListener.onInfo(what, extra);
            }
        });
    }

    /** The Baidu access keys: no Baidu service to sign in to here. */
    public static void setAKSK(String accessKey, String secretKey) {
    }

    /** Hardware or software decoding: MediaPlayer chooses for itself. */
    public void setDecodeMode(int mode) {
    }

    /** The buffering overlay of the Baidu view: VideoView has none. */
    public void showCacheInfo(boolean show) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    @Override
    public void setVideoPath(final String path) {
        prepared = false;
        pendingSeek = 0;
        onMain(new Runnable() {
            @Override
            public void run() {
                BVideoView.super.setVideoPath(path);
            }
        });
    }

    @Override
    public void start() {
        onMain(new Runnable() {
            @Override
            public void run() {
                BVideoView.super.start();
            }
        });
    }

    /** Continues after pause(), from where it stopped. */
    @Override
    public void resume() {
        start();
    }

    @Override
    public void stopPlayback() {
        prepared = false;
        super.stopPlayback();
    }

    /** @param seconds position in seconds */
    @Override
    public void seekTo(final int seconds) {
        if (!prepared) {
            pendingSeek = seconds;
            return;
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                BVideoView.super.seekTo(seconds * 1000);
            }
        });
    }

    /** @return position in seconds */
    @Override
    public int getCurrentPosition() {
        return super.getCurrentPosition() / 1000;
    }

    /** @return duration in seconds, 0 before the video is prepared */
    @Override
    public int getDuration() {
        return Math.max(super.getDuration(), 0) / 1000;
    }

    private void onMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            mainHandler.post(action);
        }
    }
}
