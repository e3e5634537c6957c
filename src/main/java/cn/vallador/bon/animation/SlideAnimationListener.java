/*
 * Restarts the sliding loop: when the left layout's slide ends, it posts the owner's slideRunnable
 * to the owner's handler, which builds and starts both slides anew.
 */
package cn.vallador.bon.animation;

import android.view.animation.Animation;

class SlideAnimationListener implements Animation.AnimationListener {
  final SlideRunnable slideRunnable;

  SlideAnimationListener(SlideRunnable slideRunnable) {
    this.slideRunnable = slideRunnable;
  }

  @Override
  public void onAnimationStart(Animation animation) {

  }

  @Override
  public void onAnimationEnd(Animation animation) {
    slideRunnable.owner.handler.post(slideRunnable.owner.slideRunnable);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {

  }
}
