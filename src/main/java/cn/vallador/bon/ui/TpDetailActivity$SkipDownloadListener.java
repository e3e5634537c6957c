package cn.vallador.bon.ui;

import android.content.DialogInterface;
import android.view.View;

import cn.vallador.bon.R;

/**
 * Cancel button of the mobile-data dialog. It skips the download and returns the header player to
 * idle.
 */
class TpDetailActivity$SkipDownloadListener implements DialogInterface.OnClickListener {
    final TpDetailActivity activity;

    TpDetailActivity$SkipDownloadListener(TpDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.progressView.setVisibility(View.GONE);
        this.activity.playButton.setBackgroundResource(R.mipmap.playing_background);
        // Resetting playState to 0 lets the next play tap go through playOrDownload again instead
        // of being ignored.
        this.activity.playState = 0;
        dialog.dismiss();
    }
}
