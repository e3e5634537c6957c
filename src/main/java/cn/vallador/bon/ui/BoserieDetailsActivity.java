/*
 * Lists the listening items of one series, 20 per request, under a header with the series
 * introduction and picture. initViews binds views, wires pull-to-refresh and load-more, and starts
 * the first load. loadData launches a SeriesTask unless one is already running. onPostExecute
 * sends a successful result to showResult and, on failure, rolls back a load-more page number.
 * isRefresh, page and totalPages are shared across these steps and decide whether results replace
 * or extend listenList.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.model.CosListenListModel;
import cn.vallador.bon.ui.SwipeRefreshLayout.OnLoadListener;
import cn.vallador.bon.ui.SwipeRefreshLayout.RefreshLayout;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.utils.FileUtils;
import cn.vallador.bon.utils.NetworkState;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;
import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;
import net.brivolio.base.util.StringUtils;
import net.brivolio.util.AsyncTaskUtils;

/**
 * 单节课程包详情：一个系列（或单系列训练营）里的听力，分页加载，点击进入听力播放
 */
public class BoserieDetailsActivity extends BaseTitleActivity {

	@BindId(R.id.toolbar)
	private Toolbar toolbar;
	@BindId(R.id.listview)
	private ListView listView;
	@BindId(R.id.loadlayout)
	View loadingLayout;
	@BindId(R.id.swipefresh)
	RefreshLayout refreshLayout;

	View headerView;
	String titleId = null;
	/**
	 * True for the first load or a pull refresh and false for load-more; both showResult and the
	 * page rollback read it.
	 */
	boolean isRefresh = true;
	int page = 1;
	/**
	 * Stays zero until a successful result carries paging info.
	 */
	int totalPages = 0;
	List<CosListenListModel> listenList = new ArrayList<CosListenListModel>();
	private SeriesAdapter adapter;
	private SeriesTask task;

	@Override
	protected int getLayoutId() {
		return R.layout.ac_seriesdetail_main;
	}

