/*
 * Shows the user's uploaded recordings as a paged list with pull-to-refresh and load-more; each
 * row can be played, liked or opened in the detail screen. Loading goes through loadPage, which
 * runs at most one MyTongueTask at a time; isFirstPage and page tell that task what to fetch.
 * Playback state lives in playPosition, fileId and the playing* view fields. togglePlay records
 * the row and either plays a stored <talkId>.mp3 or downloads it. Download progress comes back
 * through EventBus to onEventMainThread, and playerCallback and resetPlaying keep the row's icon,
 * progress ring and time text in step. initViews must run first, since it binds views and
 * registers for EventBus; onDestroy unregisters and cancels the tasks.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.constant.ApiConstants;
import cn.vallador.bon.download.DownloadUtils;
import cn.vallador.bon.event.Event;
import cn.vallador.bon.media.Track;
import cn.vallador.bon.model.TalkAttModel;
import cn.vallador.bon.player.PlayerCallback;
import cn.vallador.bon.player.PlayerEngineImpl;
import cn.vallador.bon.ui.SwipeRefreshLayout.OnLoadListener;
import cn.vallador.bon.ui.SwipeRefreshLayout.RefreshLayout;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.utils.FileUtils;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.utils.OkHttpUtil;
import cn.vallador.bon.view.DonutProgress;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;
import net.brivolio.base.util.DownloadManager;
import net.brivolio.base.util.StorageChecker;
import net.brivolio.base.util.StringUtils;
import net.brivolio.util.AsyncTaskUtils;

/**
 * 我的口语：当前用户上传的录音，分页（每页 20 条），可播放、点赞，点一行进入录音详情
 */
public class MyTongueActivity extends BaseTitleActivity {

	@BindId(R.id.toolbar)
	private Toolbar toolbar;
	@BindId(R.id.mytongue_refresh)
	RefreshLayout refreshLayout;
	@BindId(R.id.mytongue_listview)
	ListView listView;
	/**
	 * 加载中/出错/无数据时显示，其中的 loading_view_iv 显示对应图片
	 */
	@BindId(R.id.mytongue_loading)
	View loadingView;

	/**
	 * Stays null when loadData found no cached list, which is how loadData decides whether to show
	 * the error view when offline.
	 */
	MyTongueActivity$toPiclistAdapter adapter;
	/**
	 * 已加载的全部录音，行号即下标
	 */
	List<TalkAttModel> talkList = new ArrayList<TalkAttModel>();
	String userName = null;
	int page = 1;
	/**
	 * onLoad compares the next page with totalPage, so while totalPage is 0 load-more never sends
	 * a request (page 1 becomes 2, which is above 0).
	 */
	int totalPage = 0;
	/**
	 * true：下一次结果替换列表（首次加载、下拉刷新）；false：追加（加载更多）
	 */
	boolean isFirstPage = true;
	boolean isPraised = false;
	/**
	 * 适配器最近绑定的一行的播放图标
	 */
	ImageView audioIcon;
	/**
	 * Main-thread handler for the retry delay and for download failures; onDestroy sets it to
	 * null, which the null check in downloadCallback tests.
	 */
	Handler handler = new Handler();
	private MyTongueActivity$MyTongueTask tongueTask;
	private MyTongueActivity$ThumbClickTask thumbClickTask;

	/**
	 * One player shared by all rows, which is why starting a row first stops whatever was playing.
	 */
	PlayerEngineImpl player = new PlayerEngineImpl();
	/**
	 * 正在播放（或下载）的行，-1 为没有
	 */
	private int playPosition = -1;
	private ImageView playingIcon;
	private DonutProgress playingProgress;
	private TextView playingTimeText;
	private String playingTime;
	/**
	 * 正在下载的录音 id：本地文件为 <fileId>.mp3，下载进度事件也以它为 unid
	 */
	private String fileId = null;
	/**
	 * 离开页面后置为 false，之后才下载完的录音不再播放
	 */
	private boolean keepPlaying = true;

