/*
 * Applies view changes for WPMeansFragment on the Looper of the thread that built it. The change
 * is chosen by the message's what value, which wordRunnable copies from the fragment's
 * messageWhat.
 */
package cn.vallador.bon.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class WPMeansFragment$wordHandler extends Handler
{
  final WPMeansFragment fragment;

  WPMeansFragment$wordHandler(WPMeansFragment fragment)
  {
    super();
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    default:
      return;
    case 1:
      this.fragment.showWord();
      return;
    case 4:
      this.fragment.playControlLayout.setVisibility(View.VISIBLE);
      this.fragment.controlBar.setVisibility(View.VISIBLE);
      this.fragment.textEnView.setVisibility(View.VISIBLE);
      this.fragment.textEnView.setExpanded(true);
      return;
    // Case 5 leaves the switch and runs the code below: it shows the controls and collapses the
    // English text if it is expanded. Values other than 1, 4 and 5 change nothing.
    case 5:
    }
    this.fragment.playControlLayout.setVisibility(View.VISIBLE);
    this.fragment.controlBar.setVisibility(View.VISIBLE);
    if (this.fragment.textEnView.isExpanded())
    {
      this.fragment.textEnView.setExpanded(false);
      return;
    }
  }
}
