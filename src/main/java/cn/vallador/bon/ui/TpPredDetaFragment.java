/*
 * Shows a paged list of talk items for one forecast, fetched through ServerApi 20 per page on a
 * background AsyncTask. getCreated starts the first load, pull-to-refresh restarts at page 1 and
 * rebuilds the adapter, and load-more raises page and appends to the list. The fields page,
 * totalPage and isRefreshing are shared by the listeners, the task and the retry runnable, and
 * isRefreshing decides in updateView whether a result replaces or extends the list. When
 * updateView leaves the loading view visible, a delayed runnable swaps its spinner for a retry
 * layout whose click restarts from page 1.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.constant.ApiConstants;
import cn.vallador.bon.model.TalkDayModel;
import cn.vallador.bon.ui.SwipeRefreshLayout.OnLoadListener;
import cn.vallador.bon.ui.SwipeRefreshLayout.RefreshLayout;
import cn.vallador.bon.ui.base.BaseTitleFragment;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.view.EllipsizingTextView;
import cn.vallador.bon.view.ProgressWheel;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;
import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;
import net.brivolio.util.AsyncTaskUtils;

/**
 * 言论预测主题活动列表搜索结果
 */
public class TpPredDetaFragment extends BaseTitleFragment {

	/**
	 * Copied from TpPredDetaActivity in getCreated and reused unchanged by every later refresh,
	 * load-more and retry.
	 */
	String talkType = null;
	String forecastId = null;
	PredDetaAdapter adapter;
	List<TalkDayModel> talkList = new ArrayList<>();
	/**
	 * 1-based page number; load-more raises it before requesting, and updateView lowers it again
	 * when that request fails.
	 */
	int page = 1;
	/**
	 * Set only from a refresh result, so it stays 0 until the first refresh succeeds and every
	 * load-more before that stops without a request.
	 */
	int totalPage = 0;
	/**
	 * Set by newInstance and shown as the second text of every row.
	 */
	String title;
	/**
	 * Starts true so the first load from getCreated is handled as a refresh that creates the
	 * adapter.
	 */
	boolean isRefreshing = true;

	@BindId(R.id.sr)
	RefreshLayout refreshLayout;
	
	@BindId(R.id.in_loading)
	View loadingView;

	@BindId(R.id.lv)
	ListView listView;


	@Override
	protected int getLayoutId() {
		return R.layout.fragment_normallist;
	}

	@Override
	protected void initViews() {
		ViewInject.inject(getView(), this);
	}

	/**
	 * Only the title is passed; the forecast id and type are read later, in getCreated.
	 */
	public static final TpPredDetaFragment newInstance(String title) {
		TpPredDetaFragment fragment = new TpPredDetaFragment();
		fragment.title = title;
		return fragment;
	}

	/**
	 * Entry point for the first load. It reads the type and forecast id from TpPredDetaActivity's
	 * static fields and sets up the refresh listeners. With no connection (type -1) it then only
	 * shows the loading view and schedules the retry view 5 s later. Otherwise it loads page 1.
	 */
	public void getCreated() {
		if (loadingView != null)
			loadingView.setVisibility(View.VISIBLE);

		// Read here rather than in newInstance, so TpPredDetaActivity must set mType and
		// mForecasid before getCreated runs.
		talkType = TpPredDetaActivity.mType;
		forecastId = TpPredDetaActivity.mForecasid;
		setupRefresh();
		if (NetworkState.getConnectedType(getActivity()) == -1) {
			handler.postDelayed(retryRunnable, 5000);
			tip(R.string.loading_failed);
		} else {
			loadData(this.forecastId, this.talkType, 1);
			getRootWindowToken();
		}
	}

	private void getRootWindowToken() {
	}

	/**
	 * 绑定条目的单击事件
	 * 
	 * @param itemView
	 *            条目布局View
	 * @param talkId
	 *            条目的id
	 * @param talkName
	 *            条目的名字
	 */
	private void bindItemClick(View itemView, final String talkId,
			final String talkName) {
		itemView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ToPicActivity.class);
				intent.putExtra(ApiConstants.KEY_TONGUE_PATY_ID, talkId);
				intent.putExtra(ApiConstants.KEY_TONGUE_PATY_TITLE, talkName);

