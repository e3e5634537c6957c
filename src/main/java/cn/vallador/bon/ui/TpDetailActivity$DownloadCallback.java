package cn.vallador.bon.ui;

import android.view.View;

import cn.vallador.bon.R;
import cn.vallador.bon.download.DownloadUtils;
import cn.vallador.bon.utils.FileUtils;
import cn.vallador.bon.utils.OkHttpUtil;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import net.brivolio.base.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Download callback. On failure it cancels the call, then resets playState and hides the progress
 * view on the main thread.
 * A response is saved as fileId with an mp3 extension, and progress goes to EventBus.
 */
class TpDetailActivity$DownloadCallback implements Callback {
    final TpDetailActivity activity;

    TpDetailActivity$DownloadCallback(TpDetailActivity activity) {
        this.activity = activity;
    }

    public void onFailure(Request request, IOException e) {
        if (OkHttpUtil.mOkHttpClient != null) {
            OkHttpUtil.cancelcall();
        }
        // Runs on the HTTP worker thread, so the views are reset on the main thread.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.playState = 0;
                activity.progressView.setVisibility(View.GONE);
                activity.playButton.setBackgroundResource(R.mipmap.playing_background);
            }
        });
    }

    public void onResponse(Response response) {
        try {
            if (!response.isSuccessful()) {
                response.body().close();
                onFailure(response.request(), null);
                return;
            }
            String contentLength = response.headers().get("Content-Length");
            InputStream is = response.body().byteStream();
            // A missing or non-numeric length counts as unknown (0); the file is saved all the same.
            int length = StringUtils.toInt(contentLength);
            String savePath = DownloadUtils.DOWNLOAD_DIR;
            EventBus eventBus = EventBus.getDefault();
            FileUtils.saveFile(is, this.activity.fileId, savePath, length, eventBus, ".mp3");
        } catch (Exception e) {
            e.printStackTrace();
            onFailure(response.request(), null);
        }

    }
}
