/*
 * Fetches the listening home data in the background and applies it on the main thread. For flag -2
 * or -1 it shows the server error tip. For flag 0 it hides the loading view, caches the model
 * under "h_listenmain" for the next start and redraws the fragment. If the loading view is still
 * visible afterwards, the retry state is posted half a second later.
 */
package cn.vallador.bon.ui;

import android.os.AsyncTask;
import android.view.View;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.model.ListenMainModel;
import net.brivolio.base.util.DownloadManager;

/**
 * 请求听力主页数据
 */
class ListeningFragment$ListenMianTask extends AsyncTask<Void, Void, ListenMainModel> {
	final ListeningFragment fragment;
	String token = null;

	ListeningFragment$ListenMianTask(ListeningFragment fragment, String token) {
		super();
		this.fragment = fragment;
		this.token = token;
	}

	protected ListenMainModel doInBackground(Void... params) {
		return requestListenMain(params);
	}

	@Override
	protected void onPostExecute(ListenMainModel result) {
		handleResult(result);
	}

	protected ListenMainModel requestListenMain(Void... params) {
		return ServerApi.queryListening("Y", null);
	}

	protected void handleResult(ListenMainModel result) {
		super.onPostExecute(result);
		try {
			if (result != null) {
				switch (result.getFlag()) {
				case -2:
					fragment.tip(fragment.getString(R.string.server_exception));
					break;
				case 0:
					fragment.loadingView.setVisibility(View.GONE);
					DownloadManager.get(fragment.getActivity()).put("h_listenmain", result);
					fragment.showMainModel(result);
					break;
				case -1:
					fragment.tip(fragment.getString(R.string.server_exception));
					break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		finally {
			// This check sits in finally, so a null result, a flag with no case or a thrown
			// exception all lead to the retry state while the loading view is showing.
			if (fragment.loadingView.getVisibility() == View.VISIBLE) {
				fragment.handler.postDelayed(fragment.retryTask, 500);
			}
		}
	}
}
