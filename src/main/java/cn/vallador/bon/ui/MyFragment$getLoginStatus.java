/*
 * Asks the server, off the main thread, whether the stored token and secret key are still logged
 * in.
 */
package cn.vallador.bon.ui;

import android.os.AsyncTask;

import cn.vallador.bon.api.ServerApi;

import net.brivolio.base.util.DownloadManager;

class MyFragment$getLoginStatus extends AsyncTask<Void, Void, Integer> {
	final MyFragment fragment;
	private String token;
	private String secretKey;

	@Override
	protected Integer doInBackground(Void... params) {
		return loginInBackground(params);
	}
	@Override
	protected void onPostExecute(Integer result) {
		onLoginResult(result);
	}
	public MyFragment$getLoginStatus(MyFragment fragment, String token, String secretKey) {
		this.fragment = fragment;
		this.token = token;
		this.secretKey = secretKey;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	protected void onLoginResult(Integer result) {
		super.onPostExecute(result);
		// Any non-zero code counts as logged out. The "user_info" entry is removed, then
		// getRootWindowToken redraws the profile area and restarts the cache-size task. Zero
		// changes nothing.
		if (result != 0) { //已退出
			DownloadManager.getInstance(fragment.getActivity()).remove("user_info"); //清除用户信息
			fragment.getRootWindowToken(); //换回登录封面
		}
	}
	protected Integer loginInBackground(Void... params) {
		return ServerApi.getLoginStatus(token, secretKey);
	}
}
