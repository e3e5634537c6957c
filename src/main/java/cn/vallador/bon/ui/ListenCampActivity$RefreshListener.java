/*
 * Pull-to-refresh callback that marks the activity as refreshing, resets it to page 1 and starts a
 * load through requestLoad with no token.
 */
package cn.vallador.bon.ui;

class ListenCampActivity$RefreshListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {

	 ListenCampActivity$RefreshListener( ListenCampActivity camp_Activity) {
		activity = camp_Activity;
	}

	public void onRefresh() {
		activity.isRefreshing = true;
		activity.page = 1;
		ListenCampActivity.requestLoad(activity, null);
	}

	final ListenCampActivity activity;
}
