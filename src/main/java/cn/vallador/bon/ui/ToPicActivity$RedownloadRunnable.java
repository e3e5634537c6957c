/*
 * Deletes a cached audio file and fetches it again; playAudio posts it when the stored size or the
 * length check fails. With no connection it only shows a tip. On Wi-Fi it records the size and
 * downloads at once. On any other network it opens a confirm dialog that shows the size.
 */
package cn.vallador.bon.ui;

import cn.vallador.bon.R;
import cn.vallador.bon.utils.FileUtils;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.utils.OkHttpUtil;

import java.io.File;

import net.brivolio.base.util.DownloadManager;

class ToPicActivity$RedownloadRunnable implements Runnable {
    final ToPicActivity activity;
    final File file;
    final int fileSize;
    final String url;
    final String fileName;

    ToPicActivity$RedownloadRunnable(ToPicActivity toPicActivity, File file, int fileSize, String url, String fileName) {
        this.activity = toPicActivity;
        this.file = file;
        this.fileSize = fileSize;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        try {
            this.file.delete();
            Thread.sleep(500);
            if (NetworkState.getConnectedType(this.activity.currentActivity) == -1) {
                this.activity.tip(this.activity.getString(R.string.no_network_connection));
            } else if (NetworkState.isWifiConnected(this.activity.currentActivity)) {
                // Stores downloadedSize under fileName so that the next playAudio finds a match
                // and plays instead of downloading again.
                DownloadManager.getInstance(this.activity.currentActivity).setStatus(this.fileName, this.activity.downloadedSize);
                OkHttpUtil.downloadFile(this.url, new ToPicActivity$DownloadCallback(this.activity));
            } else {
                // fileSize holds the mp3Length argument that playAudio passes, so the dialog shows
                // that value formatted as a file size.
                String formetFileSize = FileUtils.FormetFileSize((long) this.fileSize);
                this.activity.NetworkDialog(this.url, String.format(this.activity.getString(R.string.network_download_message), new Object[]{formetFileSize}));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
