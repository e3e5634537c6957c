/*
 * Handles a decline in the network dialog. It returns the active play control to its idle icon and
 * state, and then closes the dialog.
 */
package cn.vallador.bon.ui;

import android.content.DialogInterface;
import android.view.View;

import cn.vallador.bon.R;

class ToPicActivity$SkipDownloadListener implements DialogInterface.OnClickListener {
    final ToPicActivity activity;

    ToPicActivity$SkipDownloadListener(ToPicActivity toPicActivity) {
        this.activity = toPicActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Mode 0 also hides the progressOne download ring, which is left visible while the dialog
        // waits.
        if (this.activity.playerMode == 0) {
            this.activity.progressOne.setVisibility(View.GONE);
            this.activity.playButton.setBackgroundResource(R.mipmap.playing_background);
            this.activity.seekState = 0;
        } else {
            this.activity.secondPlayButton.setBackgroundResource(R.mipmap.userplay_icon);
            this.activity.secondPlayState = 0;
        }
        dialog.dismiss();
    }
}
