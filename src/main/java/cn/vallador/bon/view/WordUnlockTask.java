/*
 * Saves the word sign on a background thread through ServerApi, then on the main thread shows a
 * toast that depends on the result code. Whatever the result, it then schedules WordDetailedView's
 * step 5 after 2 seconds.
 */
package cn.vallador.bon.view;

import android.os.AsyncTask;
import android.widget.Toast;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;

import net.brivolio.base.util.DownloadManager;

class WordUnlockTask extends AsyncTask<Void, Void, Integer> {
	final WordDetailedView view;

	WordUnlockTask(WordDetailedView view) {
		this.view = view;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return queryStatus(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		showResult(result);
	}

	protected Integer queryStatus(Void... params) {
		// -1 is returned when the request throws, and no case handles it, so it shows no toast.
		Integer result = -1;
		try {
			result = ServerApi.saveWordSign();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	protected void showResult(Integer result) {
		super.onPostExecute(result);
		try {
			// A null result throws when it is unboxed here. The catch logs it, and the finally
			// block still schedules step 5.
			switch (result) {
			case 0:
				Toast.makeText(view.getContext(), view.getContext().getString(R.string.res_2_case_number), Toast.LENGTH_SHORT).show();
				// Code 0 also stores "showdktwo", and AnimationHandler clears that value again.
				DownloadManager.getInstance(view.getContext()).put("issetword", "showdktwo");
				break;
			case 23:
				Toast.makeText(view.getContext(), view.getContext().getString(R.string.res_2_case_number_again), Toast.LENGTH_SHORT).show();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// springState has to be set before the post, because layoutTask sends whatever state
			// it reads when it runs.
			view.springState = 5;
			view.handler.postDelayed(view.layoutTask, 2000L);
		}
	}
}
