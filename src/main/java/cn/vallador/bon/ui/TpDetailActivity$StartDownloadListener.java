/*
 * Handler for the warning-dialog button that goes ahead with a download. It dismisses the dialog,
 * then downloads url through the activity's shared downloadCallback, which saves the file and
 * reports progress.
 */
package cn.vallador.bon.ui;

import android.content.DialogInterface;

import cn.vallador.bon.utils.OkHttpUtil;

class TpDetailActivity$StartDownloadListener implements DialogInterface.OnClickListener {
    final TpDetailActivity activity;
    final String url;

    TpDetailActivity$StartDownloadListener(TpDetailActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        OkHttpUtil.downloadFile(url, this.activity.downloadCallback);
    }
}
