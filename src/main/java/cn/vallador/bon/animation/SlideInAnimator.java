/*
 * Page animator that, once attached, keeps two layouts sliding: attach posts slideRunnable, each
 * run slides leftLayout and rightLayout for 10 s, and the end of the left slide reposts the same
 * runnable.
 */
package cn.vallador.bon.animation;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import net.brivolio.base.inject.ViewInject;

import cn.vallador.bon.callback.IndexCallback;

public class SlideInAnimator implements PageAnimator {

  private View rootView;

  LinearLayout leftLayout;
  LinearLayout rightLayout;

  /**
   * Created with the object, so it must be constructed on a thread with a Looper, normally the
   * main thread, whose queue then runs every slide round.
   */
  Handler handler = new Handler();
  Runnable slideRunnable = new SlideRunnable(this);

  public SlideInAnimator() {
  }

  @Override
  public void attach(View rootView, IndexCallback callback) {
    if (rootView != null) {
      this.rootView = rootView;
      ViewInject.inject(this.rootView, this);
      handler.post(slideRunnable);
    }
  }

  // setAlpha can be only of api 11+.
  @Override
  public void animatePage(int index, float offset, List<View> pages, float velocity, boolean toLeft) {
    if (pages != null) {

      // 只要有移动过了，就直接显示清楚
      if (velocity == 0) {
        pages.get(index).setAlpha(1);
      } else {
        // 根据当前页的比例，显示透明度，当向左滑动（下一页），透明度逐渐减少，变透明，否则变清楚；
        if (toLeft)
          pages.get(index).setAlpha(1 - offset);
        else
          pages.get(index).setAlpha(offset);
      }
    }
  }
}
