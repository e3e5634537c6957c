/*
 * Load-more callback that advances the activity's page and requests it, or stops the footer
 * spinner once the page passes maxPage. Example: page 2 becomes 3, which with maxPage 2 stops.
 */
package cn.vallador.bon.ui;

import cn.vallador.bon.ui.SwipeRefreshLayout.OnLoadListener;

class ListenCampActivity$LoadMoreListener implements OnLoadListener {

	 ListenCampActivity$LoadMoreListener( ListenCampActivity camp_Activity) {
		activity = camp_Activity;
	}

	public void onLoad() {
		activity.isRefreshing = false;
		activity.page = activity.page + 1;
		if (activity.page > activity.maxPage)
			activity.refreshLayout.setLoading(false);
		else
			ListenCampActivity.requestLoad(activity, null);
	}

	final ListenCampActivity activity;
}
