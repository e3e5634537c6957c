/*
 * Builds the ExoPlayer track renderers for a single media URI and hands them to a VideoPlayer.
 * buildRenderers creates one allocator, bandwidth meter, URI data source and extractor sample
 * source. It then wraps that one shared sample source in video, audio and text renderers, all of
 * which report events to the player. cancel has nothing to stop, because buildRenderers finishes
 * all its work within the call.
 */
package cn.vallador.bon.videoplayer;

import android.content.Context;
import android.media.MediaCodec;
import android.net.Uri;

import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.text.TextTrackRenderer;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;

public class ExoRendererBuilder implements RendererBuilder {
    /**
     * The sample source's buffer limit is 64 KiB per segment times 256 segments, or 16 MiB.
     */
    private static final int BUFFER_SEGMENT_SIZE = 64 * 1024;
    private static final int BUFFER_SEGMENT_COUNT = 256;

    private final Context context;
    private final String userAgent;
    private final Uri contentUri;

    public ExoRendererBuilder(Context context, String userAgent, Uri contentUri) {
        this.context = context;
        this.userAgent = userAgent;
        this.contentUri = contentUri;
    }

    @Override
    public void buildRenderers(VideoPlayer player) {
        DefaultAllocator allocator = new DefaultAllocator(BUFFER_SEGMENT_SIZE);

        // Build the video and audio renderers.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter(player.getPlaybackLooper(), null);
        DefaultUriDataSource dataSource = new DefaultUriDataSource(context, bandwidthMeter, userAgent);
        // One extractor sample source feeds all three renderers, and each one takes its own track
        // from it.
        ExtractorSampleSource sampleSource = new ExtractorSampleSource(contentUri, dataSource, allocator,
                BUFFER_SEGMENT_SIZE*BUFFER_SEGMENT_COUNT);
        // 5000 ms is the allowed joining time, and 50 is the dropped-frame count after which the
        // player is notified; video is scaled to fit the surface.
        MediaCodecVideoTrackRenderer videoRenderer = new MediaCodecVideoTrackRenderer(context, sampleSource,
                MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT, 5000, player.getPlaybackLooper(),
                player, 50);
        MediaCodecAudioTrackRenderer audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource,
                null, true,  player.getPlaybackLooper(),player,AudioCapabilities.getCapabilities(context));

        TextTrackRenderer textRenderer = new TextTrackRenderer(sampleSource, player, player.getPlaybackLooper().getLooper());

        TrackRenderer[] renderers = new TrackRenderer[4];
        renderers[0] = videoRenderer;
        renderers[1] = audioRenderer;
        renderers[2] = textRenderer;

        // The player receives the same bandwidth meter that the data source reports to.
        player.onRenderers(renderers, bandwidthMeter);
    }

    @Override
    public void cancel() {
        // Do nothing.
    }
}
