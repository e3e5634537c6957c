/*
 * Factory whose createAnimator ignores its id, logs an info message and returns null.
 */
package cn.vallador.bon.animation;

import android.util.Log;

public class FallbackFactory {
  public static final String TAG = FallbackFactory.class.getSimpleName();

  public static PageAnimator createAnimator(int transformerId) {
    Log.i(TAG, "you know, it will not be happened!");
    return null;
  }
}
