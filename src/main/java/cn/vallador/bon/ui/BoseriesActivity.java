/*
 * Shows one listening series: a header image and introduction above a list of camp items, each of
 * which opens a detail screen. initViews inflates the header, reads the title and id from the
 * launching intent, then starts a BoseriesTask. The task queries the server off the main thread
 * and, on flag 0, caches the model under the id, rebuilds the adapter and binds the header. Only
 * one task runs at a time, and pull-to-refresh, load-more and the retry area all go through
 * loadData. When offline, or when the loading layout stays up, retryRunnable swaps the progress
 * wheel for a tappable retry area after a delay.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallador.bon.ApplicationLoader;
import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.model.ListeningCampModel;
import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.ui.SwipeRefreshLayout.OnLoadListener;
import cn.vallador.bon.ui.SwipeRefreshLayout.RefreshLayout;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.utils.NetworkState.NetState;
import cn.vallador.bon.view.ProgressWheel;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.brivolio.base.util.DownloadManager;
import net.brivolio.base.util.StringUtils;
import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;
import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;
import net.brivolio.util.AsyncTaskUtils;

public class BoseriesActivity extends BaseTitleActivity {
	public static final String OUTLINEMID = "outlineid";
	@BindId(R.id.toolbar)
	private Toolbar toolbar;

	@BindId(R.id.listview)
	private ListView listView;

	@BindId(R.id.loadlayout)
	View loadingLayout;
	@BindId(R.id.swipefresh)
	RefreshLayout refreshLayout;
	NetState netState;
	View headerView;

	private BoseriesAdapter adapter;
	private BoseriesTask task;
	boolean isRefresh = true;
	int page = 1;
	int totalPages = 0;
	private ListeningCampModel campModel = null;
	List<ListeningCampModel> campList = null;
	private String token = null;
	private UserInfoModel userInfo = null;

	String titleId = null;

	@Override
	protected int getLayoutId() {
		return R.layout.boseries_activity;
	}

	@Override
	protected void initViews() {
		// Bound fields are null until injection runs, so this must come before anything that
		// touches the toolbar, listView or the layouts.
		ViewInject.inject(currentActivity, this);
		try {
			headerView = View.inflate(currentActivity,
					R.layout.camp_list_header, null);
			// The header is added before any adapter is set, because older ListView versions
			// reject addHeaderView after setAdapter.
			listView.addHeaderView(headerView);
			initdata();
			loadInitialData();
			initRefresh();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void initdata() {
		String listentitle = getIntent().getStringExtra("listen_title");
		// titleId keys both the server query and the DownloadManager cache, and every later reload
		// reuses it, so it must be read before loadInitialData.
		titleId = getIntent().getStringExtra("listen_titleid");
		if (!StringUtils.isEmpty(listentitle)) {
			toolbar.setTitle(listentitle);
		}
		toolbar.setNavigationIcon(R.mipmap.ic_menu_back_dark);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The loading layout stays visible until a task returns flag 0, and handleResult uses that
		// visibility to decide whether to schedule the retry prompt.
		loadingLayout.setVisibility(View.VISIBLE);
	}

	private void initRefresh() {
		refreshLayout.attachFooter(this, listView, R.layout.listview_loading);
		refreshLayout.setColorSchemeResources(R.color.base_color_text_white);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				netState = NetworkState.isConnected(currentActivity);
				// When offline, no task will run to stop the spinner, so it is stopped here, and
				// the retry prompt is scheduled for 3 seconds later.
				if (netState == NetState.NET_NO) {
					handler4.postDelayed(retryRunnable, 3 * 1000);
					ImageView imageView = (ImageView) loadingLayout
							.findViewById(R.id.imageview_net_retry_image);
					imageView.setBackgroundResource(R.mipmap.biezhen);
					refreshLayout.setRefreshing(false);
				} else {
					// The list is emptied before page resets to 1, so the reload does not show
					// stale rows; a null or empty list is left alone.
					if (campList != null && campList.size() > 0) {
						campList.clear();
					}
					isRefresh = true;
					page = 1;
					loadData(null, titleId);
				}

			}
		});
		refreshLayout.setOnLoadListener(new OnLoadListener() {

			@Override
			public void onLoad() {
				netState = NetworkState.isConnected(currentActivity);
				if (netState == NetState.NET_NO) {
					handler4.postDelayed(retryRunnable, 3 * 1000);
					ImageView imageView = (ImageView) loadingLayout
							.findViewById(R.id.imageview_net_retry_image);
					imageView.setBackgroundResource(R.mipmap.biezhen);
					refreshLayout.setLoading(false);
				} else {
					isRefresh = false;
					page++;
					// For example, with page at 1 and totalPages at 0, load-more makes page 2,
					// which exceeds 0, so the footer is dismissed without a request. loadData is
					// only reached while page stays within totalPages.
					if (page > totalPages) {
						refreshLayout.setLoading(false);
					} else {
						loadData(null, titleId);
					}
				}

			}
		});
	}

	public void initial(ListeningCampModel result) {
		try {
			campModel = result;
			campList = result.getListeningCampList();
			// Each successful load replaces campModel and campList and builds a fresh adapter over
			// the new list, so the list shows only the latest result. An exception here leaves the
			// previous adapter in place.
			adapter = new BoseriesAdapter(this, currentActivity, campList);
			listView.setAdapter(adapter);
		} catch (Exception e) {
		}
	}

	private void loadInitialData() {
		try {
			// The cached model for this titleId is only tested for null. With a cache,
			// connectivity is checked first; without one, the request starts unconditionally.
			ListeningCampModel localmodel = (ListeningCampModel) DownloadManager.get(
					currentActivity).getAsObject(titleId);
			if (localmodel != null) {
				// 如果网络不可用，3 秒之后提示，请重试
				int connectedType = NetworkState
						.getConnectedType(currentActivity);
				// A connected type of -1 is treated as no connection. Otherwise a logged-in user's
				// token is passed to loadData, and null is passed when no user info is available.
				if (connectedType != -1) {
					userInfo = ApplicationLoader.getUserInfo();
					if (userInfo != null) {
						token = userInfo.getToken();
						loadData(token, titleId);
					} else {
						loadData(null, titleId);
					}
				} else {
					handler4.postDelayed(retryRunnable, 3 * 1000);
					ImageView imageView = (ImageView) loadingLayout
							.findViewById(R.id.imageview_net_retry_image);
					imageView.setBackgroundResource(R.mipmap.biezhen);
				}
			} else {
				loadData(null, titleId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadData(String id, String id1) {
		// While a task is still running the call is dropped, not queued, so a refresh or retry tap
		// during a load starts nothing.
		if (!AsyncTaskUtils.isTaskRunning(task)) {
			task = new BoseriesTask(this, id, id1);
			AsyncTaskUtils.executeTask(task);
		}

	}

	private void bindHeader(ListeningCampModel campModel, View v) {
		ImageView imageView = (ImageView) v.findViewById(R.id.img_area);

		// The background path from the model is appended to the media host to form the URL, and
		// Picasso loads it into the header image asynchronously.
		String url = "http://www.media-host.example" + campModel.getBackgroud();
		Picasso.with(currentActivity).load(url).into(imageView);
		TextView intro = (TextView) v.findViewById(R.id.tv_area_desc);
		intro.setText(campModel.getIntroduction());
		intro.setBackgroundResource(R.drawable.camp_intro_bg);
	}

	/**
	 * Runs the series query on a background thread and applies the result on the main thread. It
	 * holds the activity for tip and initial, and reaches the outer instance's views and helpers
	 * directly.
	 */
	class BoseriesTask extends AsyncTask<Void, Void, ListeningCampModel> {

		final BoseriesActivity activity;
		String token = null;
		private String titleId;

		BoseriesTask(BoseriesActivity activity, String id, String id1) {
			this.activity = activity;
			token = id;
			titleId = id1;

		}

		@Override
		protected ListeningCampModel doInBackground(Void... params) {
			ListeningCampModel MM = null;
			MM = fetchCampModel(params);
			return MM;
		}

		protected ListeningCampModel fetchCampModel(Void... v) {
			ListeningCampModel result = ServerApi.queryListeningSeries(titleId,
					null, null);
			return result;
		}

		@Override
		protected void onPostExecute(ListeningCampModel result) {
			handleResult(result);

		}

		protected void handleResult(ListeningCampModel result) {
			super.onPostExecute(result);
			try {
				if (result != null) {
					// Flag 0 is the only success path: it hides the loading layout, caches the
					// result under titleId, rebuilds the list and binds the header. Flags -1 and
					// -2 only show a tip, and other flags or a null result change nothing before
					// the finally block.
					switch (result.getFlag()) {
					case -1:
						activity.tip(activity.getString(R.string.unknown_error));
						break;
					case 0:
						loadingLayout.setVisibility(View.GONE);
						DownloadManager.get(currentActivity).put(
								titleId, result);
						activity.initial(result);
						bindHeader(result, headerView);
						break;
					case -2:
						activity.tip(activity.getString(R.string.no_network));
						break;

					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Both indicators are stopped whatever the outcome, so a failed refresh or
				// load-more does not leave a spinner running.
				refreshLayout.setRefreshing(false);
				refreshLayout.setLoading(false);
				// 如果加载层一直可见，加载错误，5 秒之后提示，请重试
				if (loadingLayout.getVisibility() == View.VISIBLE) {
					handler4.postDelayed(retryRunnable, 5 * 1000);
				}
			}
		}

	}

	class BoseriesAdapter extends BaseListAdapter<ListeningCampModel> {
		final BoseriesActivity activity;

		BoseriesAdapter(BoseriesActivity activity, Context context, List boses) {
			super(context, boses);
			this.activity = activity;
		}

		@Override
		public int getItemResource() {
			return R.layout.boseries_list_item;
		}

		@Override
		public View getItemView(final int position, View convertView,
				ViewHolder holder) {
			View view = holder.findView(R.id.gap_view);
			// Adapter positions do not count the ListView header, so position 0 is the first item;
			// hiding its gap view places that item directly under the header.
			if (position == 0) {
				view.setVisibility(View.GONE);
			} else {
				view.setVisibility(View.VISIBLE);
			}
			ImageView imageView = (ImageView) holder
					.findView(R.id.img_boseries_thumb);
			String iconUrl = items.get(position).getIcon();
			// An empty icon path falls back to a bundled banner icon, which is decoded on the main
			// thread. Otherwise the path is appended to the media host and loaded with Picasso.
			if (StringUtils.isEmpty(iconUrl)) {
				Bitmap resource = BitmapFactory.decodeResource(
						activity.getResources(), R.mipmap.camp_banner_icon);
				imageView.setImageBitmap(resource);
			} else {
				iconUrl = "http://www.media-host.example" + iconUrl;
				Picasso.with(activity.currentActivity).load(iconUrl)
						.into(imageView);
			}

			TextView tv_boseries = (TextView) holder
					.findView(R.id.tv_boseries_name);
			tv_boseries.setText(items.get(position).getTitle());

			TextView level = (TextView) holder.findView(R.id.tv_level);
			level.setText(items.get(position).getLevel() + "难度");

			TextView practices = (TextView) holder.findView(R.id.tv_practices);
			practices.setText(items.get(position).getPractices().intValue()
					+ "个练习");
			// 绑定点击事件
			activity.setItemClick(items.get(position), convertView, position);
			return convertView;
		}
	}

	/**
	 * 绑定点击事件
	 */
	final void setItemClick(final ListeningCampModel cam, View rootView, int p) {
		// The listener is set on every bind and replaces the previous item's listener, so a
		// recycled row opens the item it now shows. The extras use the same keys that initdata
		// reads.
		rootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String title = cam.getTitle();
				String titleId = cam.getId();
				Intent intent = new Intent(currentActivity,
						BoserieDetailsActivity.class);
				intent.putExtra("listen_title", title);
				intent.putExtra("listen_titleid", titleId);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Cancelling the task and removing the pending retry posts keeps them from touching views
		// after the activity is gone.
		if (AsyncTaskUtils.isTaskRunning(task)) {
			AsyncTaskUtils.cancelTask(task);
		}
		if (handler4 != null) {
			handler4.removeCallbacks(retryRunnable);
		}
		super.onDestroy();
	}

	/**
	 * The handler is created while the activity is constructed on the main thread, so a posted
	 * retryRunnable runs on the UI thread. removeCallbacks clears every pending post, including
	 * repeats from several offline attempts.
	 */
	Handler handler4 = new Handler();
	Runnable retryRunnable = new Runnable() {
		public void run() {
			RelativeLayout loadingProgress = (RelativeLayout) loadingLayout
					.findViewById(R.id.img_area_progress);
			ProgressWheel progressWheel = (ProgressWheel) loadingLayout
					.findViewById(R.id.pw_progressBar);
			// The spinner is swapped for the retry area. Tapping that area calls loadData again,
			// which is ignored while a task is still running.
			progressWheel.setVisibility(View.GONE);
			loadingProgress.setVisibility(View.VISIBLE);
			loadingProgress.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					loadData(null, titleId);

				}
			});

		}

	};
}
