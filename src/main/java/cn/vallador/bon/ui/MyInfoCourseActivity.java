/*
 * Shows the signed-in user's courses in a pull-to-refresh list, fetched ten at a time through
 * ArticleApi. initViews checks the network, injects views, sets up the toolbar and reads the token
 * and secret key; only when both are non-null does initPullRefresh wire the list and ask for a
 * first pull-down refresh. Pull-down cancels any running load and restarts at page 1, while
 * pull-up moves to the next page until totalPages is passed. GetCourseTask fetches off the UI
 * thread, then showResult replaces or extends courseList, which the adapter and the row click
 * listener both read. onDestroy cancels a running load and clears TabSelection.courseChecked.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.vallador.bon.ApplicationLoader;
import cn.vallador.bon.R;
import cn.vallador.bon.api.ArticleApi;
import cn.vallador.bon.common.TabSelection;
import cn.vallador.bon.model.MyCourseModel;
import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.ui.pullrefresh.OnPullRefreshListener;
import cn.vallador.bon.ui.pullrefresh.PullToRefreshBase;
import cn.vallador.bon.ui.pullrefresh.PullToRefreshListView;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.utils.NetworkState.NetState;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.brivolio.base.inject.annotation.ViewInject;
import net.brivolio.base.inject.ViewInjector;
import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;
import net.brivolio.util.AsyncTaskUtils;
import net.brivolio.base.util.StringUtils;
import net.brivolio.base.util.log.Logger;

public class MyInfoCourseActivity extends BaseTitleActivity{
	/**
	 * The single in-flight load: loadCourses checks it, and pull-down and onDestroy cancel it.
	 */
	private GetCourseTask loadTask;
	@ViewInject(R.id.fm_mycourse_tbar)
	private Toolbar toolbar;
	@ViewInject(R.id.fm_course_emptylayout)
	LinearLayout emptyLayout;
	@ViewInject(R.id.mycourse_listview)
	PullToRefreshListView pullListView;
	ListView listView;
	@ViewInject(R.id.fm_course_emptylinerlayout)
	LinearLayout emptyLinearLayout;
	MyCourseAdaper adapter;
	private String courseKey = null;
	List<MyCourseModel> courseList = new ArrayList<MyCourseModel>();
	/**
	 * Page last requested, 1-based; showResult steps it back when a page load fails.
	 */
	int page = 1;
	/**
	 * Set only from a flag-0 response that carries page info, so it stays 0 until one arrives.
	 */
	int totalPages = 0;
	/**
	 * Tells showResult whether to replace courseList (pull-down) or append to it (pull-up).
	 */
	boolean isRefresh = true;
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// With one header view, position 1 maps to courseList index 0; the header gives -1 and
			// the footer gives courseList.size(), and the next check rejects both.
			int index = position - listView.getHeaderViewsCount();
			if (index < 0 || index >= courseList.size()) {
				return;
			}
			Intent intent = new Intent(currentActivity, IeltsInfoIntroRebuildActivity.class);
			intent.putExtra("couseid",courseList.get(index).getId());
			intent.putExtra("titlename",courseList.get(index).getTitle());
			startActivity(intent);
			Logger.debug("position", position + "");
		}
	};
	/**
	 * Only one request runs at a time. A page load started while a task is still running is
	 * dropped, not queued; a refresh cancels that task first.
	 */
	private void loadCourses(String token, String secretKey, int page) {
		if (!AsyncTaskUtils.isRunning(loadTask)) {
			loadTask = new GetCourseTask(this, token, secretKey, page, 10);
			AsyncTaskUtils.execute(loadTask);
		}
	}
	private void initPullRefresh(final boolean isChecked, final String token,
			final String secretKey) {
		pullListView.setPullLoadEnabled(false);
		pullListView.setScrollLoadEnabled(true);
		listView = pullListView.getRefreshableView();
		listView.setOnItemClickListener(itemClickListener);
		pullListView.setOnRefreshListener(new OnPullRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Cancelling first keeps loadCourses from dropping this refresh because an older
				// page load is still running.
				AsyncTaskUtils.cancel(loadTask);
				loadTask = null;
				isRefresh = true;
				page = 1;
				// A pull-up past the last page turns load-more off; a refresh turns it back on.
				pullListView.setHasMoreData(true);
				loadCourses(token, secretKey, page);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isRefresh = false;
				// Example: with totalPages 3, pull-ups after page 1 request 2 and 3, and the next
				// one makes page 4, so it only stops the spinner. Before any response, totalPages
				// is 0 and page 2 already exceeds it.
				page++;
				if (page > totalPages) {
					pullListView.setHasMoreData(false);// 最后一页
					pullListView.onPullUpRefreshComplete();
				} else {
					loadCourses(token, secretKey, page);
				}
			}
		});
		refreshDateLabel();
		// No other path calls loadCourses at start, so the first page comes only through this
		// refresh reaching onPullDownToRefresh.
		pullListView.doPullRefreshing(true, 500);
		// Header and footer are two inflated views. Only the header shifts item positions.
		listView.addHeaderView(currentActivity.getLayoutInflater().inflate(R.layout.view, null));
		listView.addFooterView(currentActivity.getLayoutInflater().inflate(R.layout.view, null));
	}
	final void refreshDateLabel() {
		final String label = StringUtils.formatDate(System.currentTimeMillis(),
				"yyyy-MM-dd");
		pullListView.setLastUpdatedLabel(label);
	}
	@Override
	protected int getLayoutId() {
		return R.layout.ac_myinfo_course;
	}

	@Override
	protected void initViews() {
		// With no network only a tip shows; views are not injected and no load starts.
		if (NetworkState.isConnected(currentActivity) == NetState.NET_NO) {
			tip(getString(R.string.no_network));
		} else {
			ViewInjector.inject(currentActivity, this);
			toolbar.setNavigationIcon(R.mipmap.ys_shipin_back);
			toolbar.setTitle(getString(R.string.ac_myinfo_mysubject));
			setSupportActionBar(toolbar);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});

			UserInfoModel userinfo =ApplicationLoader.getUserInfo();
			String token = userinfo.getToken();
			String secretKey = userinfo.getSecretKey();
			// If either value is null the list is never wired and nothing loads.
			if (token != null && secretKey != null) {
				initPullRefresh(TabSelection.courseChecked, token, secretKey);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a load still running when the screen goes away.
		if (AsyncTaskUtils.isRunning(loadTask)) {
			AsyncTaskUtils.cancel(loadTask);
		}
		// Clears the shared flag that initViews passes into initPullRefresh.
		TabSelection.courseChecked=false;
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Carries one page request; its fields are fixed at construction and its result reaches
	 * showResult through onPostExecute on the UI thread.
	 */
	class GetCourseTask extends AsyncTask<Void, Void, MyCourseModel> {
		private String token;
		private String secretKey;
		private int page;
		private int pageSize;
        final MyInfoCourseActivity activity;
		public GetCourseTask(MyInfoCourseActivity  myInfoCourseActivit, String token,String secretKey, int page, int pageSize) {
			super();
			this.activity = myInfoCourseActivit;
			this.token = token;
			this.secretKey = secretKey;
			this.page = page;
			this.pageSize = pageSize;
		}
		@Override
		protected MyCourseModel doInBackground(Void... params) {
			return ArticleApi.getMyCourses(token, secretKey, page, pageSize);
		}

		@Override
		protected void onPostExecute(MyCourseModel myCourseModel) {
			showResult(myCourseModel);
		}

		/**
		 * A null result ends both pull spinners and takes back an advanced page. Flag 0 shows the
		 * returned courses and flag 6 shows the empty state. Any other flag leaves both pull
		 * spinners running.
		 */
		protected void showResult(MyCourseModel myCourseModel) {
			if (myCourseModel != null) {
				final List<MyCourseModel> courses = myCourseModel.getMyCourse();
				switch (myCourseModel.getFlag()) {
				case 0: // courses returned
					// totalPages keeps its old value when the response has no page info.
					if (myCourseModel.getPage() != null) {
						totalPages = myCourseModel.getPage().getTotalPage();
					}
					if (isRefresh) {
						// A refresh starts courseList again from this first page; the adapter
						// binds rows from courseList, and row taps index it too.
						courseList.clear();
						courseList.addAll(courses);
						// Each refresh builds a fresh adapter over courseList itself.
						adapter = new MyCourseAdaper(activity,currentActivity, courseList);
						listView.setAdapter(adapter);
						emptyLayout.setVisibility(View.VISIBLE);
						emptyLinearLayout.setVisibility(View.GONE);
					} else {
						courseList.addAll(courses);
						adapter.append(courses);
					}
					pullListView.onPullDownRefreshComplete();
					pullListView.onPullUpRefreshComplete();
					refreshDateLabel();
					break;
				case 6: // no courses
					emptyLayout.setVisibility(View.GONE);
					emptyLinearLayout.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			} else {
				// Example: a failed pull-up for page 3 sets page back to 2, so the next pull-up
				// asks for page 3 again; a refresh keeps page at 1.
				if (!isRefresh) {
					page -= 1;
				}
				pullListView.onPullDownRefreshComplete();
				pullListView.onPullUpRefreshComplete();
			}
		}
	}

	/**
	 * Binds courses to rows of item_myinfo_course_test; courses is the list handed in, which is
	 * courseList when built by showResult.
	 */
	class MyCourseAdaper extends BaseListAdapter<MyCourseModel> {
		final MyInfoCourseActivity activity;
		private List<MyCourseModel> courses;

		public MyCourseAdaper(MyInfoCourseActivity activity,Context context, List datas) {
			super(context, datas);
			this.activity = activity;
			this.courses = datas;
		}

		@Override
		public int getItemResource() {
			return R.layout.item_myinfo_course_test;
		}

		@Override
		public View getItemView(int position, View convertView,ViewHolder holder) {
			ImageView imageView = (ImageView) holder.getView(R.id.mc_item_left_img);
			// The model holds only a relative image path, so a fixed host is prefixed before
			// Picasso loads it.
			String urlPath = "http://www.lessons.example"
					+ courses.get(position).getLittleImg();
			Picasso.with(activity.currentActivity).load(urlPath).into(imageView);
			TextView textView_lt = (TextView) holder.getView(R.id.mc_item_right_titletext_lt);
			textView_lt.setText(courses.get(position).getTitle());
			TextView textView_lb = (TextView) holder.getView(R.id.mc_item_right_teachertext_lb);
			textView_lb.setText(courses.get(position).getTeacherName());
			TextView textView_rightt = (TextView) holder.getView(R.id.mc_item_right_text_rt);
			return convertView;
		}
	}
}
