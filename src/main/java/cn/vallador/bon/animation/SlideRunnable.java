/*
 * Builds one round of the slide loop: leftLayout moves from its place to one full width left and
 * rightLayout from one width right into its place, both over 10 s with fill-after so they hold
 * their end positions.
 */
package cn.vallador.bon.animation;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

class SlideRunnable implements Runnable {
  final SlideInAnimator owner;

  SlideRunnable(SlideInAnimator owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    // 左移动画
    AnimationSet leftMoveSet = new AnimationSet(true);
    // 右移动画
    AnimationSet rightMoveSet = new AnimationSet(true);
    TranslateAnimation leftMove = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
        Animation.RELATIVE_TO_SELF,
        -1.0f,
        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
    leftMove.setDuration(10000);
    leftMoveSet.addAnimation(leftMove);
    leftMoveSet.setFillAfter(true);
    TranslateAnimation rightMove = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
        Animation.RELATIVE_TO_SELF,
        0.0f,
        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
    rightMove.setDuration(10000);
    rightMoveSet.addAnimation(rightMove);
    rightMoveSet.setFillAfter(true);
    owner.leftLayout.startAnimation(leftMoveSet);
    owner.rightLayout.startAnimation(rightMoveSet);

    // 移动完毕后重新开始
    leftMoveSet.setAnimationListener(new SlideAnimationListener(this));
  }
}
