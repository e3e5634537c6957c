/*
 * Reports one click for a listening item off the main thread; the integer result from the server
 * is ignored.
 */
package cn.vallador.bon.ui;

import android.os.AsyncTask;

import cn.vallador.bon.api.ServerApi;

// Sends a click on a listening item to the server
class OneDayPractiseActivity$clickTask extends AsyncTask {
  final OneDayPractiseActivity activity;
  /**
   * Holds the item id passed in by recordClick.
   */
  String keyword = null;

  @Override
  protected Object doInBackground(Object[] params) {
    return this.recordClick((Void[])params);
  }

  @Override
  protected void onPostExecute(Object result) {
    this.onRecorded((Integer)result);
  }

  OneDayPractiseActivity$clickTask(OneDayPractiseActivity activity, String keyword) {
    this.activity = activity;
    this.keyword = keyword;
  }

  protected Integer recordClick(Void... params) {
    // The second argument is always null here.
    return ServerApi.updateListeningClicks(this.keyword, null);
  }

  protected void onRecorded(Integer flag) {
    super.onPostExecute(flag);
  }
}
