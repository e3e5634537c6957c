/*
 * Requests an SMS code for a phone on a background thread and reports the outcome on the main
 * thread. RegisterActivity.onClick launches it through startRegister. The returned flag is copied
 * into activity.verifyFlag, which onClick reads to refuse further requests after flag 13 or 16. On
 * flag 0 it keeps the model and starts the 60-second countdown.
 */
package cn.vallador.bon.ui;

import android.os.AsyncTask;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.model.VerificationCodeModel;
import cn.vallador.bon.analytics.EventTracker;

class RegisterActivity$RegsiterTask extends AsyncTask<Void, Void, VerificationCodeModel>
{
  final RegisterActivity activity;
  private String phone;
  private String codeType;

  RegisterActivity$RegsiterTask(RegisterActivity activity, String phone, String type)
  {
    this.activity = activity;
    this.phone = phone;
    this.codeType = type;
  }

  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
  }

  @Override
  protected VerificationCodeModel doInBackground(Void... params)
  {
    return requestVerifyCode(params);
  }

  protected VerificationCodeModel requestVerifyCode(Void... params)
  {
    // Any exception during the request is printed and becomes a null result, which
    // onSendCodeResult ignores without a tip.
    try
    {
      VerificationCodeModel vcm = ServerApi.getVerificationCode(this.phone, this.codeType);
      return vcm;
    }
    catch (NullPointerException npe)
    {
      npe.printStackTrace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  protected void onPostExecute(VerificationCodeModel result)
  {
    onSendCodeResult(result);
  }

  protected void onSendCodeResult(VerificationCodeModel result)
  {
    super.onPostExecute(result);
    try
    {
      if (result != null)
      {
        activity.verifyFlag = result.getFlag();
        switch (activity.verifyFlag)
        {
        case 0:
          activity.verifyModel = result;
          // onClick builds countDown before it calls startRegister, so the timer exists by the
          // time this runs.
          activity.countDown.start();
          EventTracker.getInstance(activity.currentActivity).reportEvent1101();
          break;
        case 4:
          activity.tip(activity.getString(R.string.errcode_error_sms_channel_fail));
          break;
        case 13:
          activity.tip(activity.getString(R.string.label_register_over_freq));
          break;
        case 16:
          activity.tip(activity.getString(R.string.label_register_over_freq));
          break;
        case 7:
          activity.tip(activity.getString(R.string.errcode_error_sms_other_fail));
          break;
        case 22:
          activity.tip(activity.getString(R.string.errcode_error_phone_empty));
          break;
        // Unlisted flags are still stored in verifyFlag but show nothing.
        default:
          break;
        }
      }
    }
    catch (Exception e)
    {
      // Errors while handling a result fall back to the bad-network tip.
      activity.tip(activity.getString(R.string.errcode_error_bad_net));
      e.printStackTrace();
    }
  }
}