	/**
	 * 加载视图仍显示（出错或无数据）时，3 秒后它变为点击重试
	 */
	Runnable retryTask = new Runnable() {
		@Override
		public void run() {
			// The listener is only attached once this runnable runs, so taps on the error view
			// before then do nothing.
			loadingView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Resets to page 1 in replace mode, the same state a pull-to-refresh sets.
					isFirstPage = true;
					page = 1;
					loadPage(1);
				}
			});
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.ac_mytongue;
	}

	@Override
	protected void initViews() {
		// Registering here lets onEventMainThread receive download progress; inject must come
		// before initToolbar and initRefresh because they use the bound fields.
		EventBus.getDefault().register(this);
		ViewInject.inject(currentActivity, this);
		initToolbar();
		initRefresh();
		player.setCallback(playerCallback);
		loadData();
	}

	private void initToolbar() {
		toolbar.setTitle(getString(R.string.my_tongue_title));
		toolbar.setNavigationIcon(R.drawable.icon_back);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				leave();
			}
		});
	}

	private void initRefresh() {
		refreshLayout.setup(context, listView, R.layout.view_loadmore);
		refreshLayout.setColorSchemeResources(R.color.base_color);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A running load is cancelled first; otherwise loadPage would see it running and
				// drop this refresh.
				AsyncTaskUtils.cancelTask(tongueTask);
				tongueTask = null;
				isFirstPage = true;
				page = 1;
				loadPage(page);
			}
		});
		refreshLayout.setOnLoadListener(new OnLoadListener() {
			@Override
			public void onLoad() {
				// A load already in progress takes priority, and the load-more spinner is simply
				// stopped.
				if (AsyncTaskUtils.isTaskRunning(tongueTask)) {
					refreshLayout.setLoadingMore(false);
					return;
				}
				isFirstPage = false;
				page++;
				// Example: with totalPage 3 and page 3, page becomes 4, nothing is requested and
				// the spinner stops.
				if (page > totalPage) {
					refreshLayout.setLoadingMore(false);
				} else {
					loadPage(page);
				}
			}
		});
	}

	/**
	 * 先显示缓存（MyTongueTask 写入的 "t_mytongue"），再取第一页
	 */
	private void loadData() {
		// The cached snapshot is shown at once so the list is not empty while the network call
		// runs; the cast expects a TalkAttModel under this key.
		TalkAttModel cached = (TalkAttModel) DownloadManager.getCache(context).getAsObject("t_mytongue");
		if (cached != null && cached.getTalkAttList() != null) {
			adapter = new MyTongueActivity$toPiclistAdapter(this, context, cached.getTalkAttList());
			listView.setAdapter(adapter);
			// talkList is filled with the same cached rows, so row positions match the indexes
			// used by resetPlaying and onTrackStart.
			talkList.addAll(cached.getTalkAttList());
			loadingView.setVisibility(View.GONE);
		}
		// A connection type of -1 is treated as offline.
		if (NetworkState.getConnectedType(context) != -1) {
			loadPage(1);
		} else {
			tip(R.string.no_network);
			// The error view appears only when nothing was drawn from cache; otherwise the cached
			// rows stay visible.
			if (adapter == null) {
				loadingView.setVisibility(View.VISIBLE);
				((ImageView) loadingView.findViewById(R.id.loading_view_iv))
						.setBackgroundResource(R.drawable.loading_error);
				// After 500 ms, retryTask turns the error view into a retry target.
				handler.postDelayed(retryTask, 500);
			}
		}
	}

	/**
	 * 同时只运行一个加载任务，运行中再请求的页被丢弃
	 */
	private void loadPage(int page) {
		// The parameter shadows the page field; a request made while a task runs is dropped, not
		// queued.
		if (!AsyncTaskUtils.isTaskRunning(tongueTask)) {
			tongueTask = new MyTongueActivity$MyTongueTask(this, page);
			AsyncTaskUtils.executeTask(tongueTask);
		}
	}

	/**
	 * 已赞（状态 "Y"）显示实心图标和红色数字，否则为空心图标和灰色数字
	 */
	final void bindThumbState(ImageView praiseIcon, TextView praiseText, String talkId) {
		// Like state comes from DownloadManager's cache keyed by talkId, not from the row model.
		String status = DownloadManager.getCache(context).getStatus(talkId);
		if ("Y".equals(status)) {
			praiseIcon.setBackgroundResource(R.mipmap.thumbup_smallon);
			praiseText.setTextColor(getResources().getColor(R.color.answer_wrong_red));
		} else {
			praiseIcon.setBackgroundResource(R.mipmap.thumbup_small);
			praiseText.setTextColor(getResources().getColor(R.color.text_gray_normal));
		}
	}

	/**
	 * 同时只发一个点赞请求；成功后数量在绑定时的值上加一
	 */
	final void bindThumbClick(ImageView praiseIcon, final String talkId, final int position,
			final int praiseCount) {
		praiseIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// One like request runs at a time across all rows; taps meanwhile are ignored.
				if (!AsyncTaskUtils.isTaskRunning(thumbClickTask)) {
					thumbClickTask = new MyTongueActivity$ThumbClickTask(MyTongueActivity.this,
							talkId, position, praiseCount);
					AsyncTaskUtils.executeTask(thumbClickTask);
				}
			}
		});
	}

	/**
	 * 播放图标播放/停止这一行的录音，行本身进入录音详情。播放时 timeText 显示播放进度，停止后恢复为时长 time
	 */
	final void bindAudioItem(View itemView, final ImageView playIcon, final DonutProgress progress,
			final int position, final String talkId, final String topicId, String nickName,
			final String audioPath, final int sequenceId, final int fileSize,
			final TextView timeText, final String time, int isPlayed, final long timeStamp) {
		// Each bind recomputes the icon: pause only when this row is playPosition, the model says
		// played and the player is actually playing.
		if (isPlayed == 1 && position == playPosition && player.isPlaying()) {
			playIcon.setBackgroundResource(R.mipmap.userpause_icon);
		} else {
			playIcon.setBackgroundResource(R.mipmap.userplay_icon);
		}
		// Only the row at playPosition may show the progress ring.
		if (position != playPosition) {
			progress.setVisibility(View.GONE);
		}
		playIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				togglePlay(position, playIcon, progress, talkId, audioPath, sequenceId, timeText, time);
			}
		});
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Playback stops before the detail screen opens with the talk id, topic id and
				// time stamp.
				stopPlaying();
				Intent intent = new Intent(currentActivity, TpDetailActivity.class);
				intent.putExtra(ApiConstants.KEY_TALK_ID, talkId);
				intent.putExtra(ApiConstants.KEY_TONGUE_PATY_ID, topicId);
				intent.putExtra(ApiConstants.KEY_TALK_DATE, timeStamp);
				startActivity(intent);
			}
		});
	}

	/**
	 * 本地有完整的 <talkId>.mp3（下载前记下的序号相同）就直接播放，否则先下载。
	 * 序号记在文件名下，和点赞状态（记在 talkId 下）分开
	 */
	private void togglePlay(int position, ImageView playIcon, DonutProgress progress, String talkId,
			String audioPath, int sequenceId, TextView timeText, String time) {
		// A row is playing or downloading exactly when its position equals playPosition.
		if (position == playPosition) {
			// 再点正在播放的一行：停止；还在下载时不理会
			if (player.isPlaying()) {
				player.stop();
			}
			return;
		}
		// The previous row is reset first, so only one row shows as active.
		stopPlaying();
		// The space check runs before any playing state is recorded, so a failed check leaves no
		// row marked.
		if (!StorageChecker.hasEnoughSpace(5242880L)) {
			tip(getString(R.string.no_storage_cause_download));
			return;
		}
		playPosition = position;
		playingIcon = playIcon;
		playingProgress = progress;
		playingTimeText = timeText;
		playingTime = time;
		// fileId is what onEventMainThread matches progress events against.
		fileId = talkId;
		keepPlaying = true;
		String filePath = FileUtils.getDowanloadFolder() + "/" + talkId + ".mp3";
		String marker = String.valueOf(sequenceId);
		DownloadManager cache = DownloadManager.getCache(context);
		// A stored file is reused only if it exists and the marker stored under <talkId>.mp3
		// equals this row's sequenceId. For example, a row with sequenceId 7 reuses it only if "7"
		// was stored; otherwise the file is downloaded again.
		if (FileUtils.existFile(filePath) && marker.equals(cache.getStatus(talkId + ".mp3"))) {
			player.play(filePath);
		} else if (NetworkState.getConnectedType(context) == -1) {
			tip(getString(R.string.no_network));
			// Clears the row state recorded just above, since nothing will play.
			resetPlaying();
		} else {
			// The marker is written before the download starts.
			cache.setStatus(talkId + ".mp3", marker);
			progress.setProgress(0);
			progress.setVisibility(View.VISIBLE);
			// The id is captured now, so the file is saved under this talk even if fileId changes
			// before the response arrives.
			final String downloadId = talkId;
			OkHttpUtil.downloadFile(audioPath, new Callback() {
				@Override
				public void onFailure(Request request, IOException e) {
					// Failures share downloadCallback's handling: a message and a row reset on the
					// main thread.
					downloadCallback.onFailure(request, e);
				}

				@Override
				public void onResponse(Response response) {
					saveDownload(response, downloadId);
				}
			});
		}
	}

	/**
	 * 停止播放并复位正在播放的一行
	 */
	private void stopPlaying() {
		if (player.isPlaying()) {
			// The player is released only while playing; the row is reset either way.
			player.releasePlayer();
		}
		resetPlaying();
	}

	private void resetPlaying() {
		if (playingIcon != null) {
			playingIcon.setBackgroundResource(R.mipmap.userplay_icon);
		}
		if (playingProgress != null) {
			playingProgress.setVisibility(View.GONE);
		}
		if (playingTimeText != null) {
			// Restores the duration text that onTrackProgress overwrote with the elapsed time.
			playingTimeText.setText(playingTime);
		}
		// Bounds check skips the model update when the position is no longer inside talkList.
		if (playPosition >= 0 && playPosition < talkList.size()) {
			talkList.get(playPosition).setIsPalyed(0);
		}
		playPosition = -1;
		playingIcon = null;
		playingProgress = null;
		playingTimeText = null;
		// With fileId cleared, onEventMainThread ignores further progress from an abandoned
		// download.
		fileId = null;
	}

	/**
	 * 下载的录音存为 <fileId>.mp3，进度经 EventBus 到 onEventMainThread；失败时复位这一行
	 */
	private Callback downloadCallback = new Callback() {
		@Override
		public void onFailure(Request request, IOException e) {
			// Callbacks may arrive off the main thread, so view work is posted; after onDestroy
			// the handler is null and nothing is posted.
			if (handler != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						tip(getString(R.string.file_download_error));
						resetPlaying();
					}
				});
			}
		}

		@Override
		public void onResponse(Response response) {
			saveDownload(response, fileId);
		}
	};

	private void saveDownload(Response response, String id) {
		try {
			// An unsuccessful status closes the body and goes through the shared failure path.
			if (!response.isSuccessful()) {
				response.body().close();
				downloadCallback.onFailure(response.request(), null);
				return;
			}
			// The Content-Length header is converted with StringUtils.toInt, and saveFile gets the
			// EventBus it reports progress on.
			FileUtils.saveFile(response.body().byteStream(), id, DownloadUtils.DOWNLOAD_DIR,
					StringUtils.toInt(response.headers().get("Content-Length")),
					EventBus.getDefault(), ".mp3");
		} catch (Exception e) {
			// Errors while saving are only printed; no reset happens here.
			e.printStackTrace();
		}
	}

	public void onEventMainThread(Event.EventFileTask task) {
		if (fileId != null && fileId.equals(task.getUnid())) {
			// The cast makes the multiplication long, because 30,000,000 bytes times 100 would
			// pass the int limit of 2,147,483,647. Example: 512,000 of 1,024,000 bytes gives 50.
			int percent = (int) (100 * (long) task.getCurrentSize() / task.getTotalSize());
			if (playingProgress != null) {
				playingProgress.setProgress(percent);
			}
			// Playback starts only at exactly 100, and only if keepPlaying shows the user has not
			// left.
			if (percent == 100) {
				if (playingProgress != null) {
					playingProgress.setVisibility(View.GONE);
				}
				if (keepPlaying) {
					player.play(FileUtils.getDowanloadFolder() + "/" + fileId + ".mp3");
				}
			}
		}
	}

	private PlayerCallback playerCallback = new PlayerCallback() {
		@Override
		public void onTrackStart() {
			if (playingProgress != null) {
				playingProgress.setVisibility(View.GONE);
			}
			if (playingIcon != null) {
				playingIcon.setBackgroundResource(R.mipmap.userpause_icon);
			}
			// Marks the row as played, so a rebind in bindAudioItem shows the pause icon.
			if (playPosition >= 0 && playPosition < talkList.size()) {
				talkList.get(playPosition).setIsPalyed(1);
			}
		}

		@Override
		public void onTrackProgress(int position) {
			if (playingTimeText != null) {
				playingTimeText.setText(StringUtils.formatTime(position, "mm:ss"));
			}
		}

		@Override
		public void onTrackStop() {
			// When the track stops, the row returns to its idle icon and duration text.
			resetPlaying();
		}

		@Override
		public void onTrackChanged(Track track) {
		}

		@Override
		public void onTrackPause() {
		}

		@Override
		public void onTrackStreamError() {
		}

		@Override
		public void onTrackBuffering(int percent) {
		}

		@Override
		public void onDuration(int duration) {
		}
	};

	private void leave() {
		// Cleared first, so a download finishing after this does not start playback.
		keepPlaying = false;
		stopPlaying();
		finish();
	}

	@Override
	public void onBackPressed() {
		// Same order as leave: block late playback, stop, then let the system go back.
		keepPlaying = false;
		stopPlaying();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Also blocks playback from a download whose progress event arrives after destroy.
		keepPlaying = false;
		if (player.isPlaying()) {
			player.releasePlayer();
		}
		AsyncTaskUtils.cancelTask(tongueTask);
		AsyncTaskUtils.cancelTask(thumbClickTask);
		// Removing retryTask keeps a pending retry from attaching a listener after destroy.
		if (handler != null) {
			handler.removeCallbacks(retryTask);
			handler = null;
		}
	}
}
