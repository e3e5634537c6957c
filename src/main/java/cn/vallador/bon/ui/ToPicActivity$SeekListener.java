/*
 * Seeks playback to the bar's position only when the user lets go of the bar. Changes during the
 * drag are ignored, so the player jumps once per gesture.
 */
package cn.vallador.bon.ui;

import android.widget.SeekBar;

class ToPicActivity$SeekListener implements SeekBar.OnSeekBarChangeListener {
    final ToPicActivity activity;

    ToPicActivity$SeekListener(ToPicActivity toPicActivity) {
        this.activity = toPicActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        try {
            // onDuration sets the bar's max and onTrackProgress sets its progress, so the bar is
            // in the player's own position units.
            this.activity.player.seekTo(seekBar.getProgress());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
