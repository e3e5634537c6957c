// Stand-in for ExoPlayer v1's extractor source: the URI to play and where it is read from.
package com.google.android.exoplayer.extractor;

import android.net.Uri;

import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;

public class ExtractorSampleSource {
    public final Uri uri;
    public final DefaultUriDataSource dataSource;

    /**
     * Ignores allocator and buffer size, which ExoPlayer buffers samples with.
     */
    public ExtractorSampleSource(Uri uri, DefaultUriDataSource dataSource,
            DefaultAllocator allocator, int requestedBufferSize) {
        this.uri = uri;
        this.dataSource = dataSource;
    }
}
