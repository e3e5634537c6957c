// Stand-in for ExoPlayer v1's subtitle output.
package com.google.android.exoplayer.text;

public interface TextRenderer {
    void onText(String text);
}
