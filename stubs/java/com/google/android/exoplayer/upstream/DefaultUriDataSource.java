// Stand-in for ExoPlayer v1's URI data source: the context MediaPlayer opens the URI with.
package com.google.android.exoplayer.upstream;

import android.content.Context;

public class DefaultUriDataSource {
    public final Context context;

    /**
     * Ignores meter and userAgent; ExoPlayer sends userAgent with HTTP requests.
     */
    public DefaultUriDataSource(Context context, BandwidthMeter bandwidthMeter, String userAgent) {
        this.context = context;
    }
}
