// Stand-in for ExoPlayer v1's subtitle renderer. MediaPlayer shows no subtitles of an extracted
// stream, so its output is never called here.
package com.google.android.exoplayer.text;

import android.os.Looper;

import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;

public class TextTrackRenderer extends TrackRenderer {
    public TextTrackRenderer(ExtractorSampleSource source, TextRenderer textRenderer,
            Looper textRendererLooper) {
        super(source);
    }
}
