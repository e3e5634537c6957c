package cn.vallador.bon.ui;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.model.TalkAttModel;
import cn.vallador.bon.model.TalkResultModel;

import java.util.ArrayList;
import java.util.List;

import net.brivolio.base.util.StringUtils;

/**
 * Loads the topic with its teacher samples and one page of up to 20 recordings. A refresh binds
 * the header and replaces the list; a later page is appended.
 */
class ToPicActivity$TongueTask extends AsyncTask<Void, Void, TalkResultModel> {
	final ToPicActivity activity;
	private String talkId;
	private int pageIndex;

	ToPicActivity$TongueTask(ToPicActivity activity, String talkId, int pageIndex) {
		this.activity = activity;
		this.talkId = talkId;
		this.pageIndex = pageIndex;
	}

	@Override
	protected TalkResultModel doInBackground(Void... params) {
		// 20 recordings per page, so page 3 covers recordings 41 to 60.
		return ServerApi.viewTalkSample(talkId, pageIndex, 20);
	}

	@Override
	protected void onPostExecute(TalkResultModel result) {
		super.onPostExecute(result);
		try {
			// Flag 0 is data. Any other flag, or no answer, leaves the loading layout up with the
			// failure image.
			if (result != null && result.getFlag() == 0) {
				activity.loadingLayout.setVisibility(View.GONE);
				activity.talkResult = result;
				// totalPages bounds load-more: a pageIndex above it only stops the footer.
				activity.totalPages = result.getPage().getTotalPage();
				List<TalkAttModel> list = result.getTalkAttList();
				if (list == null) {
					// A missing list counts as empty, so the page still completes and a refresh
					// still creates the adapter.
					list = new ArrayList<TalkAttModel>();
				}
				if (activity.isRefreshing) {
					activity.talkAttList.clear();
					activity.trackList.clear();
					// A fresh adapter on refresh. Both lists are cleared first so that positions
					// restart at 0.
					activity.talkAdapter = new ToPicActivity$toPicAdapter(activity,
							activity.currentActivity, list);
					activity.listView.setAdapter(activity.talkAdapter);
				} else {
					activity.talkAdapter.append(list);
				}
				// trackList holds the rows in list order, so a row's position indexes its play flag.
				activity.talkAttList.addAll(list);
				activity.trackList.addAll(list);
				// The header is bound after the list, so a topic with missing fields still shows
				// its recordings.
				if (activity.isRefreshing) {
					activity.bindTalkData();
					// A missing talk object throws into the catch here, after the list is already
					// shown, so only the date is skipped.
					String curDate = result.getTalkVo().getCurDate();
					if (!StringUtils.isEmpty(curDate)) {
						activity.timeText.setText(curDate);
					}
				}
			} else {
				if (!activity.isRefreshing) {
					// The failed page is asked for again by the next load-more.
					activity.pageIndex--;
				}
				activity.loadingLayout.setVisibility(View.VISIBLE);
				((ImageView) activity.loadingLayout.findViewById(R.id.retry_loading))
						.setBackgroundResource(R.mipmap.wifi_fail);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Both spinners stop whatever the outcome, including an exception.
			activity.refreshLayout.setRefreshing(false);
			activity.refreshLayout.setLoading(false);
			// A loading layout still showing gets its retry view after 3 seconds.
			if (activity.loadingLayout.getVisibility() == View.VISIBLE
					&& activity.handler != null) {
				// Without a handler, no retry view is scheduled.
				activity.handler.postDelayed(activity.showRetryRunnable, 3000L);
			}
		}
	}
}
