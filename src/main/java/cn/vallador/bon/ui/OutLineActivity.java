/*
 * Shows one outline's practice list, loaded a page at a time, and downloads each practice's zip
 * file with a shared DownloadManager. OutlineTask fetches pages into practiceList. OLAdapter draws
 * each row from the row's own state together with the manager's task state. Taps on a row's
 * buttons queue DownloadTask objects in pendingDownloads, and startPendingDownloads hands them to
 * the manager. downloadListener writes progress, completion, error and pause back into
 * practiceList and redraws the affected row. loadFileListRunnable keeps downloadedFiles, the names
 * of zip files already on disk, which both the page loader and the download queuing use to mark
 * rows as done.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.download.DownloadTask;
import cn.vallador.bon.download.DownloadUtils;
import cn.vallador.bon.model.TvOutlineModel;
import cn.vallador.bon.model.TvPractiseListModel;
import cn.vallador.bon.ui.SwipeRefreshLayout.OnLoadListener;
import cn.vallador.bon.ui.SwipeRefreshLayout.RefreshLayout;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.utils.CustomDialog;
import cn.vallador.bon.utils.FileUtils;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.utils.NetworkState.NetState;
import cn.vallador.bon.view.DonutProgress;
import cn.vallador.bon.view.MySlidingDrawer;
import cn.vallador.bon.view.OnDrawerCloseListener;
import cn.vallador.bon.view.OnDrawerOpenListener;
import cn.vallador.bon.view.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;

import net.brivolio.base.util.StorageChecker;
import net.brivolio.base.util.StringUtils;
import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;
import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;
import net.brivolio.download.core.DownloadListener;
import net.brivolio.download.core.DownloadManager;
import net.brivolio.download.core.ManagedDownloadTask;
import net.brivolio.util.AsyncTaskUtils;

/**
 * Row download states kept in each model's downsate are 0 idle, 1 downloading, 2 paused, 3 done
 * and 4 failed, as set by the click handling and the download listener below.
 */
public class OutLineActivity extends BaseTitleActivity{

	/**
	 * Static and shared by every instance: set to the tapped row's id when a download starts, then
	 * used by startDownload as the key of the stored lyric version.
	 */
	public static String ID = "";
	@BindId(R.id.outline_toolbar)
	private Toolbar toolbar;
	@BindId(R.id.outline_container)
	private View contentView;
	@BindId(R.id.outline_refresh_layout)
	RefreshLayout refreshLayout;
	@BindId(R.id.outline_listview)
	private ListView listView;
	@BindId(R.id.outline_refresh_button)
	private TextView refreshButton;
	@BindId(R.id.outline_progress_container)
	private FrameLayout progressContainer;
	@BindId(R.id.level_detail_slidingdrawer)
	private MySlidingDrawer slidingDrawer;
	@BindId(R.id.drawer_content_layout)
	private View drawerView;
	@BindId(R.id.level_detail_tv)
	private TextView levelText;
	@BindId(R.id.level_detail_tv_info)
	private TextView detailText;
	@BindId(R.id.level_detail_tv_count)
	private TextView countText;
	@BindId(R.id.level_detail_tip)
	private TextView tipText;
	@BindId(R.id.drawer_icon_up)
	ImageView drawerIcon;
	@BindId(R.id.handle_textview)
	TextView drawerText;
	@BindId(R.id.loading_view)
	View loadingView;
	//更新数据集的Adapter
	OLAdapter adapter;
	int clickedPosition;
	/**
	 * Backs the adapter directly. Refreshes and page loads change this list in place, so the
	 * adapter and the download listener keep using the same instance.
	 */
	List<TvPractiseListModel> practiceList = new ArrayList<TvPractiseListModel>();
	private View footerView = null;
	protected OutlineSingle outlineSingleTask;
	String practiceId;
	private boolean loaded = true;
	/**
	 * Scratch task reused by several methods, both for queuing new downloads and as a lookup key
	 * (task id plus type) into the manager.
	 */
	DownloadTask downloadTask;
	/**
	 * Tasks waiting to be handed to the manager. Each task's priority holds its row position, and
	 * its retry count holds the file size.
	 */
	ArrayList<DownloadTask> pendingDownloads = new ArrayList<DownloadTask>();
	private int lastPosition = -1;
	private int lyricVersion = -1;
	/**
	 * Names of the .zip files found in the download folder, rebuilt by loadFileListRunnable. A row
	 * counts as downloaded when its name plus ".zip" is in this list.
	 */
	List<String> downloadedFiles = new ArrayList<String>();
	private ArrayList<Integer> pendingIndexes = new ArrayList<Integer>();
	DownloadManager downloadManager;
	//静态变量
	private static final String STATUS_TODO = "TO DO";
	private static final String STATUS_DOING = "DOING";
	private static final String STATUS_DONE = "DONE";
	//当前的课程状态1表示学习状态
	String outlineId = null;//课程Id
	int status = 0;
	/**
	 * Level from the intent (1, 2 or 3). It picks the texts in showLevelInfo and showStatusInfo,
	 * and any other value leaves those texts null.
	 */
	public static int LEVES = 0;
	private View headerView = null;
	private RelativeLayout detailLayout;
	private String title = null;
	Handler handler10 = new Handler();



