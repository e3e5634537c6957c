/*
 * Screen that lists listening camps. After view injection it sets up the toolbar, shows a loading
 * overlay and starts ListenCampTask, then wires up pull-to-refresh, load-more and list listeners.
 * The listener and task classes reach back into its package-private fields and load through
 * requestLoad, which funnels into loadData. loadData does not start a new task while the previous
 * one is still running. onDestroy cancels a running task and removes the pending retry callback.
 */
package cn.vallador.bon.ui;

import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.vallador.bon.ApplicationLoader;
import cn.vallador.bon.R;
import cn.vallador.bon.model.ListeningCampModel;
import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.ui.SwipeRefreshLayout.RefreshLayout;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.utils.NetworkState;

import java.util.ArrayList;
import java.util.List;

import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;
import net.brivolio.util.AsyncTaskUtils;

public class ListenCampActivity extends BaseTitleActivity{
	
	@BindId(R.id.listen_camp_toolbar)
	private Toolbar toolbar;
	@BindId(R.id.listen_camp_list)
	private ListView listView;
	@BindId(R.id.listen_camp_refresh_layout)
	RefreshLayout refreshLayout;
	@BindId(R.id.listen_camp_loading_layout)
	View loadingView;
	
	
	private ListenCampActivity$ListenCampAdapter adapter;
	private ImageView emptyIcon;
	private RelativeLayout retryLayout;


	/**
	 * page is 1-based. Until a response with page info arrives, maxPage stays 0, so an early
	 * load-more stops at once: page 2 is greater than 0.
	 */
	boolean isRefreshing =true;
	int page = 1;
	int maxPage = 0;
	ListeningCampModel currentModel;
	List<ListeningCampModel> campList = null;
	private ListenCampActivity$ListenCampTask loadTask;
	private String token = null;
	UserInfoModel user = ApplicationLoader.getUserInfo();

	/**
	 * 供监听器类调用的加载入口
	 */
	static void requestLoad(ListenCampActivity activity, String token) {
		activity.loadData(token);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_listencamp;
	}

	@Override
	protected void initViews() {
		// The @BindId fields are null until injection, so initdata and bindListeners must run
		// after it.
		ViewInject.inject(currentActivity, this);
		initdata();
		bindListeners();
	}

	@SuppressWarnings("deprecation")
	public void initdata(){
		toolbar.setTitle(getString(R.string.tab4_listen_camp_title));
		toolbar.setNavigationIcon(R.mipmap.back);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new ListenCampActivity$BackListener(this));
		loadingView.setVisibility(View.VISIBLE);
		// A connected type other than -1 loads at once. With no connection, the retry prompt is
		// scheduled for three seconds later and an animation background is set.
		if (NetworkState.getConnectedType(currentActivity) != -1) {
			
				loadData(null);
				 
		} else {
			handler7.postDelayed(retryRunnable, 3000);
			ImageView imageView = (ImageView) loadingView.findViewById(R.id.loading_layout_view);
			imageView.setBackgroundResource(R.mipmap.loadingview_intl_drawable_animation);
		}
		
		// loadData drops this second request if the task started above is still running.
		if(user != null){
			token = user.getToken();
			loadData(token);
		}else{
			loadData(null);
		}
		
		loadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * A Handler created with no argument uses the looper of the thread that constructs the
	 * activity, which is the main thread.
	 */
	Handler handler7 = new Handler();
	Runnable retryRunnable = new ListenCampActivity$ShowRetryRunnable(this);

	private void bindListeners() {
		refreshLayout.attachFooter(this, listView, R.layout.layout_loadmore_horizontal);
		refreshLayout.setColorSchemeResources(R.color.refresh_progress_1);
		refreshLayout.setRefreshing(true);
		refreshLayout.setOnRefreshListener(new ListenCampActivity$RefreshListener(this));
		refreshLayout.setOnLoadListener(new ListenCampActivity$LoadMoreListener(this));
		listView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * Each successful response builds a new adapter from that response's list, so the rows are
	 * replaced rather than appended.
	 */
	public void initial(ListeningCampModel cModel){
		currentModel = cModel;
		campList = cModel.getListeningCampList();
		adapter = new ListenCampActivity$ListenCampAdapter(this, currentActivity, campList);
		listView.setAdapter(adapter);
	}
	
	private void loadData(String token){
		// At most one load task is started here at a time; a call made while one is running is
		// ignored.
		if (!AsyncTaskUtils.isTaskRunning(loadTask)) {
			loadTask = new ListenCampActivity$ListenCampTask(this, token);
			AsyncTaskUtils.executeTask(loadTask);
		}
		
	}
	
	/**
	 * 假数据
	 */
	public List<ListeningCampModel> getData() {
		// Builds four sample models with practice counts 16 to 19, and overwrites campList and
		// currentModel along the way.
		campList = new ArrayList<ListeningCampModel>();
		for (int i = 0; i < 4; i++) {
			currentModel = new ListeningCampModel();
			currentModel.setPractices(i + 16);
			currentModel.setLevel(getString(R.string.listen_camp_level2));
			currentModel.setTitle(getString(R.string.listen_camp_collection));
			campList.add(currentModel);
		}
		return campList;
	}
	private AdapterView.OnItemClickListener itemClickListener = new ListenCampActivity$ItemClickListener(this);
	
	/**
	 * 单个item的点击事件
	 */
	final void bindItemClick(final ListeningCampModel model, View view,
			final int position) {
		view.setOnClickListener(new ListenCampActivity$CampClickListener(this, model));
	}

	@Override
	protected void onDestroy() {
		
		// The task is cancelled before the handler is cleared, so that a late result does not
		// reach the cleared handler.
		if (AsyncTaskUtils.isTaskRunning(loadTask)) {
			AsyncTaskUtils.cancelTask(loadTask);
		}
		
		if (handler7 != null) {
			handler7.removeCallbacks(retryRunnable);
			handler7 = null;
		}
		super.onDestroy();
	}



}
