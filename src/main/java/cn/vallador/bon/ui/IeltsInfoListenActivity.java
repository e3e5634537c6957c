/*
 * Lists listening practices for one practice id, with pull-to-refresh and page-by-page loading as
 * the user scrolls. initViews reads the id and title from the intent and the user's token, then
 * initListView wires the refresh listener and forces an immediate pull-down refresh. Each load
 * runs MyTaskCosPracticeList, which fetches one page of 20 through ArticleApi. On the UI thread, a
 * first-page result rebuilds the adapter and records totalPages, while later pages are appended.
 * The listener and the task callback share pageNo, refreshing, totalPages and items. Tapping a row
 * opens IeltsInfoListeningActivity with that practice item.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.vallador.bon.ApplicationLoader;
import cn.vallador.bon.R;
import cn.vallador.bon.api.ArticleApi;
import cn.vallador.bon.common.TabSelection;
import cn.vallador.bon.model.CosPracticeListVo2;
import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.stats.ActivityHelper;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.ui.pullrefresh.OnPullRefreshListener;
import cn.vallador.bon.ui.pullrefresh.PullToRefreshBase;
import cn.vallador.bon.ui.pullrefresh.PullToRefreshListView;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.utils.NetworkState.NetState;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.brivolio.base.inject.ViewInjector;
import net.brivolio.base.inject.annotation.ViewInject;
import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;
import net.brivolio.util.AsyncTaskUtils;
import net.brivolio.base.util.StringUtils;

public class IeltsInfoListenActivity extends BaseTitleActivity {
	
	MyListenAdaper adapter;
	@ViewInject(id = R.id.inc_toolbar_listent)
	private Toolbar toolbar;
	@ViewInject(id = R.id.listner_listview)
	PullToRefreshListView refreshListView;
	ListView listView;
	/**
	 * 1-based number of the last requested page. It is advanced before a next-page load and
	 * stepped back if that load returns null.
	 */
	int pageNo = 1;
	/**
	 * Set only from a first-page result; until then it is 0, so a pull-up finds pageNo above it
	 * and shows no more data.
	 */
	int totalPages = 0;
	/**
	 * True means the arriving result replaces the list (first page), and false means it is
	 * appended. The task reads it when the result arrives, not when the task starts.
	 */
	boolean refreshing = true;
	/**
	 * Kept in step with the adapter's rows so the item click handler can map a position to its
	 * practice.
	 */
	List<CosPracticeListVo2> items = new ArrayList<CosPracticeListVo2>();	
	private MyTaskCosPracticeList listTask;
	/**
	 * Stays null when no user is stored, and is passed to the API as is.
	 */
	String token = null;
	String practiceId;
	private String practiceName;

	@Override
	protected int getLayoutId() {
		return R.layout.ac_ietls_listner;
	}

	@Override
	protected void initViews() {
		// With no network only a tip is shown; setup continues and the first load is still
		// attempted.
		if(NetworkState.isConnected(context)==NetState.NET_NO){
			tip(getString(R.string.no_network));
		}
		ViewInjector.inject(context, this);

		// 获取上一级页面传过来的参数
		practiceId = getIntent().getStringExtra("practiceId");
		practiceName = getIntent().getStringExtra("practicename");
		toolbar.setTitle(practiceName);
		toolbar.setNavigationIcon(R.mipmap.ys_next_btn); 
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		UserInfoModel userInfo = ApplicationLoader.getUserInfo();
		if (userInfo != null) {
			token = userInfo.getToken();
		}
		initListView();
	}

	// 加载练习列表
	private void loadPractices(String practiceId, int page, String token2) {
		if (AsyncTaskUtils.isRunning(listTask)) {
			return;
		}
		this.listTask = new MyTaskCosPracticeList(this, practiceId, page,
				token2);
		AsyncTaskUtils.execute(this.listTask);
	}

	private void initListView() {
		refreshListView.setPullLoadEnabled(false);
		refreshListView.setScrollLoadEnabled(true);
		listView = refreshListView.getRefreshableView();

		listView.setOnItemClickListener(itemClickListener);

		refreshListView
				.setOnRefreshListener(new OnPullRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// down to refresh
						AsyncTaskUtils.cancel(listTask);
						listTask = null;
						refreshing = true;
						pageNo = 1;
						refreshListView.setHasMoreData(true);
						loadPractices(practiceId, pageNo, token);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// pull up to refresh
						refreshing = false;
						pageNo += 1;
						// Example: with totalPages 3 and page 3 already shown, a pull-up makes
						// pageNo 4, which is greater than 3, so no request is sent and
						// no-more-data is shown. A later pull-down resets pageNo to 1.
						if (pageNo > totalPages) {
							refreshListView.setHasMoreData(false);
							refreshListView.onPullUpRefreshComplete();
						} else {
							loadPractices(practiceId, pageNo, token);
						}

					}
				});

		updateLastUpdatedLabel();
		// force fetch latest data
		refreshListView.doPullRefreshing(true, 500);

		View view = this.getLayoutInflater().inflate(R.layout.view, null);
		// The header takes list position 0, which is why the item click handler subtracts 1.
		listView.addHeaderView(view);
		// A view can sit in only one place in the list, so the footer gets its own copy.
		listView.addFooterView(this.getLayoutInflater().inflate(R.layout.view, null));
	}

	/**
	 * 更新刷新时间
	 */
	final void updateLastUpdatedLabel() {
		// Only the date is shown, not the time of day.
		String dateString = StringUtils.formatDate(System.currentTimeMillis(),
				"yyyy-MM-dd");
		refreshListView.setLastUpdatedLabel(dateString);
	}
 
	/***
	 * 思路：Task中有两个方法 onPostExecute是在UI线程中执行的，doInBackground是在非UI线程中执行的
	 * 在doInBackground 方法中调用queryPractices方法写数据返回封装的信息，在onPostExecute
	 * 方法中调用的是onPracticesLoaded取得queryPractices的返回值进行渲染
	 * */
	class MyTaskCosPracticeList extends
			AsyncTask<Void, Void, CosPracticeListVo2> {

		final IeltsInfoListenActivity activity;
		String practiceId = null;
		String token = null;
		int page = 0;

		MyTaskCosPracticeList(IeltsInfoListenActivity activity,
				String practiceId, int page, String token2) {
			this.activity = activity;
			this.practiceId = practiceId;
			this.page = page;
			this.token = token2;
		}

		protected CosPracticeListVo2 queryPractices(Void... params) {
			// Fixed page size of 20 items per request.
			CosPracticeListVo2 itemlist = ArticleApi.getPracticeList(practiceId, page, 20, token);
			return itemlist;
		}

		protected void onPracticesLoaded(CosPracticeListVo2 list) {
			super.onPostExecute(list);
			// On a null result the list stays as it is, the advanced page number is taken back,
			// and the refresh states are still finished.
			if (list != null) {
				List<CosPracticeListVo2> cosPracticeListVo2 = list
						.getCosPracticeListVo2();
				if (refreshing) {
					// totalPages is refreshed only from first-page results.
					totalPages = list.getPage().getTotalPage();
					// the adapter starts over with the first page
					items.clear();
					items.addAll(cosPracticeListVo2);
					// A new adapter over the first page's list drops rows left from earlier pages.
					adapter = new MyListenAdaper(activity, activity.context,
							cosPracticeListVo2);
					listView.setAdapter(adapter);
				} else {
					items.addAll(cosPracticeListVo2);
					// The page is appended to both items and the adapter, which keeps click
					// positions aligned with the rows.
					adapter.addItem(cosPracticeListVo2);
					adapter.notifyDataSetChanged();
				}
				// finish both refresh states to hide the loading layer
				refreshListView.onPullDownRefreshComplete();
				refreshListView.onPullUpRefreshComplete();
				updateLastUpdatedLabel();
			} else {
				if (!refreshing) {
					// Example: pageNo went from 2 to 3 for the request, and a null result steps it
					// back to 2, so the next pull-up asks for page 3 again.
					pageNo -= 1;
				}
				refreshListView.onPullDownRefreshComplete();
				refreshListView.onPullUpRefreshComplete();
			}
		}

		@Override
		protected CosPracticeListVo2 doInBackground(Void... params) {
			return queryPractices(params);
		}

		@Override
		protected void onPostExecute(CosPracticeListVo2 result) {
			onPracticesLoaded(result);
		}
	}

	/**
	 * 听力练习列表适配器
	 */
	class MyListenAdaper extends BaseListAdapter<CosPracticeListVo2> {
		final IeltsInfoListenActivity activity;

		public MyListenAdaper(IeltsInfoListenActivity activity, Context activity2,
				List<CosPracticeListVo2> list) {
			super(activity2, list);
			this.activity = activity;
		}

		public void addItem(List<CosPracticeListVo2> list) {
			// Appends in the order returned, after the rows already held.
			for (int i = 0; i < list.size(); i++) {
				this.dataList.add(list.get(i));
			}
		}

		@Override
		public int getItemResource() {
			return R.layout.item_listner_listview;
		}

		@Override
		public View getItemView(int position, View convertView, ViewHolder holder) {
			String icon = this.dataList.get(position).getIcon();
			String name = this.dataList.get(position).getName();
			String diff = this.dataList.get(position).getLevels();
			ImageView img = (ImageView) holder.getView(R.id.fm_listner_main_listenimg);
			if (!StringUtils.isEmpty(icon)) {
				Picasso.with(activity.context).load("http://www.learning-portal.example" + icon).into(img);
			}
			TextView tx = (TextView) holder.getView(R.id.fm_listner_main_titlename);
			if (!StringUtils.isEmpty(name)) {
				tx.setText(name);
			}
			TextView text = (TextView) holder.getView(R.id.fm_listner_main_difficulty);
			if (!StringUtils.isEmpty(diff)) {
				text.setText(diff);
			}
			return convertView;
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				ActivityHelper.getInstance(context).clear();
				// position 0 is the header view
				CosPracticeListVo2 groupListVo2 = items
						.get(position - 1);
				Bundle params = new Bundle();
				// The whole practice item is passed in serialized form under "onlypracticeid".
				params.putSerializable("onlypracticeid", groupListVo2);
				Intent intents = new Intent(context, IeltsInfoListeningActivity.class);
				intents.putExtras(params);
				intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intents);
			} catch (Exception e) {
				// A tap on the header (position 0) or the footer (the position after the last
				// item) gives an index outside items. That throws and is caught here, so nothing
				// opens.
				e.printStackTrace();
			}

		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any pending load when the screen goes away, and clears the listen-page flag in
		// TabSelection.
		AsyncTaskUtils.cancel(listTask);
		TabSelection.listenPageActive = false;
	}
	/**
	 * 按键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen, and the base handling still runs afterwards.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
