package cn.vallador.bon.ui;

class ListenCampActivity$3 implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {

	 ListenCampActivity$3( ListenCampActivity camp_Activity) {
		activity = camp_Activity;
	}

	/**
	 * Pull-to-refresh starts over from page 1 with no token.
	 */
	public void onRefresh() {
		activity.isRefreshing = true;
		activity.page = 1;
		ListenCampActivity.requestLoad(activity, null);
	}

	final ListenCampActivity activity;
}
