/*
 * Effect that moves a view by translation in proportion to a value: a value at or near zero
 * records the view's current translation as the start point, and larger values add the scaled
 * factors to that start.
 */
package cn.vallador.bon.animation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class TranslateEffect extends ViewEffect {
  public int xFactor;
  public int yFactor;

  private float startX;
  private float startY;

  public TranslateEffect(Context context, int targetId, int xFactor, int yFactor) {
    this.targetId = targetId;
    this.xFactor = xFactor;
    this.yFactor = yFactor;
    this.startX = -1;
    this.startY = -1;
  }

  @Override
  public void apply(View view, float value) {
    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

    if (value <= 0.0001) {
      startX = view.getTranslationX();
      startY = view.getTranslationY();
    } else {
      // Example: xFactor 200 and value 0.333 give (int) 66.6 = 66, so translationX becomes startX
      // + 66; if no near-zero call came first, startX is still -1.
      view.setTranslationX(((int) (xFactor * value)) + startX);
      view.setTranslationY(((int) (yFactor * value)) + startY);
      view.requestLayout();
    }
  }
}
