/*
 * Background task that fetches the listening-camp list from ServerApi. On the UI thread it acts on
 * the result flag: 0 stores the total page count, rebuilds the list and hides the loading view; -1
 * shows a network tip; -2 logs a token error. The finally block always stops the refresh and
 * load-more spinners. If the loading view is still visible, it schedules the activity's retry
 * runnable after three seconds.
 */
package cn.vallador.bon.ui;

import android.os.AsyncTask;
import android.view.View;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.model.ListeningCampModel;

import net.brivolio.base.util.log.Logger;

class ListenCampActivity$ListenCampTask extends AsyncTask<Void, Void, ListeningCampModel> {

	 ListenCampActivity$ListenCampTask( ListenCampActivity camp_Activity, String token) {
		activity = camp_Activity;
		this.token = null;
		this.token = token;
	}

	protected ListeningCampModel doInBackground(Void params[]) {
		return ServerApi.queryListeningCampList(null, null);
	}

	protected void onPostExecute(ListeningCampModel result) {
		handleResult(result);
	}

	protected void handleResult(ListeningCampModel result) {
		super.onPostExecute(result);
		try {
			if (result != null) {
				switch (result.getFlag()) {
				case 0:
					// maxPage changes only when page info is present; otherwise it keeps its
					// earlier value, which starts at 0.
					if (result.getPage() != null)
						activity.maxPage = result.getPage().getTotalPage();
					activity.initial(result);
					activity.loadingView.setVisibility(View.GONE);
					break;

				case -1:
					activity.tip(activity.getString(R.string.note_network));
					break;

				case -2:
					Logger.log("network", activity.getString(R.string.token_error));
					break;

				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			activity.refreshLayout.setRefreshing(false);
			activity.refreshLayout.setLoading(false);
			// The loading view stays visible after a null result, a non-zero flag or an exception.
			// Each of these cases leads to the retry prompt.
			if (activity.loadingView.getVisibility() == View.VISIBLE)
				activity.handler7.postDelayed(activity.retryRunnable, 3000L);
		}
	}

	final  ListenCampActivity activity;
	String token;
}
