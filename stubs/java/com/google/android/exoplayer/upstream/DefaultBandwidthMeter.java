// Stand-in for ExoPlayer v1's bandwidth meter. MediaPlayer measures nothing it would report.
package com.google.android.exoplayer.upstream;

import android.os.Handler;

public class DefaultBandwidthMeter implements BandwidthMeter {
    public DefaultBandwidthMeter(Handler eventHandler, Object eventListener) {
    }
}
