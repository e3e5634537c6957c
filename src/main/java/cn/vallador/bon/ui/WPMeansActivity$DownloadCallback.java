/*
 * Receives the OkHttp response for a pronunciation download started by playAudio and writes its
 * body to the save directory as an .mp3 named by the activity's audioUnid. The default EventBus is
 * passed to saveFile, and the activity listens on that bus for file-task events that match the
 * unid. audioUnid is read when the response arrives, not when the download was requested.
 */
package cn.vallador.bon.ui;

import cn.vallador.bon.utils.FileUtils;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import net.brivolio.base.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;

class WPMeansActivity$DownloadCallback
        implements Callback {
    final WPMeansActivity activity;

    WPMeansActivity$DownloadCallback(WPMeansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Request request, IOException e) {
    }

    @Override
    public void onResponse(Response response) {
        try {
            // On an unsuccessful status, only the body is closed so the connection is released,
            // and nothing is written.
            if (!response.isSuccessful()) {
                response.body().close();
                return;
            }
            // A missing or non-numeric Content-Length counts as unknown (0); the file is saved all
            // the same.
            String contentLength = response.headers().get("Content-Length");
            InputStream stream = response.body().byteStream();
            int totalSize = StringUtils.toInt(contentLength);
            String savePath = FileUtils.getSavePath(20);
            EventBus bus = EventBus.getDefault();
            FileUtils.saveFile(stream, this.activity.audioUnid, savePath, totalSize, bus, ".mp3");
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
