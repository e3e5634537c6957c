/*
 * Reveals the five splash icons by making them visible and growing each from zero to full size
 * over 500 ms, then posts IconAnimationRunnable 300 ms later for the rotations.
 */
package cn.vallador.bon.animation;

import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

class ShowIconsRunnable implements Runnable {
  final SplashAnimator splash;

  ShowIconsRunnable(SplashAnimator splash) {
    this.splash = splash;
  }

  @Override
  public void run() {
    splash.icon1.setVisibility(View.VISIBLE);
    splash.icon2.setVisibility(View.VISIBLE);
    splash.icon3.setVisibility(View.VISIBLE);
    splash.icon4.setVisibility(View.VISIBLE);
    splash.icon5.setVisibility(View.VISIBLE);

    AnimationSet set1 = new AnimationSet(true);
    // Pivot at -0.1 of the icon's own width, just left of its left edge, and at half its height,
    // so icons 1 and 2 grow out from the left; both share this one set and start together.
    ScaleAnimation scale1 = new ScaleAnimation(0, 1, 0, 1,
        Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF, 0.5f);
    scale1.setDuration(500);
    // Alpha from 1 to 1 keeps the icon fully opaque throughout.
    AlphaAnimation alpha1 = new AlphaAnimation(1, 1);
    alpha1.setDuration(500);
    set1.addAnimation(scale1);
    set1.addAnimation(alpha1);
    splash.icon1.startAnimation(set1);
    splash.icon2.startAnimation(set1);

    AnimationSet set2 = new AnimationSet(true);
    // Pivot on the right edge, so icons 3 to 5 grow out from the right; icon 5 gets its own
    // identical set below.
    ScaleAnimation scale2 = new ScaleAnimation(0, 1, 0, 1,
        Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.5f);
    scale2.setDuration(500);
    AlphaAnimation alpha2 = new AlphaAnimation(1, 1);
    alpha2.setDuration(500);
    set2.addAnimation(scale2);
    set2.addAnimation(alpha2);
    splash.icon3.startAnimation(set2);
    splash.icon4.startAnimation(set2);

    AnimationSet set3 = new AnimationSet(true);
    ScaleAnimation scale3 = new ScaleAnimation(0, 1, 0, 1,
        Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.5f);
    scale3.setDuration(500);
    AlphaAnimation alpha3 = new AlphaAnimation(1, 1);
    alpha3.setDuration(500);
    set3.addAnimation(scale3);
    set3.addAnimation(alpha3);
    splash.icon5.startAnimation(set3);

    new Handler().postDelayed(new IconAnimationRunnable(this), 300);
  }
}
