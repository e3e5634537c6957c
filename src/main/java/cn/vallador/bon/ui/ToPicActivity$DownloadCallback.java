package cn.vallador.bon.ui;

import cn.vallador.bon.download.DownloadUtils;
import cn.vallador.bon.utils.FileUtils;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import net.brivolio.base.util.StringUtils;

import java.io.IOException;

/**
 * Saves the downloaded body as <fileUnid>.mp3, fileUnid as it was when the download started, and
 * reports progress through EventBus to onEventMainThread.
 */
class ToPicActivity$DownloadCallback implements Callback {
    final ToPicActivity activity;
    final String fileUnid;

    ToPicActivity$DownloadCallback(ToPicActivity toPicActivity) {
        this.activity = toPicActivity;
        this.fileUnid = toPicActivity.fileUnid;
    }

    @Override
    public void onFailure(Request request, IOException iOException) {
    }

    @Override
    public void onResponse(Response response) {
        try {
            if (!response.isSuccessful()) {
                response.body().close();
                return;
            }
            // A missing or non-numeric Content-Length counts as unknown (0); the file is saved all
            // the same.
            FileUtils.saveFile(response.body().byteStream(), this.fileUnid, DownloadUtils.DOWNLOAD_DIR, StringUtils.toInt(response.headers().get("Content-Length")), EventBus.getDefault(), ".mp3");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
