/*
 * Checks an entered SMS code against the server on a background thread, then picks the next step
 * from the flag on the main thread. On flag 0 it opens RegisterFinishActivity with the phone when
 * ApiConstants.STATE_DEFAULT is 1; otherwise it hands over to the activity's bind task.
 * RegisterActivity$MenuListener shows the loading view before launching this task, and this task
 * hides it.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.constant.ApiConstants;
import cn.vallador.bon.analytics.EventTracker;

class RegisterActivity$VerifyCodeTask extends AsyncTask<Void, Void, Integer>
{
  final RegisterActivity activity;
  private String phone;
  private Integer codeValue;
  private String type;

  public RegisterActivity$VerifyCodeTask(RegisterActivity activity, Integer codeValue, String phone, String type)
  {
    this.activity = activity;
    this.phone = phone;
    this.codeValue = codeValue;
    this.type = type;
  }

  @Override
  protected Integer doInBackground(Void... params)
  {
    return requestVerify(params);
  }

  protected Integer requestVerify(Void... params)
  {
    int verifyFlag = ServerApi.verifyVerificationCode(this.codeValue.intValue(), this.phone, this.type);
    try
    {
      // The one-second pause comes after the server call, so the loading view stays up at least a
      // second longer than the request itself.
      Thread.sleep(1000L);
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
    }
    return Integer.valueOf(verifyFlag);
  }

  @Override
  protected void onPostExecute(Integer result)
  {
    onVerifyResult(result);
  }

  protected void onVerifyResult(Integer result)
  {
    try
    {
      switch (result.intValue())
      {
      // A -1 returns with no tip, and the finally block still hides the loading view.
      case -1:
        return;
      case 0:
        if (ApiConstants.STATE_DEFAULT == 1)
        {
          EventTracker.getInstance(activity.currentActivity).reportEvent1102();
          Intent finishIntent = new Intent(activity.currentActivity, cn.vallador.bon.ui.RegisterFinishActivity.class);
          Bundle bundle = new Bundle();
          bundle.putString(RegisterActivity.TELKEY, this.phone);
          finishIntent.putExtras(bundle);
          activity.startActivity(finishIntent);
          activity.finish();
          return;
        }
        // The bind task receives the activity's type, open id and user info, not this task's own
        // type field.
        activity.startBindMember(this.phone, activity.type, activity.openId, activity.userInfo);
        return;
      case 4:
        activity.tip(activity.getString(R.string.errcode_error_get_verify));
        return;
      case 9:
        activity.tip(activity.getString(R.string.errcode_error_verify_fail));
        return;
      case 22:
        activity.tip(activity.getString(R.string.errcode_error_phone_empty));
        break;
      default:
        return;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return;
    }
    finally
    {
      // Runs on every return and on exceptions, so each outcome ends with the loading view hidden.
      if ((activity.loadingView != null) &&
        (activity.loadingView.getVisibility() == View.VISIBLE))
        activity.loadingView.setVisibility(View.GONE);
    }
  }
}
