/*
 * Handles an accept in the network dialog by closing the dialog and downloading the url. Progress
 * and saving are reported through DownloadCallback under the activity's current fileUnid.
 */
package cn.vallador.bon.ui;

import android.content.DialogInterface;

import cn.vallador.bon.utils.OkHttpUtil;

class ToPicActivity$StartDownloadListener implements DialogInterface.OnClickListener {
    final ToPicActivity activity;
    final String url;

    ToPicActivity$StartDownloadListener(ToPicActivity toPicActivity, String str) {
        this.activity = toPicActivity;
        this.url = str;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        OkHttpUtil.downloadFile(this.url, new ToPicActivity$DownloadCallback(this.activity));
    }
}
