// Stand-in for ExoPlayer v1's bandwidth meter type.
package com.google.android.exoplayer.upstream;

public interface BandwidthMeter {
}
