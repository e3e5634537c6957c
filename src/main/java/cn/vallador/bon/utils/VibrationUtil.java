/*
 * Drives the system Vibrator from an Activity for either a single timed buzz or a pattern; both
 * calls need the VIBRATE permission.
 */
package cn.vallador.bon.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * @description: 手机震动
 */
public class VibrationUtil {

  /**
   * 手机震动
   */
  public static void VibrationSate(Activity context, long inteval) {
    Vibrator vibrator = (Vibrator)
        context.getSystemService(Context.VIBRATOR_SERVICE);
    // The duration is in milliseconds.
    vibrator.vibrate(inteval);
  }

  public static void VibrationSate(Activity context, long[] pattern, boolean isRepeat) {
    Vibrator vibrator = (Vibrator)
        context.getSystemService(Context.VIBRATOR_SERVICE);
    // Repeat index 1 loops the pattern from its second element, skipping the initial delay after
    // the first pass, until the vibrator is cancelled; -1 plays it once.
    vibrator.vibrate(pattern, isRepeat ? 1 : -1);
  }
}
