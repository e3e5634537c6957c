/*
 * Runs 500 ms after SplashAnimator.attach and starts the title_animation resource on the title,
 * replacing the scale-in started there.
 */
package cn.vallador.bon.animation;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.vallador.bon.R;

class TitleAnimationRunnable implements Runnable {
  final SplashAnimator splash;

  TitleAnimationRunnable(SplashAnimator splash) {
    this.splash = splash;
  }

  @Override
  public void run() {
    Animation titleAnimation1 = AnimationUtils.loadAnimation(splash.rootView.getContext(), R.anim.title_animation);
    splash.title.startAnimation(titleAnimation1);
  }
}
