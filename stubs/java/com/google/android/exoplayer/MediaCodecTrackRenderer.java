// Stand-in for ExoPlayer v1's MediaCodec renderer base, with the decoder error the app reports.
package com.google.android.exoplayer;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;

public abstract class MediaCodecTrackRenderer extends TrackRenderer {

    public static class DecoderInitializationException extends Exception {
        public String mimeType;
        public boolean secureDecoderRequired;
        public String decoderName;
    }

    protected MediaCodecTrackRenderer(ExtractorSampleSource source) {
        super(source);
    }
}
