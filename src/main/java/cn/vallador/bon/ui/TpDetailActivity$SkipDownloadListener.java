package cn.vallador.bon.ui;

import android.content.DialogInterface;
import android.view.View;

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
        this.activity.playButton.setBackgroundResource(2130903163);
        this.activity.playState = 0;
        dialog.dismiss();
    }
}
