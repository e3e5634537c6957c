/*
 * Page animator whose attach and animatePage do nothing, so the attached views and swiped pages
 * are left as they are.
 */
package cn.vallador.bon.animation;

import android.view.View;

import java.util.List;

import cn.vallador.bon.callback.IndexCallback;

public class NoopAnimator implements PageAnimator {

  final long duration = 300;
  final long interval = 300;
  private int position = 0;

  private View view;
  public NoopAnimator() {
  }

  @Override
  public void attach(View rootView, IndexCallback callback) {

  }

  @Override
  public void animatePage(int index, float offset, List<View> pages, float velocity, boolean toLeft) {
  }
}
