// Stand-in for ExoPlayer v1's video renderer: carries the source, the surface message type and the
// listener for video size changes.
package com.google.android.exoplayer;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;

public class MediaCodecVideoTrackRenderer extends MediaCodecTrackRenderer {
    public static final int MSG_SET_SURFACE = 1;

    public interface EventListener {
        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                float pixelWidthHeightRatio);
    }

    final EventListener eventListener;

    public MediaCodecVideoTrackRenderer(Context context, ExtractorSampleSource source,
            int videoScalingMode, long allowedJoiningTimeMs, Handler eventHandler,
            EventListener eventListener, int maxDroppedFrameCountToNotify) {
        // Keeps only source and eventListener; the rest are ignored.
        super(source);
        this.eventListener = eventListener;
    }
}
