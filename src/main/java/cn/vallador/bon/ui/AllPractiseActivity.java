/*
 * Shows a paged list of practice entries for the practice id passed in the launching intent. Each
 * row has a user icon, a name, a time, two colored counts and an optional image grid. loadPage
 * starts an AllPractiseTasks fetch of 20 entries per page, and handleResult, on the main thread,
 * either rebuilds the adapter for a refresh or appends to it for a load-more, steered by the
 * shared refreshing, pageNum and totalPages fields. Pull-to-refresh goes back to page 1, and
 * reaching the footer asks for pageNum + 1 until totalPages is reached. When the loading view is
 * still up after a result, a delayed runnable turns it into a tap-to-retry view.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.model.CosPracticeAttModel;
import cn.vallador.bon.model.PracticeobjectModel;
import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.ui.SwipeRefreshLayout.OnLoadListener;
import cn.vallador.bon.ui.SwipeRefreshLayout.RefreshLayout;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.utils.PicPreviewBigImg;
import cn.vallador.bon.view.CircularImage;
import cn.vallador.bon.view.MyGridView;
import cn.vallador.bon.view.ProgressWheel;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;
import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;
import net.brivolio.base.util.DownloadManager;
import net.brivolio.base.util.StringUtils;
import net.brivolio.base.util.TaskUtils;

public class AllPractiseActivity extends BaseTitleActivity {

	@BindId(R.id.mToolbar)
	private Toolbar toolbar;

	@BindId(R.id.laoyoutid)
	RefreshLayout refreshLayout;
	@BindId(R.id.listview)
	ListView listView;
	@BindId(R.id.emt_state_image)
	ImageView emptyStateImage;
	@BindId(R.id.loading_view)
	View loadingView;
	private AskPostChooseAdapter askPostAdapter;
	AllPractiseAdaper practiceAdapter = null;
	/**
	 * Every page that loads with flag 0 is appended here, on refresh as well as on load-more.
	 */
	List<PracticeobjectModel> practiceList = new ArrayList<PracticeobjectModel>();
	SpannableString spannableText = null;
	ImgAdapter imgAdapter = null;
	@BindId(R.id.tip_shared)
	private ImageView tipImage;
	private UserInfoModel userInfo = null;
	private static final String SMALL = "small";
	/**
	 * Sentinel item in AskPostChooseAdapter's list that draws the add-picture tile instead of a
	 * file image.
	 */
	private static final String ADD_PIC = "add_pic";
	private static final String BIG = "big";
	private ArrayList<String> picPaths = null;
	private AllPractiseTasks fetchTask;
	private View headerView = null;
	List<String> picList = new ArrayList<String>();
	String practiceId = null;
	/**
	 * Last page that loaded with flag 0; it starts at 1, load-more asks for the page after it, and
	 * retry reloads it.
	 */
	int pageNum = 1;
	/**
	 * Set only from refresh results and 0 until then, so a load-more before the first success
	 * stops at once, since 2 > 0.
	 */
	int totalPages = 0;
	/**
	 * True for page-1 loads (the first load and pull-to-refresh) and false for load-more; it is
	 * read only when the result arrives, so it must not change while a fetch runs.
	 */
	boolean refreshing = true;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_all_practise;
	}

	@Override
	protected void initViews() {
		// Injection must run before initData, which uses toolbar, listView and the other bound
		// views.
		ViewInject.inject(currentActivity, this);
		practiceId = getIntent().getStringExtra("practiceId");
		initData();
	}

	/**
	 * Posts networkTipRunnable; onDestroy removes pending callbacks from it.
	 */
	Handler handler2 = new Handler();

	public void initData() {
		toolbar.setTitle(getString(R.string.title_cd_byloucong));
		toolbar.setNavigationIcon(R.mipmap.back);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
		View view = LayoutInflater.from(currentActivity).inflate(
				R.layout.item_all_practise, null);
		// The header is added before any adapter is set, which older ListView versions require.
		listView.addHeaderView(view);
		loadData();
		initRefresh();

	}

	private void loadData() {
		loadingView.setVisibility(View.VISIBLE);
		loadPage(practiceId, 1);
	}

	private void initRefresh() {
		refreshLayout.attachFooter(AllPractiseActivity.this, listView, R.layout.item_load_more);
		refreshLayout.setColorSchemeResources(R.color.tab_color);
		// The spinner shows during the first load; the finally block in handleResult turns it off.
		refreshLayout.setRefreshing(true);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshing = true;
				pageNum = 1;
				// Cancels a fetch still in flight and drops its reference, so loadPage starts the
				// new page-1 request instead of skipping it.
				TaskUtils.cancel(fetchTask);
				fetchTask = null;
				loadPage(practiceId, pageNum);
			}
		});
		refreshLayout.setOnLoadListener(new OnLoadListener() {
			@Override
			public void onLoad() {
				// While a fetch runs, a load-more would flip the refreshing flag of that fetch.
				if (TaskUtils.isRunning(fetchTask)) {
					refreshLayout.setLoading(false);
					return;
				}
				refreshing = false;

				// Example: with totalPages 3 and pageNum 3, 4 > 3, so the footer just closes.
				if (pageNum + 1 > totalPages) {
					refreshLayout.setLoading(false);
				} else {
					loadPage(practiceId, pageNum + 1);
				}
			}
		});
	}

	// Starts a new fetch only when no fetch is running
	final void loadPage(String practiceId, int page) {
		if (!TaskUtils.isRunning(fetchTask)) {
			// The task keeps its own page number, which handleResult copies into pageNum on
			// success.
			fetchTask = new AllPractiseTasks(practiceId, page);
			TaskUtils.execute(fetchTask);
		}
	}

	/**
	 * Reloads the current page; onDestroy removes it from handler2 along with the tip runnable.
	 */
	private Runnable reloadRunnable = new Runnable() {
		@Override
		public void run() {
			loadPage(practiceId, pageNum);
		}
	};

	class AllPractiseTasks extends AsyncTask<Void, Void, PracticeobjectModel> {

		private String practiceId;
		private int page;
		private int pageSize;

		public AllPractiseTasks(String senderId, int page) {
			this.practiceId = senderId;
			this.page = page;
		}

		@Override
		protected PracticeobjectModel doInBackground(Void... params) {
			return fetchPractice(params);
		}

		protected PracticeobjectModel fetchPractice(Void... params) {
			// Always asks the server for 20 entries per page.
			return ServerApi.queryPracticeDetailPage(practiceId, page, 20);
		}

		@Override
		protected void onPostExecute(PracticeobjectModel result) {
			handleResult(result);
		}

		/**
		 * Flag -1 and 5 only show a tip and leave the loading view up; 0 fills the list and 6
		 * shows the empty image when it answers a refresh. A null result throws here, is caught,
		 * and is treated like a failure.
		 */
		protected void handleResult(PracticeobjectModel result) {
			try {
				switch (result.getFlag()) {
				case -1:
					tip(getString(R.string.net_canot_connect));
					break;
				case 5:
					tip(getString(R.string.network_error));
					break;
				case 0:
					loadingView.setVisibility(View.GONE);
					emptyStateImage.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					// pageNum moves only on success, so a failed load-more leaves it on the last
					// good page.
					pageNum = page;
					List<PracticeobjectModel> practiceobjectModels = result
							.getPracticeList();
					if (refreshing) {
						// The total page count is taken from refresh results only.
						totalPages = result.getPage().getTotalPage();
						if (practiceAdapter != null) {
							practiceAdapter.removeAll();
						}
						DownloadManager.getInstance(currentActivity).put(
								"c_all_prictice",result);
						practiceAdapter = new AllPractiseAdaper(
								currentActivity, practiceobjectModels);
						listView.setAdapter(practiceAdapter);
					} else {
						// Load-more results go onto the existing adapter, which only a refresh
						// result creates.
						practiceAdapter.append(practiceobjectModels);
						practiceAdapter.notifyDataSetChanged();
					}
					practiceList.addAll(practiceobjectModels);
					break;
				case 6:
					// No entries: show the empty state image instead of the list
					if (refreshing) {
						emptyStateImage.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
						loadingView.setVisibility(View.GONE);
						emptyStateImage.setImageBitmap(BitmapFactory.decodeResource(
								getResources(), R.mipmap.no_evaluate));
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The loading view is still visible after flags -1 and 5, after an exception, or
				// after any flag the switch does not handle; in those cases the retry view appears
				// 3000 ms later.
				if (loadingView.getVisibility() == View.VISIBLE) {
					handler2.postDelayed(networkTipRunnable, 3000);
				}
				// Both indicators are cleared whatever the outcome.
				refreshLayout.setRefreshing(false);
				refreshLayout.setLoading(false);
			}
		}

	}

	// Replaces the progress wheel with a tappable retry view
	Runnable networkTipRunnable = new Runnable() {
		@Override
		public void run() {
			RelativeLayout retryCon = (RelativeLayout) loadingView
					.findViewById(R.id.load_status);
			ProgressWheel progressWheel = (ProgressWheel) loadingView
					.findViewById(R.id.progress_wheel);
			ImageView tipImage = (ImageView) loadingView
					.findViewById(R.id.tip_shared);
			// A result of -1 from getConnectedType means no connection, so the signal image and a
			// tip show; otherwise the network is up and the error image shows.
			if (NetworkState.getConnectedType(currentActivity) != -1) {
				tipImage.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.mipmap.shared_error));
			} else {
				tipImage.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.mipmap.shared_signnal));
				tip(R.string.network_unavailable);
			}
			progressWheel.setVisibility(View.GONE);
			retryCon.setVisibility(View.VISIBLE);
			retryCon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Retry reloads pageNum, the last page that loaded, with the current
					// refreshing flag.
					loadPage(practiceId, pageNum);
				}
			});
		}
	};

	class AllPractiseAdaper extends BaseListAdapter<PracticeobjectModel> {
		public AllPractiseAdaper(Context context, List<PracticeobjectModel> list) {
			super(context, list);
		}

		@Override
		public int getItemResource() {
			return R.layout.item_all_practise_bg;
		}

		@Override
		public View getItemView(final int position, View convertView,
				ViewHolder holder) {
			CircularImage icon = (CircularImage) holder
					.findView(R.id.user_icon);
			// An empty icon path falls back to the bundled default icon; otherwise the path is
			// appended to the fixed server base and loaded by Picasso.
			if (StringUtils.isEmpty(items.get(position).getIcon().toString())) {
				icon.setImageBitmap(BitmapFactory.decodeResource(getResources(),
						R.mipmap.default_icon));
			} else {
				Picasso.with(currentActivity)
						.load("http://www.practice-host.example" + items.get(position).getIcon())
						.into(icon);
			}
			String names = items.get(position).getNickName();
			TextView name = (TextView) holder.findView(R.id.user_name);
			name.setText(names);
			String times = items.get(position).getCreTime().toString();
			TextView time = (TextView) holder.findView(R.id.cd_time);
			time.setText(StringUtils.formatTime(times));
			int works = items.get(position).getWorks();
			// Example: works 12 gives the label, a space, a line break, then "12 页".
			String type1 = getString(R.string.showword) + " \n" + works + " 页";
			// Colors the number between the label and the unit
			spannableText = new SpannableString(type1);
			// The span runs from just after the last "业" to just before the unit character, so
			// only the part holding the number is colored; if no "业" is found, lastIndexOf gives
			// -1 and the span starts at 0.
			spanStart = type1.lastIndexOf("业");
			spanEnd = type1.lastIndexOf("页");
			spannableText.setSpan(new ForegroundColorSpan(getResources()
					.getColor(R.color.cd_normal)), spanStart + 1, spanEnd,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			TextView type = (TextView) holder.findView(R.id.cd_works);
			type.setText(spannableText);
			int complete = items.get(position).getRepeats();
			String remove1 = getString(R.string.share_show) + "\n" + complete
					+ " 句";
			// Same coloring for the repeat count, with "句" as the end marker; spanStart and
			// spanEnd are adapter fields reused by both spans.
			spanStart = remove1.lastIndexOf("业");
			spanEnd = remove1.lastIndexOf("句");
			spannableText = new SpannableString(remove1);
			spannableText.setSpan(new ForegroundColorSpan(getResources()
					.getColor(R.color.cd_normal)), spanStart + 1, spanEnd,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			TextView cycle = (TextView) holder.findView(R.id.cd_speed);
			cycle.setText(spannableText);
			RelativeLayout bg = (RelativeLayout) holder
					.findView(R.id.cd_all_bg);
			bg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(currentActivity,
							ResultDetailActivity.class);
					// The detail screen receives the row's member id and entry id under these two
					// keys.
					intent.putExtra("c_formeberid", items.get(position)
							.getForMemberId());
					intent.putExtra("practiceId", items.get(position).getId());
					startActivity(intent);
				}
			});
			MyGridView imgList = (MyGridView) holder
					.findView(R.id.cd_grid_img_list);
			// A row shows the image grid only when its icon list has entries; each bind builds a
			// fresh ImgAdapter and stores it in the shared imgAdapter field.
			if ((items.get(position).getIconList().size()) > 0) {
				imgList.setVisibility(View.VISIBLE);
				List<CosPracticeAttModel> models = items.get(position)
						.getIconList();
				imgAdapter = new ImgAdapter(currentActivity, models);
				imgList.setAdapter(imgAdapter);
			} else {
				imgList.setVisibility(View.GONE);
			}
			return convertView;
		}

		int spanStart;
		int spanEnd;

	}

	class ImgAdapter extends BaseListAdapter<CosPracticeAttModel> {

		ImgAdapter(Context context, List<CosPracticeAttModel> list) {
			super(context, list);
		}

		@Override
		public int getItemResource() {
			return R.layout.item_personal_img;
		}

		@Override
		public View getItemView(final int position, View convertView,
				ViewHolder holder) {
			ImageView imgGrid = (ImageView) holder.findView(R.id.img_grid_list);
			Picasso
					.with(currentActivity)
					.load("http://www.practice-host.example" + items.get(position).getLitIcon())
					.into(imgGrid);
			// The whole attachment list and the tapped position go to PicPreviewBigImg, which
			// serves as the click listener.
			convertView.setOnClickListener(new PicPreviewBigImg(items,
					position, currentActivity));
			return convertView;
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the fetch and drops pending runnables so none of them touches views after the
		// activity is destroyed.
		TaskUtils.cancel(fetchTask);
		handler2.removeCallbacks(reloadRunnable);
		handler2.removeCallbacks(networkTipRunnable);
		super.onDestroy();
	}

	class AskPostChooseAdapter extends BaseListAdapter<String> {
		AskPostChooseAdapter(Context context, List<String> list) {
			super(context, list);
		}

		String currentPath = null;

		@Override
		public int getItemResource() {
			return R.layout.item_show_small_pic;
		}

		@Override
		public View getItemView(final int position, View convertView,
				ViewHolder holder) {
			ImageView imgView = (ImageView) holder
					.findView(R.id.shared_img_in_grid);
			ImageView deleteView = (ImageView) holder
					.findView(R.id.small_pic_delete);
			deleteView.setImageBitmap(BitmapFactory.decodeResource(
					getResources(), R.mipmap.delete_small_pic));
			// The delete button stays hidden for every item.
			deleteView.setVisibility(View.GONE);
			// The ADD_PIC sentinel draws the add-picture tile; every other item is a local file
			// path, loaded with a file scheme and resized to 300 by 300.
			if (items.get(position).equals(ADD_PIC)) {
				deleteView.setVisibility(View.GONE);
				Picasso.with(currentActivity).load(R.mipmap.add_pic)
						.placeholder(R.mipmap.collect_def).into(imgView);
			} else {
				int width = 300;
				int height = 300;
				Picasso.with(currentActivity).load("file://" + items.get(position)).resize(width, height).into(imgView);
			}
			// Each bind points picList at this adapter's item list.
			picList = items;
			return convertView;
		}

	}
}
