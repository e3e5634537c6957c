/*
 * Checks a stored session in the background by sending its token and secret key to
 * ArticleApi.checkLoginStatus; on any result other than 0 it deletes the saved "user_info" record
 * and has the owning MyInfoPageFragment redraw its header.
 */
package cn.vallador.bon.ui;

import android.os.AsyncTask;

import cn.vallador.bon.api.ArticleApi;

import net.brivolio.base.util.DownloadManager;

class MyInfoPageFragment$getLoginStatus extends AsyncTask<Void, Void, Integer> {
  final MyInfoPageFragment fragment;
  private String token;
  private String secretKey;

  public MyInfoPageFragment$getLoginStatus(MyInfoPageFragment fragment, String token, String secretKey) {
    this.fragment = fragment;
    this.token = token;
    this.secretKey = secretKey;
  }

  protected Integer doInBackground(Void[] params) {
    return ArticleApi.checkLoginStatus(this.token, this.secretKey);
  }

  protected void onPostExecute(Integer result) {
    super.onPostExecute(result);
    // A result of 0 leaves the stored user and the screen as they are.
    if (result.intValue() != 0) {
      DownloadManager.getInstance(fragment.getActivity()).remove("user_info");
      fragment.refreshUserInfo();
    }
  }

  protected void onPreExecute() {
    super.onPreExecute();
  }
}
