/*
 * Handles the toolbar back arrow. It stops and releases the player if it is playing, then clears
 * keepPlaying so a download that finishes later starts no playback, then finishes the activity.
 */
package cn.vallador.bon.ui;

import android.view.View;

class TpDetailActivity$BackListener implements View.OnClickListener {
    final TpDetailActivity activity;

    TpDetailActivity$BackListener(TpDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (this.activity.player.isPlaying()) {
            this.activity.player.stop();
            this.activity.player.releasePlayer();
        }

        this.activity.keepPlaying = false;
        this.activity.finish();
    }
}
