/*
 * Page animator that scales the logo in over 2000 ms when attached and then, through
 * LogoFadeRunnable, fades it out; while pages are swiped it sets the current page's alpha from the
 * swipe offset and direction.
 */
package cn.vallador.bon.animation;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.util.List;

import net.brivolio.base.inject.ViewInject;

import cn.vallador.bon.R;
import cn.vallador.bon.callback.IndexCallback;

public class LogoAnimator implements PageAnimator {

  ImageView logo;

  View rootView;

  public LogoAnimator() {
  }

  @Override
  public void attach(View rootView, IndexCallback callback) {
    // A null rootView starts nothing.
    if (rootView != null) {
      this.rootView = rootView;
      ViewInject.inject(this.rootView, this);
      // 放大动画
      Animation scale = AnimationUtils.loadAnimation(rootView.getContext(), R.anim.scale_in);
      scale.setDuration(2000);
      logo.startAnimation(scale);


      // The 2000 ms delay matches the scale duration above, so the fade starts as the scale-in
      // ends; change both together.
      new Handler().postDelayed(new LogoFadeRunnable(this), 2000);
    }
  }

  // setAlpha can be only of api 11+.
  @Override
  public void animatePage(int index, float offset, List<View> pages, float velocity, boolean toLeft) {
    // Example: offset 0.3 moving left gives alpha 0.7, moving right 0.3; index must be a valid
    // position in pages.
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
