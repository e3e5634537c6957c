/*
 * Sends the fragment's handler a message whose what value is read from messageWhat when run, not
 * when posted, so a later assignment made before it runs wins.
 */
package cn.vallador.bon.ui;

import android.os.Message;

class WPMeansFragment$wordRunnable
  implements Runnable
{
  final WPMeansFragment fragment;

  WPMeansFragment$wordRunnable(WPMeansFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void run()
  {
    Message message = this.fragment.handler.obtainMessage();
    message.what = this.fragment.messageWhat;
    this.fragment.handler.sendMessage(message);
  }
}
