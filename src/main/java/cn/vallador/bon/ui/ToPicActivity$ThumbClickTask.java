package cn.vallador.bon.ui;

import android.os.AsyncTask;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;

import net.brivolio.base.util.DownloadManager;

/**
 * Sends a praise for one recording and records the outcome under the recording id as "Y" or "N",
 * the status updateThumbState reads.
 */
class ToPicActivity$ThumbClickTask extends AsyncTask<Void, Void, Integer> {
	final ToPicActivity activity;
	private String talkAttId;
	private int position;
	private int praiseCount;

	ToPicActivity$ThumbClickTask(ToPicActivity activity, String talkAttId, int position,
			int praiseCount) {
		this.activity = activity;
		this.talkAttId = talkAttId;
		this.position = position;
		this.praiseCount = praiseCount;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		try {
			// The server's code decides the cache status: 0 or 3 gives "Y", anything else gives
			// "N".
			return ServerApi.verifyPraise(talkAttId);
		} catch (Exception e) {
			e.printStackTrace();
			// A failed call becomes -1, which falls to the "N" branch.
			return -1;
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		try {
			// 0 is a new praise and the count rises by one from the bind-time value. 3 means
			// already praised, so the count is unchanged.
			if (result == 0) {
				DownloadManager.getCache(activity.context).put(talkAttId, "Y");
				// position indexes trackList as it was at bind time. An index past the end throws
				// into the catch, which skips notifyDataSetChanged.
				activity.trackList.get(position).setPraise(praiseCount + 1);
			} else if (result == 3) {
				activity.tip(activity.getString(R.string.praised));
				DownloadManager.getCache(activity.context).put(talkAttId, "Y");
			} else {
				DownloadManager.getCache(activity.context).put(talkAttId, "N");
			}
			// Redrawn for every result, including a failure.
			activity.talkAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
