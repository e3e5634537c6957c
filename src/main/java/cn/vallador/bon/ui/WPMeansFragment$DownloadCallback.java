/*
 * Receives the HTTP response for a word audio download started by WPMeansFragment.playAudio and
 * streams the body to a file in FileUtils.getSavePath(20). The file is named from the fragment's
 * current audioName with an .mp3 suffix. The EventBus passed to FileUtils.saveFile carries the
 * progress events that the fragment's onEventMainThread watches before it plays the file.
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

class WPMeansFragment$DownloadCallback
  implements Callback
{
  final WPMeansFragment fragment;

  WPMeansFragment$DownloadCallback(WPMeansFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onFailure(Request request, IOException e)
  {
  }

  @Override
  public void onResponse(Response response)
  {
    try
    {
      if (!response.isSuccessful())
      {
        // An unsuccessful response is closed without saving, so no progress event is posted and
        // nothing is played.
        response.body().close();
        return;
      }
      String contentLength = response.headers().get("Content-Length");
      InputStream stream = response.body().byteStream();
      // A missing or non-numeric Content-Length counts as unknown (0); the file is saved all the
      // same.
      int length = StringUtils.toInt(contentLength);
      String savePath = FileUtils.getSavePath(20);
      EventBus eventBus = EventBus.getDefault();
      FileUtils.saveFile(stream, this.fragment.audioName, savePath, length, eventBus, ".mp3");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
