/*
 * Shows a pull-to-refresh list of daily topics, loaded page by page. initViews binds views, starts
 * the first load and wires the refresh and load-more listeners. The helper classes share paging
 * state through the package-visible fields page, totalPage, refreshing, task, adapter and
 * talkDayList. loadPage keeps one task in flight, and errorView stays visible until a non-null
 * result hides it.
 */
package cn.vallador.bon.ui;

import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.vallador.bon.R;
import cn.vallador.bon.model.TalkDayModel;
import cn.vallador.bon.model.TraniningModel;
import cn.vallador.bon.ui.SwipeRefreshLayout.RefreshLayout;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.utils.NetworkState;

import java.util.ArrayList;
import java.util.List;

import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;
import net.brivolio.base.util.DownloadManager;
import net.brivolio.util.AsyncTaskUtils;

public class TpEveryDayActivity extends BaseTitleActivity {

	@BindId(value = R.id.toolbar)
	private Toolbar toolbar;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_tongue_every_day;
	}

	@BindId(R.id.refreshLayout)
	RefreshLayout refreshLayout;
	@BindId(R.id.content_listView)
	ListView listView;
	@BindId(R.id.errorView)
	View errorView;
	TpEveryDayActivity$EverydayAdapter adapter;
	TpEveryDayActivity$EverydayTask task;

	// Entry point for the listener and runnable classes, which cannot reach the private loadPage
	static void callLoadPage(TpEveryDayActivity activity, int page) {
		activity.loadPage(page);
	}

	@Override
	protected void initViews() {
		// Views are injected first because loadData and setupToolbar use errorView and toolbar.
		// setupRefresh still runs before any task result, since results arrive on the main thread
		// only after this method returns.
		ViewInject.inject(currentActivity, this);
		loadData();
		setupToolbar();
		setupRefresh();
	}

	/**
	 * The cached object only decides how the first load starts: with a cache, the load is posted
	 * 500 ms later; without one, it starts at once. Offline, in both cases, the no-network icon is
	 * set and the retry area is shown after 500 ms.
	 */
	private void loadData() {
		try {
			Object object = (TraniningModel) DownloadManager
					.get(currentActivity)
					.getAsObject("h_couse");
			if (object != null) {
				setupToolbar();

				// Any connected type other than -1 counts as online.
				if (NetworkState.getConnectedType(currentActivity) != -1) {
					handler16.postDelayed(loadRunnable, 500);
				} else {
					errorView.setVisibility(View.VISIBLE);
					handler16.postDelayed(errorRetryRunnable, 500);
					tip(R.string.disconnected);
					ImageView errorImage = (ImageView) errorView
							.findViewById(R.id.image_error);
					errorImage.setBackgroundResource(R.drawable.icon_nonet);
				}
			} else {
				errorView.setVisibility(View.VISIBLE);
				if (NetworkState.getConnectedType(currentActivity) != -1) {
					loadPage(1);
				} else {
					errorView.setVisibility(View.VISIBLE);
					handler16.postDelayed(errorRetryRunnable, 500);
					tip(R.string.disconnected);
					ImageView errorImage = (ImageView) errorView
							.findViewById(R.id.image_error);
					errorImage.setBackgroundResource(R.drawable.icon_nonet);
				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}

	private Runnable loadRunnable = new TpEveryDayActivity$LoadRunnable(this);
	List<TalkDayModel> talkDayList = new ArrayList<TalkDayModel>();
	/**
	 * page is the last page requested and starts at 1. totalPage stays 0 until a response arrives,
	 * so an early load-more moves to page 2 and stops.
	 */
	int page = 1;
	int totalPage = 0;

	private void setupToolbar() {
		toolbar.setTitle(getString(R.string.tab4_tongue_every_day));
		toolbar.setNavigationIcon(R.drawable.icon_back);

		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new TpEveryDayActivity$BackListener(this));
		// errorView is made visible here and stays visible until EverydayTask hides it after a
		// non-null result.
		errorView.setVisibility(View.VISIBLE);
	}

	private void setupRefresh() {
		refreshLayout.attachFooter(currentActivity, listView,
				R.layout.loading_listview);
		refreshLayout.setColorSchemeResources(R.color.orange_500);
		refreshLayout
				.setOnRefreshListener(new TpEveryDayActivity$RefreshListener(this));

		refreshLayout.setOnLoadListener(new TpEveryDayActivity$LoadMoreListener(this));
	}

	/**
	 * When true, the next result replaces the list; load-more sets it to false so results append.
	 */
	boolean refreshing = true;

	final void bindItemClick(View itemView, final String id, final String title) {
		itemView.setOnClickListener(new TpEveryDayActivity$TopicClickListener(this, id, title));
	}

	/**
	 * Only one EverydayTask runs at a time. A request made while one is running is dropped; a
	 * pull-to-refresh cancels the running one first.
	 */
	private void loadPage(int page) {
		if (!AsyncTaskUtils.isTaskRunning(task)) {
			task = new TpEveryDayActivity$EverydayTask(this, page);
			AsyncTaskUtils.executeTask(task);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AsyncTaskUtils.cancelTask(task);
		// Posted runnables are removed so that neither touches the views after destruction.
		if (handler16 != null) {
			handler16.removeCallbacks(loadRunnable);
			handler16.removeCallbacks(errorRetryRunnable);
			handler16 = null;
		}
	}

	Handler handler16 = new Handler();
	Runnable errorRetryRunnable = new TpEveryDayActivity$ShowRetryRunnable(this);

}
