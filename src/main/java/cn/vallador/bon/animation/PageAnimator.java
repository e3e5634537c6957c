package cn.vallador.bon.animation;

import android.view.View;

import java.util.List;

import cn.vallador.bon.callback.IndexCallback;

/**
 * Every shown implementation treats a null root view or a null page list as a no-op.
 */
public interface PageAnimator {

  /**
   * Binds the animator to its root view.
   *
   * @param rootView the root view to be animated
   * @param callback the index callback
   */
  void attach(View rootView, IndexCallback callback);

  /**
   * Called upon animating a page.
   *
   * @param index the current page
   * @param offset the offset of this page
   * @param pages the child pages
   * @param velocity the velocity of the swipe
   * @param toLeft the direction of the swipe
   */
  void animatePage(int index, float offset, List<View> pages, float velocity, boolean toLeft);

}
