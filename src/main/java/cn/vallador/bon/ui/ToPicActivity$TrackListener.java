/*
 * Receives player callbacks and shows them on whichever control is active. In mode 0 it drives the
 * seek bar, the time text, the play button and progressOne. In the other mode it drives
 * secondPlayButton, progressTwo and the played flag of trackList at currentPosition. Pause, stream
 * errors, buffering and track changes are ignored.
 */
package cn.vallador.bon.ui;

import android.view.View;

import cn.vallador.bon.R;
import cn.vallador.bon.media.Track;
import cn.vallador.bon.player.PlayerCallback;

import net.brivolio.base.util.StringUtils;

class ToPicActivity$TrackListener implements PlayerCallback {
    final ToPicActivity activity;

    ToPicActivity$TrackListener(ToPicActivity toPicActivity) {
        this.activity = toPicActivity;
    }

    @Override
    public void onTrackProgress(int currentPosition) {
        if (this.activity.playerMode == 0) {
            if (this.activity.seekBar != null) {
                this.activity.seekBar.setProgress(currentPosition);
            }
            if (this.activity.progressText != null) {
                // The position is shown as minutes and seconds, so it matches the seek bar that
                // was set from the same value.
                this.activity.progressText.setText(StringUtils.formatTime(currentPosition, "mm:ss"));
            }
        }
    }

    @Override
    public void onTrackChanged(Track track) {
    }

    @Override
    public void onTrackStop() {
        try {
            if (this.activity.playerMode == 0) {
                // Kept in a field so that onDestroy can remove it if it is still queued.
                this.activity.trackEndRunnable = new ToPicActivity$TrackEndRunnable(this);
                this.activity.handler.post(this.activity.trackEndRunnable);
                return;
            }
            this.activity.secondPlayState = 0;
            if (this.activity.secondPlayButton != null) {
                this.activity.secondPlayButton.setBackgroundResource(R.mipmap.userplay_icon);
            }
            // Flag 0 makes bindTrackClick show the play icon when this row is bound again.
            this.activity.trackList.get(this.activity.currentPosition).setIsPalyed(0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTrackStart() {
        if (this.activity.playerMode == 0) {
            this.activity.progressOne.setVisibility(View.GONE);
            if (this.activity.playButton != null) {
                this.activity.playButton.setBackgroundResource(R.mipmap.pause_background);
                return;
            }
            return;
        }
        this.activity.progressTwo.setVisibility(View.GONE);
        if (this.activity.secondPlayButton != null) {
            this.activity.secondPlayButton.setBackgroundResource(R.mipmap.userpause_icon);
        }
        // Flag 1 makes bindTrackClick show the pause icon on rebinding, but only while the player
        // is still playing.
        this.activity.trackList.get(this.activity.currentPosition).setIsPalyed(1);
    }

    @Override
    public void onTrackPause() {
    }

    @Override
    public void onTrackStreamError() {
    }

    @Override
    public void onTrackBuffering(int percent) {
    }

    @Override
    public void onDuration(int duration) {
        if (this.activity.playerMode == 0) {
            // The duration becomes the bar's max, so positions from onTrackProgress and seeks from
            // SeekListener share one scale.
            this.activity.seekBar.setMax(duration);
        }
    }
}
