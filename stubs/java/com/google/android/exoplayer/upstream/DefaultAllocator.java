// Stand-in for ExoPlayer v1's buffer allocator. MediaPlayer does its own buffering.
package com.google.android.exoplayer.upstream;

public final class DefaultAllocator {
    public DefaultAllocator(int individualAllocationSize) {
    }
}
