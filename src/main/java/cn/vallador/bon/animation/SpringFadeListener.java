/*
 * Spring listener that, on every spring update, starts a new 500 ms fade from transparent to
 * opaque on its view and keeps the result with fill-after; the other spring callbacks do nothing.
 */
package cn.vallador.bon.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringListener;

public class SpringFadeListener implements SpringListener {
  final SplashAnimator owner;
  View view;
  int index;

  SpringFadeListener(SplashAnimator owner, View view, int index) {
    this.owner = owner;
    this.view = view;
    this.index = index;
  }

  @Override
  public void onSpringUpdate(Spring spring) {
    // Each update restarts the fade from 0, replacing any fade still running on the view.
    AlphaAnimation alpha = new AlphaAnimation(0, 1);
    alpha.setDuration(500);
    alpha.setFillAfter(true);
    view.startAnimation(alpha);
  }

  @Override
  public void onSpringAtRest(Spring spring) {

  }

  @Override
  public void onSpringActivate(Spring spring) {
  }

  @Override
  public void onSpringEndStateChange(Spring spring) {

  }
}
