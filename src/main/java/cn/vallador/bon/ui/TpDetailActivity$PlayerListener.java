/*
 * Mirrors player events into the activity's header views. onDuration sets the seek bar maximum,
 * progress moves the bar and the mm:ss label, start hides the download progress ring, and stop
 * rewinds the bar, resets the label and play button, and sets playState to 2. Pause, buffering,
 * track change and stream error callbacks do nothing. Each view is null-checked before use, and a
 * NullPointerException in the stop path is logged instead of thrown.
 */
package cn.vallador.bon.ui;

import android.view.View;

import cn.vallador.bon.R;
import cn.vallador.bon.media.Track;
import cn.vallador.bon.player.PlayerCallback;

import net.brivolio.base.util.StringUtils;

class TpDetailActivity$PlayerListener implements PlayerCallback {
    final TpDetailActivity activity;

    TpDetailActivity$PlayerListener(TpDetailActivity activity) {
        this.activity = activity;
    }

    public void onTrackStop() {
        try {
            this.activity.playState = 2;
            if (this.activity.seekBar != null) {
                this.activity.seekBar.setProgress(0);
            }

            if (this.activity.timeText != null) {
                this.activity.timeText.setText(this.activity.getString(R.string.play_view_timefront));
            }

            if (this.activity.playButton != null) {
                this.activity.playButton.setBackgroundResource(R.mipmap.playing_background);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    public void onTrackStart() {
        if (this.activity.progressView != null) {
            this.activity.progressView.setVisibility(View.GONE);
        }

    }

    public void onTrackProgress(int progress) {
        if (this.activity.seekBar != null) {
            this.activity.seekBar.setProgress(progress);
        }

        if (this.activity.timeText != null) {
            this.activity.timeText.setText(StringUtils.formatTime(progress, "mm:ss"));
        }

    }

    public void onTrackPause() {
    }

    public void onTrackBuffering(int percentage) {
    }

    public void onTrackChanged(Track track) {
    }

    public void onTrackStreamError() {
    }

    /**
     * SeekBar clamps setProgress to its max, so later progress values only scale correctly once
     * this maximum has been set.
     */
    public void onDuration(int duration) {
        if (this.activity.seekBar != null) {
            this.activity.seekBar.setMax(duration);
        }

    }
}
