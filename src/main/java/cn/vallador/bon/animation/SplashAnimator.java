/*
 * Splash page animator: attach posts ShowIconsRunnable, which reveals the five icons and later
 * rotates them, starts the title's 2000 ms scale-in, and posts TitleAnimationRunnable after 500 ms
 * to start the title animation. Those runnables read rootView, the icon fields and title from this
 * object, so these must be set before they run. While pages are swiped, animatePage sets the
 * current page's alpha from offset and direction. initSprings builds five springs, each paired
 * with one icon through a SpringFadeListener.
 */
package cn.vallador.bon.animation;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

import java.util.List;

import net.brivolio.base.inject.ViewInject;

import cn.vallador.bon.R;
import cn.vallador.bon.callback.IndexCallback;

public class SplashAnimator implements PageAnimator {

  private static final SpringConfig SPRING_CONFIG = SpringConfig.fromBouncinessAndSpeed(1, 3);

  private ImageView logo;

  ImageView icon1;

  ImageView icon2;

  ImageView icon3;

  ImageView icon4;

  ImageView icon5;

  ImageView title;

  private  SpringSystem springSystem;
  private Spring spring1;
  private Spring spring2;
  private Spring spring3;
  private Spring spring4;
  private Spring spring5;

  // 总动画时间
  private  final long animationDuration = 2000;

  View rootView;

  public SplashAnimator() {
  }

  @Override
  public void attach(View rootView, IndexCallback callback) {
    if (rootView != null) {
      this.rootView = rootView;
      ViewInject.inject(this.rootView, this);

      Handler handler = new Handler();
      // Posted rather than run inline, so the icons appear on a later pass of this thread's
      // looper, after attach returns.
      handler.post(new ShowIconsRunnable(this));

      Animation titleAnimation = AnimationUtils.loadAnimation(rootView.getContext(), R.anim.scale_in);
      titleAnimation.setDuration(animationDuration);
      title.startAnimation(titleAnimation);

      // TitleAnimationRunnable starts another animation on title, which takes the place of this
      // scale-in at the 500 ms mark.
      new Handler().postDelayed(new TitleAnimationRunnable(this), 500);
    }
  }

  // setAlpha can be only of api 11+.
  @Override
  public void animatePage(int index, float offset, List<View> pages, float velocity, boolean toLeft) {
    // Example: offset 0.25 moving left gives alpha 0.75, moving right 0.25; with velocity 0 the
    // page becomes fully opaque.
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

  private void initSprings() {
    springSystem = SpringSystem.create();
    spring1 = springSystem.createSpring();
    spring2 = springSystem.createSpring();
    spring3 = springSystem.createSpring();
    spring4 = springSystem.createSpring();
    spring5 = springSystem.createSpring();

    spring1.addListener(new SpringFadeListener(this, icon1, 1));
    spring2.addListener(new SpringFadeListener(this, icon2, 2));
    spring3.addListener(new SpringFadeListener(this, icon3, 3));
    spring4.addListener(new SpringFadeListener(this, icon4, 4));
    spring5.addListener(new SpringFadeListener(this, icon5, 5));

    spring1.setSpringConfig(SPRING_CONFIG);
    spring2.setSpringConfig(SPRING_CONFIG);
    spring3.setSpringConfig(SPRING_CONFIG);
    spring4.setSpringConfig(SPRING_CONFIG);
    spring5.setSpringConfig(SPRING_CONFIG);
  }
}
