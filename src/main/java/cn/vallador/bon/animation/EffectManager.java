/*
 * Keeps ViewEffect objects grouped by targetId and applies them to one view: addEffect appends to
 * the list for the effect's id, and applyEffects runs that list in insertion order with the given
 * value.
 */
package cn.vallador.bon.animation;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

public class EffectManager {
  private View view;
  private HashMap<Integer, ArrayList<ViewEffect>> effectsById;

  public EffectManager(View view) {
    this.view = view;
    effectsById = new HashMap<>();
  }

  public void setPosition(Integer x, Integer y) {
    // A null coordinate leaves that axis unchanged.
    if (x != null)
      view.setX(x);
    if (y != null)
      view.setY(y);
    view.requestLayout();
  }

  public void addEffect(ViewEffect effect) {
    ArrayList<ViewEffect> effectList = effectsById.get(effect.targetId);

    if (effectList == null) {
      effectList = new ArrayList<>();
    }
    effectList.add(effect);
    effectsById.put(effect.targetId, effectList);
  }

  public void applyEffects(int targetId, float value) {
    ArrayList<ViewEffect> effectList = effectsById.get(targetId);

    // An id with no effects does nothing.
    if (effectList != null) {
      for (ViewEffect effect : effectList) {
        effect.apply(view, value);
      }
    }
  }
}
