// Stand-in for ExoPlayer v1's DRM error. No DRM content is played, so it is never thrown here.
package com.google.android.exoplayer.drm;

public class UnsupportedDrmException extends Exception {
    public static final int REASON_UNSUPPORTED_SCHEME = 1;

    public final int reason;

    public UnsupportedDrmException(int reason) {
        this.reason = reason;
    }
}
