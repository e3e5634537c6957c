// Stand-in for ExoPlayer v1's audio output capabilities.
package com.google.android.exoplayer.audio;

import android.content.Context;

public final class AudioCapabilities {
    public static AudioCapabilities getCapabilities(Context context) {
        // Device not queried here.
        return new AudioCapabilities();
    }
}
