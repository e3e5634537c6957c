/*
 * Returns the seek-bar player to its idle look after a track stops: zero max and progress, the
 * starting time text and the play icon. onTrackStop posts it to the handler, and each view is
 * checked for null first.
 */
package cn.vallador.bon.ui;

import cn.vallador.bon.R;

class ToPicActivity$TrackEndRunnable implements Runnable {
    final ToPicActivity$TrackListener outer;

    ToPicActivity$TrackEndRunnable(ToPicActivity$TrackListener toPicActivity) {
        this.outer = toPicActivity;
    }

    @Override
    public void run() {
        if (this.outer.activity.seekBar != null) {
            this.outer.activity.seekBar.setMax(0);
            // Once the listener is removed, drags no longer seek until a listener is attached
            // again.
            this.outer.activity.seekBar.setOnSeekBarChangeListener(null);
            this.outer.activity.seekState = 2;
            this.outer.activity.seekBar.setProgress(0);
        }
        if (this.outer.activity.progressText != null) {
            this.outer.activity.progressText.setText(this.outer.activity.getString(R.string.play_view_timefront));
        }
        if (this.outer.activity.playButton != null) {
            this.outer.activity.playButton.setBackgroundResource(R.mipmap.playing_background);
        }
    }
}
