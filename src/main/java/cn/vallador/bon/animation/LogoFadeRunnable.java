/*
 * Runs after LogoAnimator's delay and starts the alpha_out animation on its logo, using the
 * attached root view's context, so attach must have set rootView.
 */
package cn.vallador.bon.animation;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.vallador.bon.R;

class LogoFadeRunnable implements Runnable {
  final LogoAnimator animator;

  LogoFadeRunnable(LogoAnimator animator) {
    this.animator = animator;
  }

  @Override
  public void run() {
    Animation alpha = AnimationUtils.loadAnimation(animator.rootView.getContext(), R.anim.alpha_out);
    animator.logo.startAnimation(alpha);
  }
}
