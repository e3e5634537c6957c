/*
 * Seeks the player only when the user releases the thumb, using the bar's final progress, so
 * dragging does not seek at every step. Errors from seeking are logged and swallowed. The start
 * and change callbacks do nothing.
 */
package cn.vallador.bon.ui;

import android.widget.SeekBar;

class TpDetailActivity$SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final TpDetailActivity activity;

    TpDetailActivity$SeekBarListener(TpDetailActivity activity) {
        this.activity = activity;
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        try {
            if (this.activity.player != null) {
                this.activity.player.seekTo(seekBar.getProgress());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }
}
