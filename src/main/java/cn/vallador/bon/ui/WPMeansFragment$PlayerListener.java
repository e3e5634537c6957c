/*
 * Receives the audio player's callbacks for WPMeansFragment, which registers this listener on its
 * PlayerEngineAlt in bindListeners. Each callback only writes a log line, except onTrackStop,
 * which does nothing, so player events never change the fragment's views.
 */
package cn.vallador.bon.ui;

import cn.vallador.bon.media.Track;
import cn.vallador.bon.player.PlayerCallback;

import net.brivolio.base.util.log.Logger;

class WPMeansFragment$PlayerListener
  implements PlayerCallback
{
  final WPMeansFragment fragment;

  WPMeansFragment$PlayerListener(WPMeansFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onDuration(int duration)
  {
    // Every entry uses the same tag, so the number at the end of the message is what tells the
    // callbacks apart in the log.
    Logger.log("onTrackChanged:", "onTrackChanged8");
  }

  @Override
  public void onTrackBuffering(int percent)
  {
    Logger.log("onTrackChanged:", "onTrackChanged3");
  }

  @Override
  public void onTrackChanged(Track track)
  {
    Logger.log("onTrackChanged:", "onTrackChanged1");
  }

  @Override
  public void onTrackPause()
  {
    Logger.log("onTrackChanged:", "onTrackChanged6");
  }

  @Override
  public void onTrackProgress(int seconds)
  {
    Logger.log("onTrackChanged:", "onTrackChanged2");
  }

  @Override
  public void onTrackStart()
  {
    Logger.log("onTrackChanged:", "onTrackChanged5");
  }

  @Override
  public void onTrackStop()
  {
  }

  @Override
  public void onTrackStreamError()
  {
    Logger.log("onTrackChanged:", "onTrackChanged7");
  }
}
