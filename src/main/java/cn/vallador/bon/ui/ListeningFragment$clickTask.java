/*
 * Sends one click-count update for a practice id in the background and ignores the result. The
 * fragment keeps a single instance and starts a new one only after the last has finished, so taps
 * made while an update is pending are not sent.
 */
package cn.vallador.bon.ui;

import android.os.AsyncTask;

import cn.vallador.bon.api.ServerApi;

/**
 * 记录每日练习的点击次数
 * */
class ListeningFragment$clickTask extends AsyncTask<Void, Void, Integer> {
	final ListeningFragment fragment;
	String practiceId = null;
	ListeningFragment$clickTask(ListeningFragment fragment, String praId) {
		super();
		this.fragment = fragment;
		this.practiceId = praId;
	}

	protected Integer doInBackground(Void... params) {
		return recordClick(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		handleClickResult(result);
	}

	protected Integer recordClick(Void... params) {
		return ServerApi.updateListeningClicks(practiceId, null);
	}

	protected void handleClickResult(Integer result) {
		super.onPostExecute(result);
	}
}
