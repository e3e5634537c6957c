package cn.vallador.bon.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.facebook.rebound.r;
import com.facebook.rebound.x;

public class SpringFadeListener implements x {
  final SplashAnimator owner;
  View view;
  int index;

  SpringFadeListener(SplashAnimator owner, View view, int index) {
    this.owner = owner;
    this.view = view;
    this.index = index;
  }

  @Override
  public void a(r spring) {
    // The view fades from transparent to opaque over 500 ms. Fill-after keeps it opaque
    // afterwards.
    AlphaAnimation alpha = new AlphaAnimation(0, 1);
    alpha.setDuration(500);
    alpha.setFillAfter(true);
    view.startAnimation(alpha);
  }

  @Override
  public void b(r spring) {

  }

  @Override
  public void c(r spring) {
  }

  @Override
  public void d(r spring) {

  }
}
