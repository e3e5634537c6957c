/*
 * Keeps the get-code button disabled while the countdown runs, and restores the button and the
 * phone field when it ends. onClick constructs it with 60000 ms and a 1000 ms step, and
 * RegsiterTask starts it after a code is sent.
 */
package cn.vallador.bon.ui;

import android.graphics.Color;
import android.os.CountDownTimer;

import cn.vallador.bon.R;

class RegisterActivity$TimeCount extends CountDownTimer
{
  final RegisterActivity activity;

  public RegisterActivity$TimeCount(RegisterActivity activity, long millisInFuture, long countDownInterval)
  {
    super(millisInFuture, countDownInterval);
    this.activity = activity;
  }

  @Override
  public void onTick(long millisUntilFinished)
  {
    activity.getCodeButton.setBackgroundColor(Color.parseColor("#cccccc"));
    activity.getCodeButton.setClickable(false);
    activity.getCodeButton.setTextColor(activity.getResources().getColor(R.color.white));
    // Shows whole seconds left, truncated: 45300 ms remaining displays 45.
    activity.getCodeButton.setText(activity.getString(R.string.label_again_get) + millisUntilFinished / 1000L + ")");
  }

  @Override
  public void onFinish()
  {
    activity.getCodeButton.setText(activity.getString(R.string.label_get_code));
    // Reverses the lock that onClick puts on the phone field.
    activity.phoneEdit.setFocusable(true);
    activity.phoneEdit.setFocusableInTouchMode(true);
    activity.getCodeButton.setTextColor(Color.parseColor("#bdbdbd"));
    activity.getCodeButton.setClickable(true);
    activity.getCodeButton.setBackgroundResource(R.drawable.selector_get_order);
  }
}
