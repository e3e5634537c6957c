/*
 * Starts the splash icon rotations: ShowIconsRunnable posts it 300 ms after the icons' scale-ins
 * begin, and it loads five rotation animations from the splash root view's context and starts each
 * on the matching icon.
 */
package cn.vallador.bon.animation;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.vallador.bon.R;

class IconAnimationRunnable implements Runnable {
  final ShowIconsRunnable showIcons;

  IconAnimationRunnable(ShowIconsRunnable showIcons) {
    this.showIcons = showIcons;
  }

  @Override
  public void run() {
    // Reads splash.rootView and the five icon fields, so they must be non-null by the time this
    // runs.
    Animation iconAnimation1 = AnimationUtils.loadAnimation(showIcons.splash.rootView.getContext(), R.anim.icon_rotate_1);
    Animation iconAnimation2 = AnimationUtils.loadAnimation(showIcons.splash.rootView.getContext(), R.anim.icon_rotate_2);
    Animation iconAnimation3 = AnimationUtils.loadAnimation(showIcons.splash.rootView.getContext(), R.anim.icon_rotate_3);
    Animation iconAnimation4 = AnimationUtils.loadAnimation(showIcons.splash.rootView.getContext(), R.anim.icon_rotate_4);
    Animation iconAnimation5 = AnimationUtils.loadAnimation(showIcons.splash.rootView.getContext(), R.anim.icon_rotate_5);

    showIcons.splash.icon1.startAnimation(iconAnimation1);
    showIcons.splash.icon2.startAnimation(iconAnimation2);
    showIcons.splash.icon3.startAnimation(iconAnimation3);
    showIcons.splash.icon4.startAnimation(iconAnimation4);
    showIcons.splash.icon5.startAnimation(iconAnimation5);
  }
}
