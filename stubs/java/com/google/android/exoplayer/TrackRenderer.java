// Stand-in for ExoPlayer v1's renderer base: here a renderer only names the source that
// ExoPlayerImpl plays.
package com.google.android.exoplayer;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;

public abstract class TrackRenderer {
    final ExtractorSampleSource source;

    protected TrackRenderer(ExtractorSampleSource source) {
        this.source = source;
    }
}