	private List<ManagedDownloadTask> downloadTasks;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_outline_practise_layout;
	}

	@Override
	protected void initViews() {
		// Injection must run first, because every @BindId field used below is null until it does.
		ViewInject.inject(currentActivity, this);
		//获取传递过来的课程Id
		outlineId = getIntent().getStringExtra("outlineid");
		LEVES = getIntent().getIntExtra("outlineleves", 0);
		title = getTitleById(outlineId);
		toolbar.setTitle(title);
		toolbar.setNavigationIcon(R.drawable.close_btn_icon);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		refreshButton.setOnClickListener(refreshClickListener);
		//显示正在加载
		loadingView.setVisibility(View.VISIBLE);
		// The listener is added here and removed in onDestroy. Up to five downloads run at once.
		downloadManager = DownloadManager.getInstance(currentActivity);
		downloadManager.setMaxConcurrent(5);
		downloadManager.addListener(downloadListener);
		
		downloadTasks = new ArrayList<ManagedDownloadTask>();
		// The header is added before any adapter is set. showStatusInfo later fills this header
		// when the outline status is 1.
		headerView = LayoutInflater.from(currentActivity).inflate(R.layout.details_pagelevel_layout, null);
		listView.addHeaderView(headerView);
		//获取已经下载好的文件
		handler10.post(loadFileListRunnable);
		loadingView.setVisibility(View.VISIBLE);
		// With no connection (type -1) no load is started. The loading animation stays up, and
		// after 3 s showRetryRunnable swaps in a retry area that calls loadOutline again.
		if(NetworkState.getConnectedType(currentActivity) != -1){
			loadOutline(page, outlineId);
		}else{
			loadingView.setVisibility(View.VISIBLE);
			handler10.postDelayed(showRetryRunnable, 3000);
			ImageView liveStart = (ImageView) loadingView.findViewById(R.id.loading_wheel);
			liveStart.setBackgroundResource(R.drawable.loading_animation);
		}
		
		initRefresh();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Returning from the practice screen drops stale queues and rescans the disk. If a row was
		// opened, OutlineSingle then refetches that practice to update its Doing status and done
		// mark.
		clearPending();
		handler10.post(loadFileListRunnable);
		if(!StringUtils.isEmpty(practiceId)){
			loadPractice(practiceId);
		}
	}
	/**
	 * Maps three fixed outline ids to title strings. Any other id, or an empty or null one, gives
	 * a null title.
	 */
	private String getTitleById(String id){
		String title = null;
		if(!StringUtils.isEmpty(id) && id.equals("8a7cf5244e28f391014e296780f50003")){
			title = getString(R.string.outline_title_from);
		}else if(!StringUtils.isEmpty(id) && id.equals("8a7cf5244e28f391014e2967a29c0004")){
			title = getString(R.string.outline_title_get);
		}else if(!StringUtils.isEmpty(id) && id.equals("8a7cf5244e28f391014e2967c28c0005")){
			title = getString(R.string.outline_title_future);
		}
		return title;
	}
	private void initRefresh(){
		refreshLayout.attachFooter(this, listView, R.layout.vw_common_list_loading_view);
		refreshLayout.setColorSchemeResources(R.color.theme_color);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A running page load is cancelled first so that loadOutline, which drops calls
				// while a task runs, will start the page-1 load.
				AsyncTaskUtils.cancelTask(outlineTask);
				outlineTask = null;
				handler10.post(loadFileListRunnable);
				// Rows are cleared here only when no download task exists. Otherwise OutlineTask
				// replaces them when page 1 arrives, keeping their download states.
				if(downloadManager.getTaskCount() == 0){
					if(practiceList != null && practiceList.size() > 0){
						practiceList.clear();
					}
				}
				isRefresh = true;
				page = 1;
				loadOutline(page, outlineId);
			}
		});

		refreshLayout.setOnLoadListener(new OnLoadListener() {
			@Override
			public void onLoad() {
				// Load-more is ignored while a page load runs, so page is not advanced twice for
				// one request.
				if (AsyncTaskUtils.isTaskRunning(outlineTask)) {
					refreshLayout.setLoading(false);
					return;
				}
				isRefresh = false;
				page++;
				// page is incremented before the bound check; only a failed load takes it back. For
				// example, with totalPage 3 and page 3, one load-more makes page 4 and just stops
				// the spinner. The next makes page 5. A pull-to-refresh resets it to 1.
				if(page > totalPage){
					refreshLayout.setLoading(false);
				}else{
					loadOutline(page, outlineId);
				}
			}
		});
	}
	/**
	 * 清除待下载的队列
	 */
	final void clearPending(){
		// Empties both pending queues. Called before each new round of queuing, on resume and on
		// destroy, so no stale task is started later.
		if(pendingIndexes != null && pendingIndexes.size() > 0){
			pendingIndexes.clear();
		}
		if(pendingDownloads != null && pendingDownloads.size() > 0){
			pendingDownloads.clear();
		}
	}
	/**
	 * Shows the drawer variant of the level info, used when the outline status is not 1. The three
	 * levels format different numbers into the same two string templates.
	 */
	protected void showLevelInfo(){
		progressContainer.setVisibility(View.VISIBLE);
		//显示层级信息
		String levelVersion = null;
		String sectionCount = null;
		switch (LEVES) {
		case 1:
			levelVersion = String.format(getString(R.string.tv_page_level_detail_lyric), 5.5);
			sectionCount = String.format(getString(R.string.tv_page_level_detail_lyric_section), 30, 60);
			break;
		case 2:
			levelVersion = String.format(getString(R.string.tv_page_level_detail_lyric), 6);
			sectionCount = String.format(getString(R.string.tv_page_level_detail_lyric_section), 41, 91);
			break;
		case 3:
			levelVersion = String.format(getString(R.string.tv_page_level_detail_lyric), 6.5);
			sectionCount = String.format(getString(R.string.tv_page_level_detail_lyric_section), 30, 60);
			break;
		default:
			break;
		}
		levelText.setText(levelVersion);
		detailText.setText(getString(R.string.tv_page_level_detail_info));
		countText.setText(sectionCount);
		tipText.setText(getString(R.string.tv_page_level_detail_tip));
		//设置下拉菜单打开关闭的状态
		slidingDrawer.setOnDrawerCloseListener(new OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
				Bitmap iconDown = BitmapFactory.decodeResource(getResources(), R.drawable.down_arrow);
				drawerIcon.setImageBitmap(iconDown);
				drawerText.setText(getString(R.string.tv_page_level_detail_open));
			}
		});
		slidingDrawer.setOnDrawerOpenListener(new OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				Bitmap iconUp = BitmapFactory.decodeResource(getResources(), R.drawable.up_arrow);
				drawerIcon.setImageBitmap(iconUp);
				drawerText.setText(getString(R.string.tv_page_level_detail_open_up));
			}
		});
	}
	/**
	 * Used when the outline status is 1: it hides the drawer area and fills the list header
	 * instead. sectionTotal is the same count formatted into the detail text, and
	 * buildSpannableText uses it to size the highlight.
	 */
	protected void showStatusInfo(){
		//显示信息
		contentView.setVisibility(View.GONE);
		progressContainer.setVisibility(View.GONE);
		detailLayout = (RelativeLayout) headerView.findViewById(R.id.details_pagelevel_container);
		detailLayout.setVisibility(View.VISIBLE);
		TextView levelText = (TextView) headerView.findViewById(R.id.details_pagelevel_detail_tv);
		TextView levelDetailText = (TextView) headerView.findViewById(R.id.details_pagelevel_detail_tv_info);
		TextView levelTipText = (TextView) headerView.findViewById(R.id.details_pagelevel_detail_tip);
		String levelText1 = null;
		String levelDetailText1 = null;
		String levelTipText1 = null;
		int sectionTotal = 0;
		switch (LEVES) {
		case 1:
			sectionTotal = 60;
			levelText1 = String.format(getString(R.string.details_level_page_level_text), getString(R.string.practise_home_level_1));
			levelDetailText1 = String.format(getString(R.string.details_level_page_level_detail_text), 60);
			levelTipText1 = getString(R.string.details_level_page_level_one_tip);
			break;
		case 2:
			sectionTotal = 91;
			levelText1 = String.format(getString(R.string.details_level_page_level_text), getString(R.string.practise_home_level_2));
			levelDetailText1 = String.format(getString(R.string.details_level_page_level_detail_text), 91);
			levelTipText1 = getString(R.string.details_level_page_level_two_tip);
			break;
		case 3:
			sectionTotal = 60;
			levelText1 = String.format(getString(R.string.details_level_page_level_text), getString(R.string.practise_home_level_3));
			levelDetailText1 = String.format(getString(R.string.details_level_page_level_detail_text), 60);
			levelTipText1 = getString(R.string.details_level_page_level_three_tip);
			break;
		default:
			break;
		}
		levelText.setText(levelText1);
		levelDetailText.setText(buildSpannableText(levelDetailText1, 16, 4, sectionTotal));
		levelTipText.setText(levelTipText1);
	}
	/**
	 * 设置数字部分的颜色和字号
	 */
	private SpannableStringBuilder buildSpannableText(String text, int size, int start, int number){
		// The span starts at the given index and is two characters long for numbers 1 to 9,
		// otherwise three. For example, with start 4 and number 60, end becomes 7, so characters 4
		// to 6 are colored yellow and set to 16 dp.
		int end = start + 2;
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		if(number <= 0 || number > 9){
			if(number >= 10 && number <= 99){
				end++;
			}else{
				end++;
			}
		}
		builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow_main)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new AbsoluteSizeSpan(size, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}
	/**
	 * Replaces the adapter on every call, so it runs after a refresh has refilled practiceList,
	 * not after an appended page.
	 */
	protected void updateAdapter(){
		//根据status的值来觉定显示什么
		if(status == 1){
			showStatusInfo();
		}else{
			showLevelInfo();
		}
		adapter = new OLAdapter(this, currentActivity, practiceList);
		listView.setAdapter(adapter);
	}
	/**
	 * Only DONE and DOING get a colored label, and any other non-empty status, such as TO DO,
	 * blanks the text. A null or empty status leaves the view's current text and color as they
	 * are.
	 */
	private void setStatusText(TextView tv, String result){
		if(!StringUtils.isEmpty(result)){
			if(result.equals(STATUS_DONE)){
				tv.setTextColor(getResources().getColor(R.color.green_main));
				tv.setText("Done");
			}else if(result.equals(STATUS_DOING)){
				tv.setTextColor(getResources().getColor(R.color.yellow_main));
				tv.setText("Doing");
			}else{
				tv.setText("");
			}
		}
	}

	private Runnable reloadRunnable = new Runnable() {
		@Override
		public void run() {
			loadOutline(page, outlineId);
		}
	};
	/**
	 * Runs 3 s after a load that left the loading view visible. It hides the wheel and makes the
	 * whole retry area clickable to reload the current page.
	 */
	Runnable showRetryRunnable = new Runnable() {
		@Override
		public void run() {
			RelativeLayout retryLayout = (RelativeLayout) loadingView.findViewById(R.id.loading_parent_layout);
			ProgressWheel wheel = (ProgressWheel) loadingView.findViewById(R.id.liveLoadingProgressBar);
			wheel.setVisibility(View.GONE);
			retryLayout.setVisibility(View.VISIBLE);
			retryLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					loadOutline(page, outlineId);
				}
			});
		}
	};
	//获取已经下载的歌词文件列表
	Runnable loadFileListRunnable = new Runnable() {
		
		// Runs on the main handler. If the folder lookup throws NullPointerException, the list
		// stays as it was just cleared, so no row is marked done.
		@Override
		public void run() {
			if(downloadedFiles != null && downloadedFiles.size() > 0){
				downloadedFiles.clear();
			}
			try {
				downloadedFiles = FileUtils.getFileNameList(FileUtils.getDowanloadFolder(), "zip");
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	};
	Runnable refreshDownloadRunnable = new Runnable() {
		
		@Override
		public void run() {
			//将所有未下载好的文件添加到pendingdownload队列中
			clearPending();
			// Queues every row that has no zip on disk and has a mixed path, and marks it
			// downloading (1) before the manager is asked. Rows without a path are skipped and
			// keep their state.
			for(int i = 0; i < practiceList.size(); i++){
				String recordId = practiceList.get(i).getId();
				int sequenceId = practiceList.get(i).getSequenceId();
				String lyricName = practiceList.get(i).getName();
				String name = lyricName + ".zip";
				if(downloadedFiles != null && downloadedFiles.contains(name)){
					//歌词即下载好
				}else{
					String lyricUrl = practiceList.get(i).getMixedPath();
					int fileSize = practiceList.get(i).getFileSize();
					if(!StringUtils.isEmpty(lyricUrl)){
						String url = "http://www.practice-server.example" + lyricUrl;
						// The file name's extension is swapped for .zip. For example, a path
						// ending in song.mp3 becomes a URL ending in song.zip.
						String fileUrl = url.substring(0, url.lastIndexOf(".")) + ".zip";
						downloadTask = new DownloadTask();
						downloadTask.setTaskId(sequenceId);
						downloadTask.setUrl(fileUrl);
						downloadTask.setState2(3);
						downloadTask.setName(lyricName);
						// The file size goes into the retry-count field, and the non-Wi-Fi dialog
						// sums that field to show the total download size.
						downloadTask.setRetryCount(fileSize);
						downloadTask.setRecordId(recordId);
						downloadTask.setPriority(i);
						pendingDownloads.add(downloadTask);
						practiceList.get(i).setDownsate(1);
					}
				}
			}
			// With nothing queued, neither the redraw nor the network prompt happens. On Wi-Fi the
			// queue starts at once, and otherwise the user must confirm in showNetworkDialog.
			if(pendingDownloads != null && pendingDownloads.size() > 0){
				adapter.notifyDataSetChanged();
				//判断网络状态
				if(NetworkState.isConnected(currentActivity) == NetState.NET_WIFI){
					//wifi 模式，可以下载
					startPendingDownloads();
				}else{
					//网络提示
					int downloadSize = 0;
					// Sums the sizes of all queued tasks. For example, two files of 1,048,576
					// bytes each give 2,097,152 bytes, which FormetFileSize turns into the text
					// shown in the dialog.
					for(int i = 0; i < pendingDownloads.size(); i++){
						downloadSize += pendingDownloads.get(i).getRetryCount();
					}
					String downSize = FileUtils.FormetFileSize(downloadSize);
					String dialogMessage = String.format(getString(R.string.network_download_message), downSize);
					showNetworkDialog(dialogMessage);
					
				}
			}
		}
	};
	/**
	 * The file scan is queued before the delayed refreshDownloadRunnable, so the queuing pass
	 * compares against a fresh list of downloaded files.
	 */
	View.OnClickListener refreshClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			handler10.post(loadFileListRunnable);
			handler10.postDelayed(refreshDownloadRunnable, 1000);
		}
	};
	/**
	 * 更新单个view
	 */
	final void updateItemView(final RelativeLayout downStart, RelativeLayout downProgress, ImageView deleteImage, 
			ImageView recloverImage, DonutProgress donutProgress,  ImageView finishImage, final int position){
		//检测自身的下载状态
		updateDownloadState(position);
		// updateDownloadState has just written downloadState and downloadProgress for this
		// position, and the cases below read those fields. Calling updateDownloadState first is
		// therefore required.
		switch (downloadState) {
		case 0:
			//正常状态
			downStart.setVisibility(View.VISIBLE);
			downProgress.setVisibility(View.GONE);
			donutProgress.setVisibility(View.GONE);
			finishImage.setVisibility(View.GONE);
			deleteImage.setVisibility(View.VISIBLE);
			Bitmap deleteIcon1 = BitmapFactory.decodeResource(getResources(), R.drawable.pepper_delete_icon);
			deleteImage.setImageBitmap(deleteIcon1);
			break;
		case 1:
			//正在下载
			downStart.setVisibility(View.VISIBLE);
			downProgress.setVisibility(View.VISIBLE);
			deleteImage.setVisibility(View.GONE);
			finishImage.setVisibility(View.GONE);
			Bitmap puaseIcon1 = BitmapFactory.decodeResource(getResources(), R.drawable.pause_icon);
			recloverImage.setImageBitmap(puaseIcon1);
			donutProgress.setVisibility(View.VISIBLE);
			donutProgress.setProgress(downloadProgress);
			break;
		case 3:
			//下载成功
			downStart.setVisibility(View.GONE);
			downProgress.setVisibility(View.GONE);
			donutProgress.setVisibility(View.GONE);
			deleteImage.setVisibility(View.GONE);
			finishImage.setVisibility(View.VISIBLE);
			Bitmap doneIcon = BitmapFactory.decodeResource(getResources(), R.drawable.tv_done);
			finishImage.setImageBitmap(doneIcon);
			break;
		case 2:
			//暂停状态
			downStart.setVisibility(View.VISIBLE);
			downProgress.setVisibility(View.VISIBLE);
			deleteImage.setVisibility(View.GONE);
			finishImage.setVisibility(View.GONE);
			Bitmap resumeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.pepper_delete_icon);
			recloverImage.setImageBitmap(resumeIcon);
			donutProgress.setVisibility(View.VISIBLE);
			donutProgress.setProgress(downloadProgress);
			break;
		case 4:
			//下载失败
			downStart.setVisibility(View.VISIBLE);
			downProgress.setVisibility(View.GONE);
			donutProgress.setVisibility(View.GONE);
			finishImage.setVisibility(View.GONE);
			deleteImage.setVisibility(View.VISIBLE);
			Bitmap faildIcon = BitmapFactory.decodeResource(getResources(), R.drawable.tv_down_faild_icon);
			deleteImage.setImageBitmap(faildIcon);
			break;
		default:
			downStart.setVisibility(View.VISIBLE);
			downProgress.setVisibility(View.GONE);
			donutProgress.setVisibility(View.GONE);
			finishImage.setVisibility(View.GONE);
			deleteImage.setVisibility(View.VISIBLE);
			Bitmap deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.pepper_delete_icon);
			deleteImage.setImageBitmap(deleteIcon);
			break;
		}
		// The delete or failure icon acts on every tap. It also records the click time, so the
		// start area ignores taps within the next 1.5 s.
		deleteImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handleItemClick(position);
				adapter.updateView(position);
				lastClickTime = System.currentTimeMillis();
			}
		});
		downStart.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taps on the start area within 1500 ms of the last handled tap are ignored, which
				// keeps a double tap from starting and then pausing the same download.
				if((System.currentTimeMillis() - lastClickTime) > 1500){
					handleItemClick(position);
					adapter.updateView(position);
					lastClickTime = System.currentTimeMillis();
				}
			}
		});
	}
	/**
	 * 更新开始暂停下载的效果
	 */
	private void handleItemClick(int position){
		// Idle, done or failed rows (downsate not 1 or 2) get a new download. A downloading row is
		// paused, and a paused row is resumed, through the manager task found by sequence id.
		int downsate = practiceList.get(position).getDownsate();
		String practiceId = practiceList.get(position).getId();
		int sequenceId = practiceList.get(position).getSequenceId();
		String practiceName = practiceList.get(position).getName();
		String practiceUrl = practiceList.get(position).getMixedPath();
		int practiceSize = practiceList.get(position).getFileSize();
		//清空所有的已经存在的下载队列
		clearPending();
		// ID and lyricVersion are set before startDownload, which reads both to decide whether the
		// stored version matches the server's.
		if(downsate != 1 && downsate != 2){
			ID = practiceList.get(position).getId();
			lyricVersion = practiceList.get(position).getLyricVersion();
			//开始下载
			if(!StringUtils.isEmpty(practiceUrl)){
				String url = "http://www.practice-server.example" + practiceUrl;
				String fileUrl = url.substring(0, url.lastIndexOf(".")) + ".zip";
				downloadTask = new DownloadTask();
				downloadTask.setTaskId(sequenceId);
				downloadTask.setUrl(fileUrl);
				downloadTask.setState2(3);
				downloadTask.setName(practiceName);
				downloadTask.setRecordId(practiceId);
				downloadTask.setRetryCount(practiceSize);
				downloadTask.setPriority(position);
				pendingDownloads.add(downloadTask);
			}
			if(pendingDownloads != null && pendingDownloads.size() > 0){
				String name = practiceName + ".zip";
				startDownload(name, position);
			}
		}else{
			try {
				downloadTask = new DownloadTask();
				downloadTask.setTaskId(sequenceId);
				downloadTask.setState2(3);
				ManagedDownloadTask task2 = (ManagedDownloadTask) downloadManager.getTask(downloadTask.getTaskId(), downloadTask.getType());
				if(task2 == null){
					// No manager task exists for this row, so it is started like an idle row.
					practiceList.get(position).setDownsate(0);
					// After downsate is set to 0, the recursive call takes the first branch, so it
					// does not recurse again.
					handleItemClick(position);
					return;
				}
				// downsate 1 pauses and 2 resumes the manager task found by sequence id. Other
				// states are handled by the branch above.
				if(downsate == 1){
					if(!StringUtils.isEmpty(String.valueOf(task2.getId()))){
						downloadManager.pause(task2.getId());
					}
				}else if(downsate == 2){
					if(!StringUtils.isEmpty(String.valueOf(task2.getId()))){
						downloadManager.resume(task2.getId());
					}
				}else{
					String name = practiceName + ".zip";
					startDownload(name, position);
				}
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			} catch (Exception e){
				
			}
			
		}
	}

	/**
	 * 绑定单个view的点击事件
	 */
	private void bindItemClick(View contentView, final int position){
		//item的点击事件
		contentView.setOnClickListener(new OnClickListener() {
			
			// Saves the row's id and position before opening the practice screen. onResume and
			// OutlineSingle use them to refresh this row when the user comes back.
			@Override
			public void onClick(View v) {
				try {
					if(practiceList != null && practiceList.size() > 0){
						practiceId = practiceList.get(position).getId();
						clickedPosition = position;
						//打开练习的界面
						Intent practiseIntent = new Intent(currentActivity, PractiseBeginActivity.class);
						practiseIntent.putExtra("h_practiceid", practiceId);
						startActivity(practiseIntent);
					}
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
				
				
			}
		});
	}
	private int downloadState = 0;
	private int downloadProgress = 0;
	long lastClickTime = 0L;
	/**
	 * Prefers the manager's live state. Task state 2 means paused and 1 means downloading, each
	 * with the task's progress. Any other state falls back to the row's own downsate and stored
	 * percentage. Exceptions leave the previous values in the fields.
	 */
	private void updateDownloadState(int position){
		try {
			downloadTask = new DownloadTask();
			//更新正在下载的歌词任务
			int sequenceId = practiceList.get(position).getSequenceId();
			downloadTask.setTaskId(sequenceId);
			downloadTask.setState2(3);
			int taskState = downloadManager.getTaskState(downloadTask.getTaskId(), downloadTask.getType());
			ManagedDownloadTask task = (ManagedDownloadTask) downloadManager.getTask(downloadTask.getTaskId(), downloadTask.getType());
			int progress = 0;
			if(task != null){
				progress = task.getProgress();
			}
			if(taskState == 2){
				//暂停状态
				downloadState = 2;
				downloadProgress = progress;
			}else if(taskState == 1){
				//正在下载
				downloadState = 1;
				downloadProgress = progress;
			}else{
				//默认下载状态
				downloadState = practiceList.get(position).getDownsate();
				downloadProgress = practiceList.get(position).getPressvole();
			}
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Compares the stored lyric version under ID with the row's lyricVersion. Equal versions with
	 * the zip already present do nothing. A missing file, a different version or no stored version
	 * leads to a download. Only the no-version case saves the new version first.
	 */
	private void startDownload(String name, int position){
		//检测底层库的文件是否是最新版本
		try {
			String oldVersion = net.brivolio.base.util.DownloadManager.getInstance(currentActivity).getString(ID);
			String lyricFile = FileUtils.getDowanloadFolder() + name;
			int oldversion = -1;
			if(!StringUtils.isEmpty(oldVersion)){
				oldversion = StringUtils.toInt(oldVersion);
			}
			// A stored version that is empty or missing leaves oldversion at -1, which takes the
			// first-download branch further down.
			if(oldversion > -1){
				if(lyricVersion == oldversion){
					//缓存的版本号和服务器保持一致
					//判断是否在原文件夹底下，如果不在继续下载
					if(!FileUtils.existFile(lyricFile)){
						//开始下载歌词文件
						if(NetworkState.isConnected(currentActivity) == NetState.NET_WIFI){
							//wifi 模式，可以下载
							if(practiceList != null && practiceList.size() > 0)
							practiceList.get(position).setDownsate(1);
							startPendingDownloads();
						}else{
							//网络提示
							int downloadSize = 0;
							for(int i = 0; i < pendingDownloads.size(); i++){
								downloadSize += pendingDownloads.get(i).getRetryCount();
							}
							String downSize = FileUtils.FormetFileSize(downloadSize);
							String dialogMessage = String.format(getString(R.string.network_download_message), downSize);
							showNetworkDialog(dialogMessage);
						}
					}
				}else{
					//版本号不一致，需要更新
					if(NetworkState.isConnected(currentActivity) == NetState.NET_WIFI){
						//wifi 模式，可以下载
						if(practiceList != null && practiceList.size() > 0)
						practiceList.get(position).setDownsate(1);
						startPendingDownloads();
					}else{
						//网络提示
						int downloadSize = 0;
						for(int i = 0; i < pendingDownloads.size(); i++){
							downloadSize += pendingDownloads.get(i).getRetryCount();
						}
						String downSize = FileUtils.FormetFileSize(downloadSize);
						String dialogMessage = String.format(getString(R.string.network_download_message), downSize);
						showNetworkDialog(dialogMessage);
					}
				}
			}else{
				//从来没有下載过，保存版本号
				net.brivolio.base.util.DownloadManager.getInstance(currentActivity).putString(ID, String.valueOf(lyricVersion));
				//准备开始下载
				if(NetworkState.isConnected(currentActivity) == NetState.NET_WIFI){
					//wifi 模式，可以下载
					if(practiceList != null && practiceList.size() > 0)
					practiceList.get(position).setDownsate(1);
					startPendingDownloads();
				}else{
					//网络提示
					int downloadSize = 0;
					for(int i = 0; i < pendingDownloads.size(); i++){
						downloadSize += pendingDownloads.get(i).getRetryCount();
					}
					String downSize = FileUtils.FormetFileSize(downloadSize);
					String dialogMessage = String.format(getString(R.string.network_download_message), downSize);
					showNetworkDialog(dialogMessage);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 下载监听
	 */
	private DownloadListener downloadListener = new DownloadListener() {
		
		// Every callback finds the row through the task's stored position. Any exception, such as
		// a removed task or an out-of-range position, is caught, so a missed update leaves the
		// row's state unchanged.
		@Override
		public void onWait(final long id) {

		}

		@Override
		public void onStart(final long id, final long total, final long current) {

		}

		@Override
		public void onRemove(final long id) {

		}

		@Override
		public void onProgress(final long id, final long total,
				final long current) {
			try {
				int position = ((ManagedDownloadTask)downloadManager.getTaskById(id)).getTask().getPosition();
				// The percentage is computed in double and truncated. For example, 512 of 2048
				// bytes gives 25. A total of 0 with current 0 gives NaN, which the int cast turns
				// into 0.
				practiceList.get(position).setPressvole((int) (((double)current / (double)total) * 100));
				adapter.updateView(position);
			} catch (Exception e) {

			}
		}

		@Override
		public void onPrepare(final long id) {

		}

		@Override
		public void onError(final long id, final int errorCode) {
			try {
				int position = ((ManagedDownloadTask)downloadManager.getTaskById(id)).getTask().getPosition();
				//下载失败,不认为是下载完毕
				practiceList.get(position).setDownsate(4);
				adapter.updateView(position);
				downloadManager.removeTask(id);
			} catch (Exception e) {

			}
			
		}

		@Override
		public void onComplete(final long id) {
			try {
				//下载完成
				if(practiceList != null && practiceList.size() > 0){
					// The position is read before removeTask, because the lookup by id needs the
					// task to still be in the manager.
					int position = ((ManagedDownloadTask)downloadManager.getTaskById(id)).getTask().getPosition();
					//下载完成的状态
					practiceList.get(position).setDownsate(3);
					adapter.updateView(position);
					//删除downmanager的task
					downloadManager.removeTask(id);
				}
			} catch (Exception e) {

			}
		}

		@Override
		public void onCancel(final long id) {
			try {
				// A cancel marks the row paused (2), so its next tap goes to the resume branch of
				// handleItemClick.
				int position = ((ManagedDownloadTask)downloadManager.getTaskById(id)).getTask().getPosition();
				practiceList.get(position).setDownsate(2);
				adapter.updateView(position);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onAdd(long id) {
			
		}
	};
	final void startPendingDownloads(){
		//先判断当前本地状态,判断磁盘空间 5M的机制，如果大约5M的话，就存储
		//判断sd卡的剩余空间
		boolean spaceEnough = StorageChecker.checkSpace(5 * 1024 * 1024L);
		if(!spaceEnough){
			tip(this.getString(R.string.space_not_enough));
			clearPending();
		}else{
			for(int i = 0; i < pendingDownloads.size(); i++){
				currentDownload = pendingDownloads.get(i);
				// Tasks already completed in the manager are skipped. A task with a record goes
				// through shouldDownload, a task the manager still holds by id and priority has
				// its record removed, and any other task is added as new.
				if(currentDownload != null && !DownloadUtils.isCompleted(currentDownload, downloadManager)){
					if(DownloadUtils.hasRecord(currentDownload, downloadManager)){
						DownloadUtils.shouldDownload(currentDownload,
								downloadManager);
					}else{
						ManagedDownloadTask task2 = (ManagedDownloadTask) downloadManager.getTask(currentDownload.getTaskId(), currentDownload.getPriority());
						if(task2 != null){
							//需要删除record
							DownloadUtils.removeRecord(
									currentDownload,
									downloadManager);
						}else{
							//添加新的下载任务
							DownloadUtils.addDownload(currentDownload, downloadManager);
						}
					}
				}
			}
		}
	}
	/**
	 * 下载活动列表
	 */
	public class OLAdapter extends BaseListAdapter<TvPractiseListModel>{
		/**
		 * Kept so that updateView can reach the activity's current adapter.
		 */
		final OutLineActivity activity;
		public OLAdapter(OutLineActivity activity, Context context,
				List<TvPractiseListModel> items) {
			super(context, items);
			this.activity = activity;
		}

		@Override
		public int getItemResource() {
			return R.layout.common_list_item_outline_practise_layout;
		}

		@Override
		public View getItemView(final int position, View convertView,
				ViewHolder holder) {
			TextView titleText = (TextView) holder.findView(R.id.outline_item_level_tv);
			TextView detailText = (TextView) holder.findView(R.id.outline_item_lyric_name_tv);
			TextView lyricCount = (TextView) holder.findView(R.id.practise_ranking_average_tv);
			TextView lyricTimeStamp = (TextView) holder.findView(R.id.list_time_stamp_tv);
			ImageView deleteImage = (ImageView) holder.findView(R.id.list_item_delete_imageview);
			DonutProgress downProgress = (DonutProgress) holder.findView(R.id.donut_progress);
			RelativeLayout donwStart = (RelativeLayout) holder.findView(R.id.list_item_download_layout);
			RelativeLayout downProgressLayout = (RelativeLayout) holder.findView(R.id.list_item_down_ing_layout);
			ImageView downProgressS = (ImageView) holder.findView(R.id.donut_progress_image);
			ImageView finishImage = (ImageView) holder.findView(R.id.list_item_finished_icon);
			// All texts come from the model at this position, and the download widgets are then
			// set by updateItemView from the manager's state.
			String result = items.get(position).getDoing();
			String lyricName = items.get(position).getName();
			String listenCount = String.format(getString(R.string.tv_ranking_count), items.get(position).getClicks());
			int lyricSize = items.get(position).getFileSize();
			String downSize = FileUtils.FormetFileSize(lyricSize);
			setStatusText(titleText, result);
			detailText.setText(lyricName);
			lyricCount.setText(listenCount);
			lyricTimeStamp.setText(downSize);
			updateItemView(donwStart, downProgressLayout, deleteImage, downProgressS, downProgress, finishImage, position);
			// The click listener is bound again each time the view is reused, so it always opens
			// the practice now shown in that row.
			bindItemClick(convertView, position);
			return convertView;
		}
		/**
		 * 更新列表
		 */
		public void updateView(int position){
			// Refreshes only the row whose index equals position. Out-of-range positions match
			// nothing and do nothing.
			try {
				if(items != null && items.size() > 0){
					for(int i = 0; i < items.size(); i++){
						if(position == i){
							activity.adapter.refres(position, items.get(i));
						}
					}
				}
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
	}
	
	/**
	 * Fetches one practice by id after returning from the practice screen. It updates the row at
	 * clickedPosition with the new Doing status, marks it done if its zip is on disk, and redraws
	 * it.
	 */
	public class OutlineSingle extends AsyncTask<Void, Integer, TvPractiseListModel>{
		
		final OutLineActivity activity;
		String practiceId = null;
		public OutlineSingle(OutLineActivity activity, String practiceId) {
			this.activity = activity;
			this.practiceId = practiceId;
		}
		@Override
		protected TvPractiseListModel doInBackground(Void... params) {
			TvPractiseListModel info = null;
			try {
				info = ServerApi.queryPractice(practiceId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return info;
		}

		@Override
		protected void onPostExecute(TvPractiseListModel result) {
			super.onPostExecute(result);
			// A null result, from a failed query, leaves the row untouched.
			if(result != null){
				try {
					String doing = result.getPractice().getDoing();
					activity.practiceList.get(activity.clickedPosition).setDoing(doing);
					String downloadName = result.getPractice().getName() + ".zip";
					if(activity.downloadedFiles != null && activity.downloadedFiles.contains(downloadName)){
						activity.practiceList.get(activity.clickedPosition).setDownsate(3);
					}
					activity.adapter.updateView(activity.clickedPosition);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
	}
	protected OutlineTask outlineTask;
	boolean isRefresh = true;// 判断是否是刷新或是重新加载
	int page = 1;
	int totalPage = 0;// 总页数
	DownloadTask currentDownload = null;
	/**
	 * Loads one page of 20 practices for the outline. The outer isRefresh decides whether the page
	 * replaces the list and rebuilds the adapter, or is appended to it.
	 */
	public class OutlineTask extends AsyncTask<Void, Integer, TvOutlineModel>{

		final OutLineActivity activity;
		int page = 0;
		String outlineId = null;
		public OutlineTask(OutLineActivity activity, int page, String id) {
			this.activity = activity;
			this.page = page;
			this.outlineId = id;
		}
		@Override
		protected TvOutlineModel doInBackground(Void... params) {
			TvOutlineModel tvOutlineModel = null;
			try {
				tvOutlineModel = ServerApi.queryPracticeList(outlineId, page, 20, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return tvOutlineModel;
		}

		@Override
		protected void onPostExecute(TvOutlineModel result) {
			super.onPostExecute(result);
			if(result != null){
				try {
					List<TvPractiseListModel> modelList = new ArrayList<TvPractiseListModel>();
					List<TvPractiseListModel> modelList1 = result.getPracticeList();
					// Rows whose zip is already on disk are marked done (3) before merging, so
					// they never show a download button.
					for(int i = 0; i < modelList1.size(); i++){
						String downloadName = modelList1.get(i).getName() + ".zip";
						if(activity.downloadedFiles != null && activity.downloadedFiles.contains(downloadName)){
							modelList1.get(i).setDownsate(3);
						}
					}
					modelList.addAll(modelList1);
					//刷新时没有下载任务就重新填充列表
					if(isRefresh){
						// With no manager tasks the old rows are simply dropped. Otherwise each
						// new row takes the downsate and progress of the old row at the same index
						// when the ids match and the new row is not done. For example, an old row
						// 2 at 40% downloading keeps showing 40%.
						if(activity.downloadManager.getTaskCount() == 0){
							if(activity.practiceList != null && activity.practiceList.size() > 0){
								activity.practiceList.clear();
							}
						}else{
							for(int i = 0; i < modelList.size() && i < activity.practiceList.size(); i++){
								TvPractiseListModel old = activity.practiceList.get(i);
								if(modelList.get(i).getDownsate() != 3 && String.valueOf(old.getId()).equals(modelList.get(i).getId())){
									modelList.get(i).setDownsate(old.getDownsate());
									modelList.get(i).setPressvole(old.getPressvole());
								}
							}
							activity.practiceList.clear();
						}
						// status picks header or drawer in updateAdapter, and totalPage bounds
						// load-more. Both are only taken from page-1 responses.
						status = result.getStatus();
						//总页数
						totalPage = result.getPage().getTotalPage();
						practiceList.addAll(modelList);
						updateAdapter();
					}else{
						practiceList.addAll(modelList);
						// The page is added both to practiceList and through append. Whether these
						// are separate lists depends on BaseListAdapter.
						activity.adapter.append(modelList);
					}
					loadingView.setVisibility(View.GONE);
				}catch (Exception e) {
					e.printStackTrace();
					// A failed page is asked for again by the next load-more.
					if(!isRefresh){
						activity.page--;
					}
				}finally{
					refreshLayout.setLoading(false);
					refreshLayout.setRefreshing(false);
					// The loading view is only hidden on success, so a visible loading view here
					// means the first load failed and the retry area should appear.
					if(loadingView.getVisibility() == View.VISIBLE){
						handler10.postDelayed(showRetryRunnable, 3000);
					}
				}
			}else{
				// A null result, from a failed query, undoes the load-more increment so the same
				// page is asked for next time.
				if(!isRefresh){
					activity.page--;
				}
				refreshLayout.setLoading(false);
				refreshLayout.setRefreshing(false);
				if(loadingView.getVisibility() == View.VISIBLE){
					handler10.postDelayed(showRetryRunnable, 3000);
				}
			}
		}
	}
	protected void loadOutline(int page, String outlineId) {
		// While an outline task is running, further calls are dropped. A load-more waits for it
		// and a pull-to-refresh cancels it first.
		if (!AsyncTaskUtils.isTaskRunning(outlineTask)) {
			outlineTask = new OutlineTask(this, page, outlineId);
			AsyncTaskUtils.executeTask(outlineTask);
		}
	}
	protected void loadPractice(String practiceId){
		// Like loadOutline, this drops the call while a single-practice fetch is running.
		if (!AsyncTaskUtils.isTaskRunning(outlineSingleTask)) {
			outlineSingleTask = new OutlineSingle(this, practiceId);
			AsyncTaskUtils.executeTask(outlineSingleTask);
		}
	}
	public void showNetworkDialog(String message) {
		CustomDialog.Builder builder = new CustomDialog.Builder(currentActivity, this);
		builder.setMessage(message);
		builder.setTitle(getString(R.string.network_download_title));
		// The positive button only closes the dialog and leaves the queue in place, and the
		// negative button confirms the download.
		builder.setPositiveButton(getString(R.string.network_download_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(getString(R.string.network_download_sure),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// As on Wi-Fi, the confirmed rows are marked downloading, so a second
						// tap pauses them.
						for (int i = 0; i < pendingDownloads.size(); i++) {
							// Each task's priority is its row position, so this indexes
							// practiceList directly.
							practiceList.get(pendingDownloads.get(i).getPriority()).setDownsate(1);
						}
						startPendingDownloads();
					}
				});
		builder.create().show();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the page load so its onPostExecute does not touch views after destroy. The
		// download listener is removed, but the manager's own tasks are left as they are.
		AsyncTaskUtils.cancelTask(outlineTask);
		clearPending();
		if(downloadedFiles != null && downloadedFiles.size() > 0){
			downloadedFiles.clear();
		}
		downloadManager.removeListener(downloadListener);
		if(handler10 != null){
			handler10.removeCallbacks(showRetryRunnable);
			handler10.removeCallbacks(loadFileListRunnable);
			handler10.removeCallbacks(refreshDownloadRunnable);
			handler10.removeCallbacks(reloadRunnable);
			// All known callbacks are removed before the handler is dropped, so no delayed retry,
			// scan or queuing runs after destroy.
			handler10 = null;
		}
	}

	
}
