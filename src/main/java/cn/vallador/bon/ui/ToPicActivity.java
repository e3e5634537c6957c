/*
 * Shows one talk as a header and a paged list below it. The header holds the title, practice
 * count, part, introduction and sample questions. The list pages load through a TongueTask, with
 * pull-to-refresh and load-more changing pageIndex. Sample and recording audio plays from a cached
 * mp3 named after fileUnid; a missing or stale file is downloaded, at once on Wi-Fi and otherwise
 * after a confirm dialog. Download progress arrives through EventBus in onEventMainThread, which
 * plays the file at 100 percent. The inner listener classes read and write this activity's
 * package-visible fields, and onDestroy undoes the EventBus registration, the receiver, the data
 * task, playback and the queued handler runnables.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.vallador.bon.ApplicationLoader;
import cn.vallador.bon.R;
import cn.vallador.bon.constant.ApiConstants;
import cn.vallador.bon.event.Event;
import cn.vallador.bon.model.TalkAttModel;
import cn.vallador.bon.model.TalkDayModel;
import cn.vallador.bon.model.TalkResultModel;
import cn.vallador.bon.model.TeacherSampleModel;
import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.player.PlayerCallback;
import cn.vallador.bon.player.PlayerEngineImpl;
import cn.vallador.bon.ui.SwipeRefreshLayout.RefreshLayout;
import cn.vallador.bon.ui.base.BaseTitleTwoActivity;
import cn.vallador.bon.utils.FileUtils;
import cn.vallador.bon.utils.NetworkDialog;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.utils.OkHttpUtil;
import cn.vallador.bon.utils.ShareToppicTalkDialog;
import cn.vallador.bon.view.DonutProgress;
import cn.vallador.bon.view.LinearListView;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.brivolio.base.util.DownloadManager;
import net.brivolio.base.util.StorageChecker;
import net.brivolio.base.util.StringUtils;
import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;
import net.brivolio.util.AsyncTaskUtils;

public class ToPicActivity extends BaseTitleTwoActivity implements
		View.OnClickListener {
	/**
	 * Set to this instance at the end of initViews; restoreLayoutByTP does nothing while it is
	 * null.
	 */
	public static ToPicActivity TOPICACTIVITY = null;
	/**
	 * Request code for StartPractActivity; a RESULT_OK reply reloads page one.
	 */
	public static final int REQUSET = 1;
	/**
	 * 播放器模式：0 使用 seekBar 播放控件，1 使用列表项的播放按钮
	 */
	int playerMode = 0;
	private List<TalkAttModel> attModels = new ArrayList<TalkAttModel>();
	private UserInfoModel userInfo = null;
	TalkResultModel talkResult = null;	
	List<TalkAttModel> talkAttList = new ArrayList<TalkAttModel>();
	/**
	 * Played flags read by bindTrackClick and set by TrackListener, indexed by currentPosition.
	 */
	List<TalkAttModel> trackList = new ArrayList<TalkAttModel>();
	@BindId(R.id.toolbar)
	private Toolbar toolbar;
	@BindId(R.id.bottom_layout_num1)
	private ImageView shareButton;
	/**
	 * 进入 当前Activity 的 tongue paty id
	 */
	String talkId = null;
	/**
	 * 进入 当前Activity 的 tongue paty title
	 */
	private String talkTitle = null;
	private String talkName = null;
	private String talkIntro = null;
	public static IWXAPI mWXapi;
	@BindId(R.id.swip_refresh_2)
	RefreshLayout refreshLayout;
	@BindId(R.id.fragmentListview)
	ListView listView;
	private View talkHeaderView;
	private TextView titleText;
	private TextView countText;
	private TextView partText;
	TextView timeText;
	private LinearListView questionList;
	private TextView introText;
	@BindId(R.id.bottom_layout_num2)
	private TextView startButton;
	@BindId(R.id.normal_loading_layout)
	View loadingLayout;
	ToPicActivity$toPicAdapter talkAdapter;
	private ToPicActivity$QuestionAdapter questionAdapter;
	PlayerEngineImpl player = new PlayerEngineImpl();
	int pageIndex = 1;
	/**
	 * Starts at 0, so a load-more before any value is set stops at once, because page 2 is greater
	 * than 0.
	 */
	int totalPages = 0;
	/**
	 * True for page-one reloads from refresh and from onActivityResult; LoadMoreListener sets it
	 * false.
	 */
	boolean isRefreshing = true;
	/**
	 * Created on the thread that builds the activity, so posted runnables run on that thread's
	 * looper; onDestroy empties it and sets it to null.
	 */
	Handler handler = new Handler();
	private Runnable retryRunnable = null;
	Runnable trackEndRunnable = null;
	private Runnable refreshRunnable = new ToPicActivity$RefreshRunnable(this);
	Runnable showRetryRunnable = new ToPicActivity$ShowRetryRunnable(this);
	private int lastSampleCount = 0;
	private List<TeacherSampleModel> sampleList = new ArrayList<TeacherSampleModel>();
	int seekState = 0;
	ToPicActivity$TongueTask tongueTask;
	private ToPicActivity$ThumbClickTask thumbClickTask;
	/**
	 * The cached audio path is the download folder plus this value plus ".mp3". Progress events
	 * are matched against it, and DownloadCallback copies it when it is created.
	 */
	String fileUnid = null;
	/**
	 * 当前播放器加载进度条
	 */
	DonutProgress progressOne = null;
	SeekBar seekBar = null;
	TextView progressText = null;
	View playButton = null;
	int lastPosition = 0;
	private boolean isLoaded = false;
	int secondPlayState = 0;
	View secondPlayButton = null;
	DonutProgress progressTwo = null;
	int currentPosition = 0;
	ShareToppicTalkDialog.Builder shareDialog = null;
	SeekBar.OnSeekBarChangeListener seekListener = new ToPicActivity$SeekListener(this);
	private Runnable pendingRunnable = null;
	private ToPicActivity$HomeKeyReceiver homeKeyReceiver;
	private PlayerCallback trackListener = new ToPicActivity$TrackListener(this);
	/**
	 * Cleared by the back key so that a download finishing afterwards does not start playback.
	 */
	boolean keepPlaying = true;
	private String localPath = null;
	/**
	 * The expected file size as a string, stored in DownloadManager under the file name and
	 * compared on the next playAudio.
	 */
	String downloadedSize = null;
	private String serverFileSize = null;

	@Override
	protected int getLayoutId() {
		return R.layout.ac_topic;
	}

	@Override
	protected void initViews() {
		EventBus.getDefault().register(this);
		// Must run before initToolbar and the later steps, which use the @BindId fields.
		ViewInject.inject(currentActivity, this);
		mWXapi = WXAPIFactory.createWXAPI(currentActivity,
				"YOUR_WX_APP_ID", false);
		initToolbar();
		initHeaderView();
		// Runs after initToolbar, which reads talkId from the intent extras that loadData needs.
		loadData();
		initListeners();
		initRefreshLayout();
		// Set last, so restoreLayoutByTP works only once setup has finished.
		TOPICACTIVITY = this;
	}

	/**
	 * 注册关闭系统对话框广播的接收器
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		homeKeyReceiver = new ToPicActivity$HomeKeyReceiver(this);
		registerReceiver(homeKeyReceiver, new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set on every resume, so TrackListener is attached whenever the activity comes back to
		// the foreground.
		this.player.setCallback(this.trackListener);
	}

	private void initRefreshLayout() {
		this.refreshLayout.attachFooter(this.currentActivity, this.listView,
				R.layout.pull_to_load_footer);
		this.refreshLayout.setColorSchemeResources(R.color.answer_right_green);
		this.refreshLayout.setOnRefreshListener(new ToPicActivity$RefreshListener(this));
		this.refreshLayout.setOnLoadListener(new ToPicActivity$LoadMoreListener(this));
	}

	private void loadData() {
		try {
			this.loadingLayout.setVisibility(View.VISIBLE);
			// A connected type of -1 means no connection; in that case the retry view appears
			// after 500 ms and its icon becomes the Wi-Fi failure image.
			if (NetworkState.getConnectedType(this.currentActivity) != -1) {
				startTongueTask(talkId, 1);
			} else {
				loadingLayout.setVisibility(View.VISIBLE);
				handler.postDelayed(showRetryRunnable, 500L);
				tip(R.string.tip_no_network);
				ImageView img = (ImageView) loadingLayout
						.findViewById(R.id.retry_loading);
				img.setBackgroundResource(R.mipmap.wifi_fail);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	private void initToolbar() {
		if (getIntent() != null) {
			talkId = getIntent().getStringExtra(
					ApiConstants.KEY_TONGUE_PATY_ID);
			talkTitle = getIntent().getStringExtra(
					ApiConstants.KEY_TONGUE_PATY_TITLE);
		}
		toolbar.setTitle(talkTitle);
		toolbar.setNavigationIcon(R.mipmap.cancledown_normal);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new ToPicActivity$BackListener(this));
	}

	/**
	 * 将头部view加入到列表头
	 */
	private void initHeaderView() {
		talkHeaderView = LayoutInflater.from(currentActivity).inflate(
				R.layout.topic_heafview, null);
		titleText = (TextView) talkHeaderView
				.findViewById(R.id.toppic_talk_pract_title);
		countText = (TextView) talkHeaderView
				.findViewById(R.id.toppic_talk_pract_number);
		partText = (TextView) talkHeaderView
				.findViewById(R.id.toppic_talk_pract_part);
		timeText = (TextView) talkHeaderView
				.findViewById(R.id.toppic_talk_pract_time);
		questionList = (LinearListView) talkHeaderView
				.findViewById(R.id.talk_pract_qlist);
		introText = (TextView) talkHeaderView
				.findViewById(R.id.toppic_talk_pract_introduction);
		listView.addHeaderView(talkHeaderView);
	}

	/**
	 * 显示tongue paty数据
	 */
	final void bindTalkData() {
		if (sampleList != null && sampleList.size() > 0) {
			sampleList.clear();
		}
		// talkResult must already hold the loaded result; this method reads it without a null
		// check.
		TalkDayModel talkDay = talkResult.getTalkVo();
		sampleList = talkResult.getSampleList();
		talkName = talkDay.getName();
		// The practised count is the total size of the result's page, not the number of samples.
		int studentCount = talkResult.getPage().getTotalSize();
		String part = talkDay.getPart();
		talkIntro = talkDay.getIntroduction().toString();
		titleText.setText(talkName);
		countText.setText(String.format(getString(R.string.topic_practised_count),
				String.valueOf(studentCount)));
		// "P1" gives "Part1"; any other value, such as "P2", gives "Part2".
		String partSummary = part.equals("P1") ? "Part1"
				: "Part2";
		partText.setText(partSummary);
		// An empty introduction hides the text view.
		if (StringUtils.isEmpty(talkIntro)) {
			introText.setVisibility(View.GONE);
		} else {
			introText.setText(talkIntro);
		}
		// The question adapter is rebuilt on every load, since the old adapter's list was
		// cleared above.
		if (sampleList != null) {
			lastSampleCount = sampleList.size();
			questionAdapter = new ToPicActivity$QuestionAdapter(this,
					currentActivity, sampleList);
			questionList.setAdapter(questionAdapter);
		}
	}

	/**
	 * 设置分享和开始练习按钮的监听
	 */
	private void initListeners() {
		this.shareButton.setOnClickListener(this);
		this.startButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bottom_layout_num1:
			// The share dialog is kept in shareDialog so that onActivityResult can pass it the
			// result.
			showAlertDialog(view, talkResult);
			break;
		case R.id.bottom_layout_num2:
			// Playback is stopped before leaving, so audio does not continue behind the practice
			// screen.
			if (player.isPlaying()) {
				player.stop();
				player.releasePlayer();
			}
			userInfo = ApplicationLoader.getUserInfo();
			if (userInfo != null) {
				Intent intent = new Intent(currentActivity,
						StartPractActivity.class);
				intent.putExtra(ApiConstants.KEY_TONGUE_PATY_QUESTION,
						talkName);
				intent.putExtra(ApiConstants.KEY_TALK_REMARK, talkIntro);
				intent.putExtra(ApiConstants.KEY_TONGUE_PATY_TITLE,
						talkTitle);
				intent.putExtra(ApiConstants.KEY_TONGUE_PATY_ID, talkId);
				startActivityForResult(intent, REQUSET);
			} else {
				Intent intent = new Intent(currentActivity,
						LoginActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The share dialog receives the next result once and is then dropped.
		if (shareDialog != null) {
			shareDialog.getResult(requestCode, resultCode, data);
			shareDialog = null;
		}
		if (requestCode == REQUSET && resultCode == RESULT_OK) {
			isRefreshing = true;
			pageIndex = 1;
			startTongueTask(talkId, 1);
		}
	}

	/**
	 * 设定题目点击事件
	 *
	 * @param talkPractLayout
	 *            范例的父布局
	 * @param currentPosition
	 *            当前点击的position
	 * @param audioUrl
	 *            音频链接
	 * @param fileName
	 *            音频文件存储名称
	 * @param fileSize
	 *            音频文件大小
	 * @param duration
	 *            问题时长
	 * @param progress
	 *            问题栏进度条
	 * @param seekBar
	 *            问题栏seekbar
	 * @param timeText
	 *            问题栏时间文本
	 */
	final void bindSampleClick(View talkPractLayout, final int currentPosition,
			final String audioUrl, final String fileName, final int fileSize,
			final int duration, final DonutProgress progress,
			final SeekBar seekBar, final TextView timeText) {
		talkPractLayout.setOnClickListener(new ToPicActivity$SampleClickListener(this,
				currentPosition, progress, timeText, seekBar, talkPractLayout,
				audioUrl, fileName, fileSize, duration));
	}

	final void updateThumbState(ImageView thumbIcon,
			TextView thumbText, String fileName) {
		try {
			// The status is read from the same DownloadManager store that playAudio uses for
			// sizes, keyed by the given name. "Y" shows the lit thumb in red; any other or empty
			// value shows the gray thumb.
			String thumbsUpStatus = DownloadManager.getInstance(
					this.currentActivity).getStatus(fileName);
			if (!StringUtils.isEmpty(thumbsUpStatus)) {
				if (thumbsUpStatus.equals("Y")) {
					thumbIcon.setBackgroundResource(R.mipmap.thumbup_smallon);
					thumbText.setTextColor(getResources().getColor(
							R.color.answer_wrong_red));
				} else {
					thumbIcon.setBackgroundResource(R.mipmap.thumbup_small);
					thumbText.setTextColor(getResources().getColor(
							R.color.text_gray_normal));
				}
			} else {
				thumbIcon.setBackgroundResource(R.mipmap.thumbup_small);
				thumbText.setTextColor(getResources().getColor(
						R.color.text_gray_normal));
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	final void bindThumbClick(final View clickedView,
			final String audioUrl, final int clickedViewPosition,
			final int audioFileSize) {
		clickedView.setOnClickListener(new ToPicActivity$ThumbClickListener(this, audioUrl,
				clickedViewPosition, audioFileSize));
	}

	final void startThumbTask(String mp3_url, int position, int fileSize) {
		// Only one thumb task runs at a time; a click while one is running is dropped.
		if (!AsyncTaskUtils.isTaskRunning(this.thumbClickTask)) {
			this.thumbClickTask = new ToPicActivity$ThumbClickTask(this, mp3_url, position,
					fileSize);
			AsyncTaskUtils.executeTask(this.thumbClickTask);
		}
	}

	final void bindTrackClick(View audioViewLayout, View playButton,
			final DonutProgress progress, final int currentPosition,
			final String audioUrl, final String fileName,
			final String thumbUpNumber, int duration, final int fileSize,
			final long userId, int playCount) {
		// Flags 0 and 2 show the play icon. Flag 1 shows the pause icon only while the player is
		// playing; otherwise the button keeps the background it already has.
		switch (trackList.get(currentPosition).getIsPalyed()) {
		case 0:
			playButton.setBackgroundResource(R.mipmap.userplay_icon);
			break;
		case 1:
			if (player.isPlaying()) {
				playButton.setBackgroundResource(R.mipmap.userpause_icon);
			}
			break;
		case 2:
			playButton.setBackgroundResource(R.mipmap.userplay_icon);
			break;
		default:
			break;
		}
		// Listeners are set again on every bind, so each one carries this row's position and urls.
		playButton.setOnClickListener(new ToPicActivity$RecordingPlayListener(this,
				currentPosition, playButton, progress, audioUrl, thumbUpNumber,
				duration, fileSize));
		audioViewLayout.setOnClickListener(new ToPicActivity$RecordingDetailListener(this, audioUrl,
				userId, fileName));
	}

	/**
	 * 本地文件存在且完整时直接播放，否则重新下载
	 */
	final void playAudio(String audioUrl, int fileSize, int mp3Length,
			String fileName) {
		// 5242880 bytes is 5 × 1024 × 1024, so at least 5 MB must be free before any play or
		// download.
		if (!StorageChecker.hasEnoughSpace(5242880L)) {
			tip(getString(R.string.space_not_enough));
		} else {
			this.downloadedSize = String.valueOf(fileSize);
			this.serverFileSize = DownloadManager.getInstance(
					this.currentActivity).getStatus(fileName);
			// The path depends only on fileUnid, not on fileName or audioUrl, so fileUnid must
			// name the wanted file before this call.
			String filePath = FileUtils.getDowanloadFolder() + "/"
					+ this.fileUnid + ".mp3";
			if (FileUtils.existFile(filePath)) {
				File localMp3File = new File(filePath);
				// The cast applies to the sum and the result is then multiplied. For example, a
				// fileSize result of 300 gives (300 + 200) × 1000 = 500000, which is compared with
				// mp3Length.
				int calculatedDuration = (int) (FileUtils
						.fileSize(localMp3File) + 200L) * 1000;
				this.retryRunnable = new ToPicActivity$RedownloadRunnable(this, localMp3File,
						mp3Length, audioUrl, fileName);
				// A mismatch means the stored size is not this file's size. For example, a passed
				// 1024 against a stored "2048", or nothing stored at all, deletes the file and
				// downloads it again.
				if (!this.downloadedSize.equals(this.serverFileSize)) {
					this.handler.post(this.retryRunnable);
				} else {
					// A computed length shorter than mp3Length also triggers a fresh download;
					// only a file that passes both checks is played.
					if (calculatedDuration < mp3Length) {
						this.handler.post(this.retryRunnable);
					} else {
						if (this.playerMode == 0) {
							this.progressOne.setVisibility(View.GONE);
						} else {
							this.progressTwo.setVisibility(View.GONE);
						}
						player.play(filePath);
					}
				}
			} else if (NetworkState.getConnectedType(this.currentActivity) == -1) {
				// With no cached file and no connection, only a tip is shown.
				tip(getString(R.string.no_network_connection));
			} else if (NetworkState.isConnected(this.currentActivity) != NetworkState.NetState.NET_WIFI) {
				String formattedSize = FileUtils.FormetFileSize(mp3Length);
				String notificationText = String.format(
						getString(R.string.network_download_message), formattedSize);
				NetworkDialog(audioUrl, notificationText);
			} else {
				// The size is recorded before the download starts, so a later playAudio can match
				// it against the completed file.
				DownloadManager.getInstance(this.currentActivity).setStatus(
						fileName, this.downloadedSize);
				OkHttpUtil.downloadFile(audioUrl, new ToPicActivity$DownloadCallback(this));
			}
		}
	}

	public void NetworkDialog(final String audioUrl, String notificationText) {
		// Any exception while building or showing the dialog is caught and ignored, so neither a
		// dialog nor a download follows.
		try {
			NetworkDialog.Builder builder = new NetworkDialog.Builder(
					this.currentActivity, this);
			builder.setMessage(notificationText);
			builder.setTitle(getString(R.string.tips));
			// The positive button is labelled cancel and skips the download; the negative button,
			// labelled confirm, starts it.
			builder.setPositiveButton(getString(R.string.cancel),
					new ToPicActivity$SkipDownloadListener(this));
			builder.setNegativeButton(getString(R.string.confirm),
					new ToPicActivity$StartDownloadListener(this, audioUrl));
			builder.create().show();
		} catch (Exception localException) {
		}
	}

	public void showAlertDialog(View shareButton, TalkResultModel talkResult) {
		try {
			// Kept so that onActivityResult can pass the share result back to the dialog.
			this.shareDialog = new ShareToppicTalkDialog.Builder(
					this.currentActivity, talkResult, this);
			this.shareDialog.setPubArticleModel(talkResult);
			this.shareDialog.create().show();
		} catch (Exception localException) {
		}
	}

	/**
	 * Only one data task runs at a time. A call made while one is running is dropped; a
	 * pull-to-refresh cancels the running one first.
	 */
	final void startTongueTask(String talkId, int pageIndex) {
		if (!AsyncTaskUtils.isTaskRunning(this.tongueTask)) {
			this.tongueTask = new ToPicActivity$TongueTask(this, talkId, pageIndex);
			AsyncTaskUtils.executeTask(this.tongueTask);
		}
	}

	public void onEventMainThread(Event.EventFileTask task) {
		// Events for any other file are ignored, so only the download that matches fileUnid moves
		// a ring.
		if (task.getUnid().equals(this.fileUnid)) {
			// The long cast keeps 100 times the current size from overflowing int. For example,
			// 512000 of 1024000 gives 50, and truncation means 100 is reached when current equals
			// total.
			int percent = (int) (100 * (long) task.getCurrentSize() / task.getTotalSize());
			if (this.playerMode == 0) {
				this.progressOne.setProgress(percent);
			} else {
				this.progressTwo.setProgress(percent);
			}
			// At 100 percent the ring hides and the finished file plays from the same path that
			// playAudio checks.
			if (percent == 100) {
				if (this.playerMode == 0) {
					this.progressOne.setVisibility(View.GONE);
				} else {
					this.progressTwo.setVisibility(View.GONE);
				}
				this.localPath = (FileUtils.getDowanloadFolder() + "/"
						+ this.fileUnid + ".mp3");
				playDownloadedFile();
			}
		}
	}

	private void playDownloadedFile() {
		// keepPlaying is false after the back key, so a download that completes late stays silent.
		if (this.keepPlaying) {
			player.play(this.localPath);
		}
	}

	public void restoreLayoutByTP() {
		// Stops playback and returns both kinds of play control to idle. The seek-bar control is
		// reset only when all three of its views exist.
		if (TOPICACTIVITY != null) {
			this.player.stop();
			this.player.releasePlayer();
			if (this.secondPlayButton != null) {
				this.secondPlayButton
						.setBackgroundResource(R.mipmap.userplay_icon);
			}
			if (this.playButton != null && this.progressText != null
					&& this.seekBar != null) {
				this.seekState = 0;
				this.seekBar.setProgress(0);
				this.progressText.setText(getString(R.string.play_view_timefront));
				this.playButton.setBackgroundResource(R.mipmap.playing_background);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isEventHandled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (this.player.isPlaying()) {
				this.player.stop();
				this.player.releasePlayer();
			}
			// Cleared before finish, because a download already running can still post its final
			// progress event.
			keepPlaying = false;
			finish();
			isEventHandled = true;
			break;
		default:
			// Keys other than back get the default handling.
			isEventHandled = super.onKeyDown(keyCode, event);
		}
		return isEventHandled;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistered first, so progress events are not delivered to a destroyed activity.
		EventBus.getDefault().unregister(this);
		AsyncTaskUtils.cancelTask(this.tongueTask);
		if (player.isPlaying()) {
			player.stop();
			player.releasePlayer();
		}
		if (this.handler != null) {
			// Removes every runnable this activity may have queued, including a pending retry
			// view, a redownload and a track-end reset.
			this.handler.removeCallbacks(this.refreshRunnable);
			this.handler.removeCallbacks(this.showRetryRunnable);
			this.handler.removeCallbacks(this.retryRunnable);
			this.handler.removeCallbacks(this.trackEndRunnable);
			this.handler = null;
		}
		unregisterReceiver(this.homeKeyReceiver);
	}
}
