package cn.vallador.bon.ui;

import android.content.DialogInterface;
import android.view.View;

/**
 * Positive button of the mobile-data dialog. It skips the download and returns the play control
 * chosen by playerMode to its idle state.
 */
class ToPicActivity$SkipDownloadListener implements DialogInterface.OnClickListener {
    final ToPicActivity activity;

    ToPicActivity$SkipDownloadListener(ToPicActivity toPicActivity) {
        this.activity = toPicActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.activity.playerMode == 0) {
            this.activity.progressOne.setVisibility(View.GONE);
            this.activity.playButton.setBackgroundResource(2130903163);
            this.activity.seekState = 0;
        } else {
            this.activity.secondPlayButton.setBackgroundResource(2130903217);
            this.activity.secondPlayState = 0;
        }
        dialog.dismiss();
    }
}
