/*
 * Runs ServerApi.deleteWordStudy for one word id off the main thread. onPostExecute then hands the
 * integer result to handleResult, which updates the fragment's views.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.os.AsyncTask;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;

class WPMeansFragment$IgnORattTask extends AsyncTask<Void, Void, Integer>
{
  final WPMeansFragment fragment;
  String cosWordId = null;

  public WPMeansFragment$IgnORattTask(WPMeansFragment fragment, String cosWordId)
  {
    this.fragment = fragment;
    this.cosWordId = cosWordId;
  }

  @Override
  protected Integer doInBackground(Void... params)
  {
    return requestIgnoreAtt(params);
  }

  protected void handleResult(Integer result)
  {
    super.onPostExecute(result);
    try
    {
      // Result 0 shows a success tip, swaps the status icon and disables the collect layout so it
      // can't be tapped again. Result 5 falls out of the switch into the login launch below. Any
      // other value changes nothing.
      switch (result.intValue())
      {
      default:
        return;
      case 0:
        this.fragment.tip(this.fragment.getString(R.string.word_ignored_success));
        this.fragment.statusIcon.setBackgroundResource(R.mipmap.word_no_appear_lig);
        this.fragment.collectLayout.setEnabled(false);
        return;
      case 5:
      }
      Intent intent = new Intent(this.fragment.getActivity(), LoginActivity.class);
      this.fragment.startActivity(intent);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  protected Integer requestIgnoreAtt(Void... params)
  {
    return ServerApi.deleteWordStudy(this.cosWordId);
  }

  @Override
  protected void onPostExecute(Integer result)
  {
    handleResult(result);
  }
}