	@Override
	protected void initViews() {
		ViewInject.inject(currentActivity, this);
		String title = getIntent().getStringExtra("listen_title");
		titleId = getIntent().getStringExtra("listen_titleid");
		if (!StringUtils.isEmpty(title)) {
			toolbar.setTitle(title);
		}
		toolbar.setNavigationIcon(R.mipmap.ic_menu_back_dark);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		headerView = View.inflate(currentActivity, R.layout.camp_list_header, null);
		listView.addHeaderView(headerView);
		adapter = new SeriesAdapter(currentActivity, listenList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);

		refreshLayout.attachFooter(this, listView, R.layout.listview_loading);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The running task is cancelled and cleared first, because loadData would
				// otherwise skip starting a new one while it runs.
				AsyncTaskUtils.cancelTask(task);
				task = null;
				isRefresh = true;
				page = 1;
				loadData();
			}
		});
		refreshLayout.setOnLoadListener(new OnLoadListener() {

			@Override
			public void onLoad() {
				// A load already in flight takes precedence; the footer is just closed.
				if (AsyncTaskUtils.isTaskRunning(task)) {
					refreshLayout.setLoading(false);
					return;
				}
				isRefresh = false;
				// The page is advanced before the check. With totalPages 3 and page 2, page
				// becomes 3 and loads. From page 3 it becomes 4, and only the footer is closed.
				page++;
				if (page > totalPages) {
					refreshLayout.setLoading(false);
				} else {
					loadData();
				}
			}
		});

		loadingLayout.setVisibility(View.VISIBLE);
		loadData();
	}

	private void loadData() {
		if (!NetworkState.isNetworkConnected(currentActivity)) {
			tip(getString(R.string.no_network));
			// Only load-more advanced the page, so only that case is undone; a refresh keeps page
			// 1.
			if (!isRefresh) {
				page--;
			}
			loadingLayout.setVisibility(View.GONE);
			refreshLayout.setRefreshing(false);
			refreshLayout.setLoading(false);
			return;
		}
		if (!AsyncTaskUtils.isTaskRunning(task)) {
			task = new SeriesTask(titleId, page);
			AsyncTaskUtils.executeTask(task);
		}
	}

	/**
	 * 刷新时替换列表，加载更多时追加
	 */
	final void showResult(CosListenListModel result) {
		// totalPages keeps its old value when a result has no paging block.
		if (result.getPage() != null) {
			totalPages = result.getPage().getTotalPage();
		}
		if (isRefresh) {
			// A refresh clears the items gathered so far and refills the header. The background
			// picture is loaded only when its path is non-empty, so an empty path leaves the
			// previous image.
			listenList.clear();
			TextView intro = (TextView) headerView.findViewById(R.id.tv_area_desc);
			intro.setText(result.getIntroduction());
			ImageView image = (ImageView) headerView.findViewById(R.id.img_area);
			if (!StringUtils.isEmpty(result.getBackgroud())) {
				Picasso.with(currentActivity)
						.load("http://www.media-host.example" + result.getBackgroud())
						.into(image);
			}
		}
		if (result.getListeningList() != null) {
			listenList.addAll(result.getListeningList());
		}
		// A fresh copy of listenList is passed each time, so the adapter is never handed the list
		// this activity keeps changing.
		adapter.refresh(new ArrayList<CosListenListModel>(listenList));
		loadingLayout.setVisibility(View.GONE);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 第 0 行是头部
			int index = position - listView.getHeaderViewsCount();
			// Any position outside the data range is ignored. Example: with one header, position 1
			// gives index 0 and position 0 gives -1.
			if (index < 0 || index >= listenList.size()) {
				return;
			}
			CosListenListModel model = listenList.get(index);
			// Copies the item's id into listeningId before the model is passed on as
			// onlypracticeid, together with its index and name.
			model.setListeningId(model.getId());
			Bundle bundle = new Bundle();
			bundle.putSerializable("onlypracticeid", model);
			bundle.putInt("index", index);
			Intent intent = new Intent(currentActivity, IeltsInfoListeningActivity.class);
			intent.putExtras(bundle);
			intent.putExtra("list_title", model.getName());
			startActivity(intent);
		}
	};

	class SeriesTask extends AsyncTask<Void, Void, CosListenListModel> {
		private String seriesId;
		private int currentPage;

		SeriesTask(String seriesId, int currentPage) {
			this.seriesId = seriesId;
			this.currentPage = currentPage;
		}

		@Override
		protected CosListenListModel doInBackground(Void... params) {
			// Always requests 20 items per page; the last two arguments are passed as null.
			return ServerApi.queryListeningPage(seriesId, currentPage, 20, null, null);
		}

		@Override
		protected void onPostExecute(CosListenListModel result) {
			try {
				if (result == null) {
					tip(getString(R.string.unknown_error));
					return;
				}
				switch (result.getFlag()) {
				case 0:
					showResult(result);
					break;
				case -2:
					tip(getString(R.string.no_network));
					break;
				default:
					tip(getString(R.string.unknown_error));
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs after every outcome, including the early return and any exception. A failed
				// load-more restores page so the same page is requested again next time, and all
				// loading indicators are closed.
				if (!isRefresh && (result == null || result.getFlag() != 0)) {
					page--;
				}
				loadingLayout.setVisibility(View.GONE);
				refreshLayout.setRefreshing(false);
				refreshLayout.setLoading(false);
			}
		}
	}

	class SeriesAdapter extends BaseListAdapter<CosListenListModel> {

		SeriesAdapter(Context context, List<CosListenListModel> list) {
			super(context, list);
		}

		@Override
		public int getItemResource() {
			return R.layout.listitem_oneday_practise_layout;
		}

		@Override
		public View getItemView(int position, View convertView, ViewHolder holder) {
			CosListenListModel model = items.get(position);
			View divider = holder.findView(R.id.listenDivder);
			// The first row has no divider above it.
			divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

			ImageView cover = (ImageView) holder.findView(R.id.listenCover);
			if (StringUtils.isEmpty(model.getPicPath())) {
				cover.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
			} else {
				Picasso.with(currentActivity)
						.load("http://www.media-host.example" + model.getPicPath()).into(cover);
			}

			TextView name = (TextView) holder.findView(R.id.listenName);
			name.setText(model.getName());

			TextView clicks = (TextView) holder.findView(R.id.clicks);
			clicks.setText(model.getClicks() + getString(R.string.ielts_item_btn_apply1));

			// 已下载的听力显示下载标记
			ImageView downFlag = (ImageView) holder.findView(R.id.listenDownflag);
			// An item counts as downloaded when a zip named after the item exists in the download
			// folder.
			String zipPath = FileUtils.getDowanloadFolder() + "/" + model.getName() + ".zip";
			downFlag.setVisibility(FileUtils.existFile(zipPath) ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}

	@Override
	protected void onDestroy() {
		// Only a running task is cancelled; a finished or null task is left alone.
		if (AsyncTaskUtils.isTaskRunning(task)) {
			AsyncTaskUtils.cancelTask(task);
		}
		super.onDestroy();
	}
}
