/*
 * Fetches the interaction counts for the logged-in user in the background and sets the owning
 * fragment's post badge: visible when the post count is above zero, hidden otherwise.
 */
package cn.vallador.bon.ui;

import android.os.AsyncTask;
import android.view.View;

import cn.vallador.bon.api.ArticleApi;
import cn.vallador.bon.model.MemberActModle;

class MyInfoPageFragment$getMembarAct extends AsyncTask<Void, Void, MemberActModle> {
  final MyInfoPageFragment fragment;

  public MyInfoPageFragment$getMembarAct(MyInfoPageFragment fragment) {
    this.fragment = fragment;
  }

  protected MemberActModle doInBackground(Void[] params) {
    // Reads fragment.userInfo on the worker thread, so it must be non-null whenever this task
    // runs.
    return ArticleApi.getMemberAct(fragment.userInfo.getToken(), fragment.userInfo.getSecretKey());
  }

  protected void onPostExecute(MemberActModle result) {
    super.onPostExecute(result);
    if (result != null) {
      if (result.getPost() > 0) {
        // A null result leaves the badge as it is.
        fragment.postBadge.setVisibility(View.VISIBLE);
      } else {
        fragment.postBadge.setVisibility(View.GONE);
      }
    }
  }

  protected void onPreExecute() {
    super.onPreExecute();
  }
}
