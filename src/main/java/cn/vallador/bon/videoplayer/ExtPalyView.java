/*
 * Hosts an ExoPlayer-based VideoPlayer in a layout with a SurfaceView and drives its lifecycle.
 * Callers set the content URI and a PlaybackCallback, then call preparePlayer. The surface
 * callbacks attach or clear the video surface as the SurfaceView appears and goes away. The
 * listener methods forward state to the callback, show toasts for decoder and DRM errors, and
 * release the player when playback ends. releasePlayer makes the next preparation start from zero,
 * while releasePlayerSavingPosition keeps the position for it.
 */
package cn.vallador.bon.videoplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.vallador.bon.R;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecUtil;
import com.google.android.exoplayer.drm.UnsupportedDrmException;
import com.google.android.exoplayer.util.Util;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

public class ExtPalyView extends LinearLayout implements
        SurfaceHolder.Callback, PlayerEventListener {
    /**
     * Content type codes returned by inferContentType; only TYPE_OTHER has a renderer builder
     * here.
     */
    public static final int TYPE_DASH = 0;
    public static final int TYPE_SS = 1;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;

    private static final String DASH_EXTENSION = ".mpd";
    private static final String SS_EXTENSION = ".ism";
    private static final String HLS_EXTENSION = ".m3u8";


    /**
     * Accepts cookies only from the server that set them; once installed as the default
     * CookieHandler, it applies to every HTTP connection in the process, not just this view.
     */
    private static final CookieManager COOKIE_MANAGER = new CookieManager();

    static {
        COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    private VideoPlayer player;
    private SurfaceView surfaceView;
    /**
     * True when the current player must have prepare called before it plays; set for a new player
     * and after an error.
     */
    private boolean needsPrepare;

    /**
     * Position in ms that a newly created player seeks to; reset to 0 when playback ends or on a
     * plain release.
     */
    private long playbackPosition;

    private Uri contentUri;
    private int contentType;

    private PlaybackCallback playbackCallback;

    private boolean started = false;

    public ExtPalyView(Context context) {
        this(context, null);

    }

    public ExtPalyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.ext_player, this);
        initViews();
        addSurfaceCallback();
    }

    private void initViews() {
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        // The identity check stops each new view from setting the default again, but it still
        // replaces any other handler already installed.
        if (CookieHandler.getDefault() != COOKIE_MANAGER) {
            CookieHandler.setDefault(COOKIE_MANAGER);
        }
    }

    private void addSurfaceCallback() {
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
    }


    public void setContentUri(Uri contentUri) {
        this.contentUri = contentUri;
        // The type comes only from the URI's last path segment, because no extension is passed.
        this.contentType = inferContentType(contentUri, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    // SurfaceHolder.Callback

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // If no player exists yet, preparePlayer attaches the surface itself later.
        if (player != null) {
            player.setSurface(holder.getSurface());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Do nothing.
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            player.blockingClearSurface();
        }
    }

    // PlayerEventListener implementation

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        // The callback is called without a null check, so setPlaybackCallback must run before the
        // player reports any state.
        playbackCallback.playOrStop(playWhenReady, playbackState);
        // At the end the player is released and the position reset, so the next preparePlayer
        // builds a fresh player that starts from the beginning.
        if (playbackState == ExoPlayer.STATE_ENDED) {
            playbackPosition = 0;
            player.release();
            player = null;
        }
    }

    @Override
    public void onError(Exception e) {

        String errorString = null;
        if (e instanceof UnsupportedDrmException) {
            // Special case DRM failures.
            UnsupportedDrmException unsupportedDrmException = (UnsupportedDrmException) e;
            // Below API 18, DRM is reported as not supported; otherwise the reason field chooses
            // between unsupported scheme and unknown.
            errorString = getContext().getString(Util.SDK_INT < 18 ? R.string.drm_error_not_supported
                    : unsupportedDrmException.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME
                    ? R.string.drm_error_unsupported_scheme : R.string.drm_error_unknown);
        } else if (e instanceof ExoPlaybackException
                && e.getCause() instanceof MediaCodecTrackRenderer.DecoderInitializationException) {
            // Special case for decoder initialization failures.
            MediaCodecTrackRenderer.DecoderInitializationException decoderInitializationException =
                    (MediaCodecTrackRenderer.DecoderInitializationException) e.getCause();
            // A null decoder name means no decoder was chosen: either querying the codec list
            // failed, or none matched the MIME type, with a separate message when a secure decoder
            // was needed. A non-null name means that named decoder failed to start.
            if (decoderInitializationException.decoderName == null) {
                if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                    errorString = getContext().getString(R.string.error_querying_decoders);
                } else if (decoderInitializationException.secureDecoderRequired) {
                    errorString = getContext().getString(R.string.error_no_secure_decoder,
                            decoderInitializationException.mimeType);
                } else {
                    errorString = getContext().getString(R.string.error_no_decoder,
                            decoderInitializationException.mimeType);
                }
            } else {
                errorString = getContext().getString(R.string.error_instantiating_decoder,
                        decoderInitializationException.decoderName);
            }
        }
        // Any other error shows no toast.
        if (errorString != null) {
            Toast.makeText(getContext(), errorString, Toast.LENGTH_LONG).show();
        }
        // The player is kept, but the next preparePlayer call runs prepare again.
        needsPrepare = true;
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                   float pixelWidthHeightRatio) {

    }

    // Internal methods

    private RendererBuilder createRendererBuilder() {
        String userAgent = Util.getUserAgent(getContext(), "ExoPlayerDemo");
        // Any other type throws, and preparePlayer catches it and shows the cannot-play toast.
        switch (contentType) {
            case TYPE_OTHER:
                return new ExoRendererBuilder(getContext(), userAgent, contentUri);
            default:
                throw new IllegalStateException("Unsupported type: " + contentType);
        }
    }

    public void preparePlayer() {
        try {
            // A new player seeks to the saved position before prepare and is marked for
            // preparation.
            if (player == null) {
                player = new VideoPlayer(createRendererBuilder());
                player.addListener(this);
                player.seekTo(playbackPosition);
                needsPrepare = true;
            }
            if (needsPrepare) {
                player.prepare();
                needsPrepare = false;
            }
            // The surface is set on every call, because surfaceCreated attaches it only when a
            // player already exists.
            player.setSurface(surfaceView.getHolder().getSurface());
            player.setPlayWhenReady(true);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), getContext().getString(R.string.error_cannot_play), Toast.LENGTH_LONG).show();
        }
    }

    public void releasePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
            playbackPosition = 0;
            player.release();
            player = null;
        }
    }

    public void releasePlayerSavingPosition() {
        if (player != null) {
            player.setPlayWhenReady(false);
            // The position is read before release, so the next preparePlayer resumes there.
            playbackPosition = player.getCurrentPosition();
            player.release();
            player = null;
        }
    }


    public static int inferContentType(Uri uri, String fileExtension) {
        // An explicit extension wins and gets a leading dot; otherwise the last path segment is
        // used. For example, .../live.m3u8 gives TYPE_HLS, extension "mpd" gives TYPE_DASH, and a
        // URI with no path gives TYPE_OTHER. Matching is case-sensitive, so .M3U8 gives
        // TYPE_OTHER.
        String lastPathSegment = !TextUtils.isEmpty(fileExtension) ? "." + fileExtension
                : uri.getLastPathSegment();
        if (lastPathSegment == null) {
            return TYPE_OTHER;
        }
        if (lastPathSegment.endsWith(DASH_EXTENSION)) {
            return TYPE_DASH;
        } else if (lastPathSegment.endsWith(SS_EXTENSION)) {
            return TYPE_SS;
        } else if (lastPathSegment.endsWith(HLS_EXTENSION)) {
            return TYPE_HLS;
        } else {
            return TYPE_OTHER;
        }

    }

    public void setPlaybackCallback(PlaybackCallback playbackCallback) {
        this.playbackCallback = playbackCallback;
    }


}
