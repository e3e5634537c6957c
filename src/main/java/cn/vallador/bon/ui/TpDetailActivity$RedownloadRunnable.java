/*
 * Deletes the given file, waits half a second, then picks one of three paths by network state.
 * With no connection it shows a tip. On Wi-Fi it stores a download marker and starts the download
 * straight away. On any other connection it passes the URL and a size hint to NetworkDialogByDown
 * so the user can confirm first.
 */
package cn.vallador.bon.ui;

import cn.vallador.bon.R;
import cn.vallador.bon.utils.FileUtils;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.utils.OkHttpUtil;

import java.io.File;

import net.brivolio.base.util.DownloadManager;

/**
 * Deletes a local copy judged incomplete or stale and downloads it again, asking first when the
 * device is not on Wi-Fi.
 */
class TpDetailActivity$RedownloadRunnable implements Runnable {
    final TpDetailActivity activity;
    final File file;
    final int fileSize;
    final String url;
    final String talkId;

    TpDetailActivity$RedownloadRunnable(TpDetailActivity activity, File file, int fileSize, String url, String talkId) {
        this.activity = activity;
        this.file = file;
        this.fileSize = fileSize;
        this.url = url;
        this.talkId = talkId;
    }

    public void run() {
        try {
            this.file.delete();
            // The sleep blocks the thread that runs this Runnable; an interruption falls into the
            // catch below and skips the download.
            Thread.sleep(500);
            if (NetworkState.getConnectedType(this.activity.currentActivity) == -1) {
                this.activity.tip(this.activity.getString(R.string.no_network));
            } else if (NetworkState.isWifiConnected(this.activity.currentActivity)) {
                // The marker goes under the file name, as playOrDownload reads it.
                DownloadManager.getInstance(this.activity.currentActivity)
                        .put(this.activity.fileId + ".mp3", this.activity.downloadedSize);
                // Progress and completion are reported to the activity's downloadCallback.
                OkHttpUtil.downloadFile(this.url, this.activity.downloadCallback);
            } else {
                // The byte count is turned into readable text only for the dialog's hint.
                String fileSizeStr = FileUtils.FormetFileSize(this.fileSize);
                this.activity.NetworkDialogByDown(this.url,
                        String.format(this.activity.getString(R.string.nodownload_hint), fileSizeStr));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
