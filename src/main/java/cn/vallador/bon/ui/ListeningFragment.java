/*
 * Shows the listening home screen: a daily practice card, a camp list and an article list, all
 * filled from one ListenMainModel. onActivityCreated posts a zip scan and reads the user token. It
 * shows any model cached under "h_listenmain" and then requests fresh data, or requests at once
 * when nothing is cached. Without a network, the loading view switches to its retry state. The
 * helper classes share this fragment's handler, loadingView and token, and onDestroyView cancels
 * the home request and removes pending callbacks.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallador.bon.ApplicationLoader;
import cn.vallador.bon.R;
import cn.vallador.bon.analytics.EventTracker;
import cn.vallador.bon.model.CosListenListModel;
import cn.vallador.bon.model.ListenMainModel;
import cn.vallador.bon.model.ListeningCampModel;
import cn.vallador.bon.model.PubArticleModel;
import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.ui.base.BaseTitleFragment;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.view.LinearListView;

import java.util.ArrayList;
import java.util.List;

import net.brivolio.base.util.DownloadManager;
import net.brivolio.base.util.StringUtils;
import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;
import net.brivolio.util.AsyncTaskUtils;

public class ListeningFragment extends BaseTitleFragment implements View.OnClickListener{

	@BindId(R.id.tv_title_center_text)
	private TextView titleText;
	@BindId(R.id.ltn_one_day_practice_layout)
	private RelativeLayout practiceLayout;
	@BindId(R.id.ltn_start_practice_btn)
	private TextView startPracticeButton;
	@BindId(R.id.ltn_series_camp_btn)
	private TextView listenSeriesButton;
	@BindId(R.id.ltn_daytip_xx_name)
	private TextView practiceName;
	@BindId(R.id.ltn_daytip_n_levels)
	private TextView practiceLevels;
	@BindId(R.id.ltn_daytip_n_clicks)
	private TextView practiceClicks;
	@BindId(R.id.ltn_daytip_info)
	private TextView practiceRemark;;
	@BindId(R.id.ltn_listen_camp_more)
	private TextView listenCampMore;
	@BindId(R.id.ltn_listen_inquiry_list)
	private LinearListView infoList;
	@BindId(R.id.ltn_inquiry_more)
	private TextView moreInquiry;
	@BindId(R.id.ltn_training_img)
	private ImageView trainingImage;
	@BindId(R.id.ltn_camp_list)
	private LinearListView campList;
	/**
	 * Package-visible because the home task and the retry runnable read its visibility and its
	 * children. The home task hides it once a request succeeds.
	 */
	@BindId(R.id.loadingLayout)
	View loadingView;
	
	//请求成功后，listeningAdapter加载的数据
	private List<ListeningCampModel> camps = new ArrayList<ListeningCampModel>(); 
	private List<PubArticleModel> articles = new ArrayList<PubArticleModel>();
	private CosListenListModel practiceDay;

	public static boolean mIsDownFlag = false;
    /**
     * Starts empty and is replaced whenever the scan runnable runs.
     */
    List<String> downloadedZips = new ArrayList<String>();
    
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_listening;
	}

	@Override
	protected void initViews() {
		// Fills the @BindId fields from the fragment's root view; every widget field used below is
		// read through them.
		ViewInject.inject(getView(), this);
		titleText.setText(getString(R.string.ltn_title_text));
	}

    ListeningFragment$ListeningAdapter listeningAdapter;
    ListeningFragment$InfomationAdapter infomationAdapter;
	String token;
	ListenMainModel mainModel = null;
	
	/**
	 * Shared with the helper runnables and the home task for the delayed load and the retry state;
	 * onDestroyView sets it to null.
	 */
	Handler handler = new Handler();

	/**
	 * The token is read before getRootWindowToken because that method may pass it straight to
	 * fetchListenMain. The scan is posted rather than run, so it executes when the handler's queue
	 * reaches it.
	 */
	public void onActivityCreated() {
		handler.post(scanTask);
		UserInfoModel userInfo = ApplicationLoader.getUserInfo();
		if (userInfo != null) {
			// With no user info, the token stays null.
			token = userInfo.getToken();
		}
		getRootWindowToken();
		setClickListeners();
	}
	
	/**
	 * There are four cases. With a cache and a network, the cache is shown and a reload runs after
	 * 500 ms. With a cache and no network, the cache is shown along with the retry state. With no
	 * cache and a network, the loading view appears and the request starts at once. With no cache
	 * and no network, the retry state appears with the no-network image. An exception is printed
	 * and leaves the screen as far as it got.
	 */
	private void getRootWindowToken() {
		try {
			ListenMainModel getListening = (ListenMainModel) DownloadManager
					.get(getActivity()).getAsObject("h_listenmain");
			//如果有缓存的数据：  .判断网络状态
			if (getListening != null) {
				//先展示，然后再加载
				showMainModel(getListening);
				//有网络
				if (NetworkState.getConnectedType(getActivity()) != -1) {
					// The reload runs through loadTask, and on success the home task replaces the
					// cached content with the new model.
					handler.postDelayed(loadTask, 500);
				} else {
					//无网络,则跳转到重新加载页面
					loadingView.setVisibility(View.VISIBLE);
					// The loading view is shown and switched to its retry text even though cached
					// content is already displayed.
					handler.postDelayed(retryTask, 500);
					tip(R.string.no_network_connection);
					((ImageView) loadingView.findViewById(R.id.progress_bg))
							.setBackgroundResource(R.drawable.is_no_network);
				}
			} else {
				//如果没有缓存的数据  .判断网络状态
				loadingView.setVisibility(View.VISIBLE);
				if (NetworkState.getConnectedType(getActivity()) != -1) {
					//有网络,去加载
					fetchListenMain(token);
				} else {
					//没有网络,跳转到重新加载页面
					loadingView.setVisibility(View.VISIBLE);
					handler.postDelayed(retryTask, 500);
					tip(R.string.no_network_connection);
					((ImageView) loadingView.findViewById(R.id.progress_bg))
							.setBackgroundResource(R.drawable.is_no_network);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Handler:加载数据
	 */
	private Runnable loadTask = new ListeningFragment$LoadRunnable(this);
	
	/**
	 * Handler:刷新页面
	 * */
	Runnable retryTask = new ListeningFragment$ShowRetryRunnable(this);
	
	/**
	 * 查找已下载的压缩文件
	 */
	private Runnable scanTask = new ListeningFragment$ScanRunnable(this);

	/**
	 * Each handled id picks one target screen, and an id with no case leaves intent null, so
	 * nothing starts. The practice card and the series button both record a click, report the same
	 * event, and open the listening list with the practice day as a serializable extra.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.ltn_start_practice_btn:
			intent = new Intent(getActivity(), OneDayPractiseActivity.class);
			break;
		case R.id.ltn_one_day_practice_layout:
			// practiceDay is null until a model has been shown, so a tap before that throws inside
			// this try, is printed, and opens no screen.
			try {
				recordPracticeClick(practiceDay.getId());
				EventTracker.getInstance(getActivity())
				.reportEvent1010();
				
				Bundle bundle = new Bundle();  
				bundle.putSerializable("onlypracticeid", practiceDay);
				intent = new Intent(getActivity(), IeltsInfoListeningActivity.class);
				intent.putExtras(bundle);
				intent.putExtra("list_title", practiceDay.getName());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.ltn_series_camp_btn:
			try {
				recordPracticeClick(practiceDay.getId());
				EventTracker.getInstance(getActivity())
			.reportEvent1010();
				Bundle bundle = new Bundle();
				bundle.putSerializable("onlypracticeid", practiceDay);
				intent = new Intent(getActivity(),
						IeltsInfoListeningActivity.class);
				intent.putExtras(bundle);
				intent.putExtra("list_title", practiceDay.getName());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.ltn_listen_camp_more:
			intent = new Intent(getActivity(), ListenCampActivity.class);
			break;
		case R.id.ltn_inquiry_more:
			intent = new Intent(getActivity(), InquiryMoreActivity.class);
			break;
		case R.id.ltn_training_img:
			intent = new Intent(getActivity(), TrainingActivity.class);
			break;
		default:
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	/**
	 * 初始化视图View
	 */
	void showMainModel(ListenMainModel mainModel) {
		// Clears the old lists and row views, takes the new lists from the model as they are, and
		// builds fresh adapters over them. Because camps and articles are the previous model's own
		// lists, clear also empties those lists.
		try {
			if(camps != null){
				camps.clear();
			}
			if(practiceDay != null ){
				practiceDay = null;
			}
			if(articles != null){
				articles.clear();
			}
			if(listeningAdapter != null){
				campList.removeAllViews();
			}
			if(infomationAdapter != null ){
				infoList.removeAllViews();
			}
			// A model without a practice day throws at getName. The lists have already been
			// replaced by then, but no adapters are set, so both lists stay empty on screen.
			practiceDay = mainModel.getPracticeDay();
			camps = mainModel.getListeningCampList();
			articles = mainModel.getPubArticleList();
			// An empty name, level or remark leaves the text already in the view, from the layout
			// or from the previous model.
			if(!StringUtils.isEmpty(practiceDay.getName())){
				practiceName.setText(practiceDay.getName());
			}
			if(!StringUtils.isEmpty(practiceDay.getLevels())){
				practiceLevels.setText(practiceDay.getLevels());
			}
			if(!StringUtils.isEmpty(practiceDay.getRemark())){
				practiceRemark.setText(practiceDay.getRemark());
			}
			// The count is followed by the click string, so 42 clicks shows as 42 followed by the
			// R.string.click text.
			int clicks = practiceDay.getClicks();
			practiceClicks.setText(clicks+ getString(R.string.click));

			// A new adapter is set each time, so the rows are rebuilt from the new lists.
			listeningAdapter = new ListeningFragment$ListeningAdapter(this, getActivity(), camps);
			campList.setAdapter(listeningAdapter);

			infomationAdapter = new ListeningFragment$InfomationAdapter(this, getActivity(), articles);
			infoList.setAdapter(infomationAdapter);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 添加按钮点击事件
	 */
	private void setClickListeners(){
		startPracticeButton.setOnClickListener(this);
		listenSeriesButton.setOnClickListener(this);
		listenCampMore.setOnClickListener(this);
		moreInquiry.setOnClickListener(this);
		practiceLayout.setOnClickListener(this);
		trainingImage.setOnClickListener(this);
	}
	
	//底部听力营的Item点击事件
	void bindCampClick(ListeningCampModel camp, View item, int i) {
		// Called by the camp adapter for each row it binds, replacing any earlier listener on that
		// view.
		item.setOnClickListener(new ListeningFragment$CampClickListener(this, camp));
	}
	
	//咨询信息的Item点击事件
	void bindArticleClick(PubArticleModel article, View item, int i) {
		item.setOnClickListener(new ListeningFragment$ArticleClickListener(this, article));
	}
	
	private ListeningFragment$ListenMianTask listenMainTask;
	/**
	 * Only one home request runs at a time. A call made while the previous task is still running
	 * is dropped, along with the token passed to it.
	 */
	void fetchListenMain(String token) {

		if (!AsyncTaskUtils.isRunning(listenMainTask)) {
			listenMainTask = new ListeningFragment$ListenMianTask(this, token);
			AsyncTaskUtils.execute(listenMainTask);
		}
	}
	
	private ListeningFragment$clickTask practiceClickTask;
	private void recordPracticeClick(String id) {
		if (!AsyncTaskUtils.isRunning(practiceClickTask)) {
			practiceClickTask = new ListeningFragment$clickTask(this, id);
			AsyncTaskUtils.execute(practiceClickTask);
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
        // Cancels the home request and removes the pending load, retry and scan callbacks before
        // nulling the handler, so none of them runs after the view is destroyed.
        AsyncTaskUtils.cancel(listenMainTask);
        if(null != handler) {
        	handler.removeCallbacks(loadTask);
        	handler.removeCallbacks(retryTask);
        	handler.removeCallbacks(scanTask);
        	handler = null;
        }
	}
}
