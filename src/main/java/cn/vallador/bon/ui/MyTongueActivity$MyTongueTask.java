/*
 * Loads one page of the user's talk records in the background, twenty per request, and applies the
 * result to the owning activity on the UI thread. Flag 0 caches the whole model under a fixed key,
 * stores the name and total page count, and either rebuilds the adapter for a first page or
 * appends to it. Flags -1 and 6 show the loading view with an error or no-data image. The finally
 * block steps the activity's page counter back after a failed load-more, stops both refresh
 * indicators and schedules the retry task while the loading view stays visible.
 */
package cn.vallador.bon.ui;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.model.TalkAttModel;

import java.util.List;

import net.brivolio.base.util.DownloadManager;

class MyTongueActivity$MyTongueTask extends AsyncTask<Void, Integer, TalkAttModel> {
	final MyTongueActivity activity;
	private int page;

	MyTongueActivity$MyTongueTask(MyTongueActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

	@Override
	protected TalkAttModel doInBackground(Void... arg0) {
		// The page value was captured at construction, so changing activity.page later does not
		// alter this request.
		return ServerApi.queryMyTalk(page,20);
	}

	@Override
	protected void onPostExecute(TalkAttModel result) {
		super.onPostExecute(result);
		try {
			if(null!=result){
				// Flags other than -1, 0 and 6 change nothing here, but the finally block still
				// runs.
				switch(result.getFlag()){
                case -1:
                    activity.loadingView.setVisibility(View.VISIBLE);
                    ((ImageView) activity.loadingView.findViewById(R.id.loading_view_iv)).setBackgroundResource(R.drawable.loading_error);
                    break;
                case 0:
                    DownloadManager.getCache(activity.context).put("t_mytongue", result);
                    activity.userName=result.getName();
                    activity.loadingView.setVisibility(View.GONE);
                    final List<TalkAttModel> flist = result.getTalkAttList();
                    activity.totalPage = result.getPage().getTotalPage();
                    // A first page replaces the adapter with one built over flist, so earlier rows
                    // are dropped; talkList is cleared and then refilled from flist below.
                    if (activity.isFirstPage) {
                        if (activity.talkList != null && activity.talkList.size() > 0) {
                            activity.talkList.clear();
                        }
                        activity.adapter = new MyTongueActivity$toPiclistAdapter(activity, activity.context, flist);
                        activity.listView.setAdapter(activity.adapter);
                    } else {
                        // Load-more relies on an adapter set by an earlier first-page result.
                        activity.adapter.append(flist);
                    }
                    activity.talkList.addAll(flist);
                    break;
                case 6:
                    activity.loadingView.setVisibility(View.VISIBLE);
                    ((ImageView) activity.loadingView
                            .findViewById(R.id.loading_view_iv))
                            .setBackgroundResource(R.drawable.loading_nodata);
                    break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
            // Example: a load-more that gets a null result or flag -1 lowers activity.page by one,
            // while a first-page failure leaves it unchanged.
            if (!activity.isFirstPage && (result == null || result.getFlag() != 0)) {
                // The failed page is asked for again by the next load-more.
                activity.page--;
            }
            activity.refreshLayout.setRefreshing(false);
            activity.refreshLayout.setLoadingMore(false);
            // Refresh and load-more indicators always stop. If the loading view is still visible
            // (error or no data), retryTask makes it tap-to-retry after 3 seconds.
            if (activity.loadingView.getVisibility() == View.VISIBLE) {
                activity.handler.postDelayed(activity.retryTask, 3000);
            }
		}
	}
}