				startActivity(intent);
			}
		});
	}

	

	/**
	 * Attaches the view_loading footer to listView and wires both gestures; refresh cancels any
	 * running task so page 1 is always fetched, while load-more refuses to start during a running
	 * task.
	 */
	private void setupRefresh() {
		refreshLayout.attachFooter(getActivity(), listView,
				R.layout.view_loading);
		refreshLayout.setColorSchemeResources(R.color.primary);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				AsyncTaskUtils.cancelTask(dataTask);
				dataTask = null;
				isRefreshing = true;
				page = 1;
				loadData(forecastId, talkType, page);
			}
		});

		refreshLayout.setOnLoadListener(new OnLoadListener() {

			@Override
			public void onLoad() {
				// Returning before page++ keeps the counter from moving on while another page is
				// still loading.
				if (AsyncTaskUtils.isTaskRunning(dataTask)) {
					refreshLayout.setLoading(false);
					return;
				}
				isRefreshing = false;
				page++;
				// Example: totalPage 3 with page at 3 gives page 4 here, so no request is sent and
				// only the footer hides.
				if (page > totalPage) {
					refreshLayout.setLoading(false);
				} else {
					loadData(forecastId, talkType, page);
				}
			}
		});
	}

	/**
	 * Starts a task only if none is running, so a call made while a load is in flight does
	 * nothing; onRefresh cancels and nulls dataTask just before calling here.
	 */
	private void loadData(String typeId, String cateType, int page) {
		if (!net.brivolio.util.AsyncTaskUtils.isTaskRunning(dataTask)) {
			dataTask = new PtpPredDataTask(typeId, cateType, page);
			AsyncTaskUtils.executeTask(dataTask);
		}
	}

	/**
	 * The one task a new load checks against; onDestroyView cancels it.
	 */
	private PtpPredDataTask dataTask;

	/**
	 * 加载数据并更新界面
	 */
	class PtpPredDataTask extends AsyncTask<Void, Void, TalkDayModel> {

		private String forecastId; // 得到预测的id
		private String type; // 预测的类别

		/**
		 * The task keeps its own page, so a later page++ in onLoad does not change what this task
		 * requests.
		 */
		private int page; // 要加载第几页数据

		public PtpPredDataTask(String forecastId,
				String type, int page) {
			this.page = page;
			this.forecastId = forecastId;
			this.type = type;

		}

		@Override
		protected TalkDayModel doInBackground(Void... params) {
			return loadTalkDay(params);
		}

		protected TalkDayModel loadTalkDay(Void[] params) {
			return ServerApi.queryTalkForecastRel(forecastId, type, page,
					20);
		}

		@Override
		protected void onPostExecute(TalkDayModel result) {
			// onPostExecute runs on the main thread, which lets updateView change views directly.
			updateView(result);
		}

		/**
		 * A null result leaves the list as it is and takes back a load-more's page; the finally
		 * block still stops both spinners.
		 * Flag 0 fills the list, -1 and 6 show different empty images, and any other flag changes
		 * nothing.
		 */
		protected void updateView(TalkDayModel result) {
			try {
				if (result == null) {
					return;
				}

				switch (result.getFlag()) {
				case 0:
					loadingView.setVisibility(View.GONE);

					List<TalkDayModel> items = result.getTalkList();
					// 先判断是刷新还是加载更多。
					if (isRefreshing) {
						if (talkList != null) {
							talkList.clear();
						}
						totalPage = result.getPage().getTotalPage();
						adapter = new PredDetaAdapter(
								getActivity(), items);// 刷新调用，所以再重新设置适配器
						listView.setAdapter(adapter);

					} else {
						adapter.append(items);
					}

					talkList.addAll(items);// 加入一个新的列表内

					break;
				case -1:
					loadingView.setVisibility(View.VISIBLE);
					((ImageView) loadingView.findViewById(R.id.miv_loading))
							.setBackgroundResource(R.drawable.ic_no_result);
					break;

				case 6:
					// 加载失败
					loadingView.setVisibility(View.VISIBLE);
					((ImageView) loadingView.findViewById(R.id.miv_loading))
							.setBackgroundResource(R.drawable.ic_no_result1);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Refreshes are left out because they always start again from page 1.
				if (!isRefreshing && (result == null || result.getFlag() != 0)) {
					// The failed page is asked for again by the next load-more.
					TpPredDetaFragment.this.page--;
				}
				refreshLayout.setRefreshing(false);
				refreshLayout.setLoading(false);
				// A visible loading view at this point means an empty or error state, or a null
				// result before the first success, so the retry layout is scheduled 5 s later.
				if (loadingView.getVisibility() == View.VISIBLE) {
					handler.postDelayed(retryRunnable, 5000);
				}
			}
		}
	}

	/**
	 * onDestroyView removes the pending retry from this handler and then nulls it.
	 */
	Handler handler = new Handler();
	/**
	 * Hides the ProgressWheel inside loadingView and shows the retry layout; a click on that
	 * layout resets to a page-1 refresh through loadData.
	 */
	Runnable retryRunnable = new Runnable() {

		@Override
		public void run() {
			RelativeLayout retryLayout = (RelativeLayout) loadingView
					.findViewById(R.id.is_retry_layout);
			((ProgressWheel) loadingView.findViewById(R.id.iv_frog_loading)).setVisibility(
					View.GONE);
			retryLayout.setVisibility(View.VISIBLE);

			retryLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					isRefreshing = true;
					page = 1;
					loadData(forecastId, talkType, 1);
				}
			});

		}
	};

	/**
	 * 预测结果单条目的内容
	 */
	class PredDetaAdapter extends BaseListAdapter<TalkDayModel> {

		public PredDetaAdapter(Context context, List<TalkDayModel> items) {
			super(context, items);
		}

		@Override
		public int getItemResource() {
			return R.layout.item_pred_deta;
		}

		/**
		 * Hides the decoration view on row 0 only, loads the picture from a fixed host prefix plus
		 * getFilePath, limits the name to two lines and shows the click count followed by the
		 * times string, e.g. 15 followed by R.string.times. The click listener is set again on
		 * each bind, so a recycled row always opens ToPicActivity for the item now at this
		 * position.
		 */
		@Override
		public View getItemView(int position, View convertView,
				ViewHolder holder) {
			View decoration = holder.findView(R.id.decoration);
			if (position == 0) {
				decoration.setVisibility(View.GONE);
			} else {
				decoration.setVisibility(View.VISIBLE);
			}

			ImageView ivPic = (ImageView) holder.findView(R.id.iv_pic);//图片
			EllipsizingTextView tvTitle = (EllipsizingTextView) holder.findView(R.id.tv_title);//名字
			TextView tvC1 = (TextView) holder.findView(R.id.tv_c1);//标题
			TextView tvC2 = (TextView) holder.findView(R.id.tv_c2);//点击次数

			String picPath = items.get(position).getFilePath();
			String tvTitleText = items.get(position).getName();
			final String myForecaType = items.get(position).getPart();
			int commentCount = items.get(position).getClicks();

			 Picasso.with(getActivity())
             .load("http://www.app.example" + picPath)
             .into(ivPic);
			tvTitle.setText(tvTitleText);
			tvTitle.setMaxLines(2);
			tvC1.setText(title);
			tvC2.setText(commentCount + getString(R.string.times));

			// item的点击事件。
			bindItemClick(convertView, items.get(position).getId(), tvTitleText);

			return convertView;
		}

	}

	/**
	 * Cancels the running task and drops any pending retry so neither reaches the destroyed views.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		net.brivolio.util.AsyncTaskUtils.cancelTask(dataTask);
		if (handler != null) {
			handler.removeCallbacks(retryRunnable);
			handler = null;
		}

	}

}
