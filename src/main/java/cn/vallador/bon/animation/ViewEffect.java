/*
 * Base for effects that EffectManager groups by targetId and applies with a numeric value.
 */
package cn.vallador.bon.animation;

import android.view.View;

public abstract class ViewEffect {
  public int targetId;

  public abstract void apply(View view, float value);
}
