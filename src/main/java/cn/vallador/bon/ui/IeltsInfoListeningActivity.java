/*
 * Plays a downloaded listening exercise as a list of audio segments with a synced lyric view, plus
 * a follow-along recording mode and a favourite button. On start the intent extra becomes a
 * CosListenListModel, loadListening derives the archive URL and local paths, and either a
 * size-check task or checkAndDownload decides whether to reuse the zip or fetch it with OkHttp.
 * Download progress returns as EventFileTask events on the main thread. At 100 percent, or when an
 * unchanged archive is reused, MyTaskUnZip fills the playlist tags and lyric path, then posts
 * SetLrcViewThread to SetLrcViewHandle, which loads the lyrics into lrcView and starts playback.
 * currentTrack, recordState and the lrcView modes are shared by the click handlers, the
 * phone-state receiver and the background tasks, and releaseAndExit clears the shared player
 * before finishing.
 */
package cn.vallador.bon.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.vallador.bon.ApplicationLoader;
import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.audio.AudioPlayerHandler;
import cn.vallador.bon.audio.AudioPlayerHandler.AudioListener;
import cn.vallador.bon.audio.AudioRecordHandler;
import cn.vallador.bon.download.DownloadTask;
import cn.vallador.bon.download.DownloadUtils;
import cn.vallador.bon.event.Event.EventFileTask;
import cn.vallador.bon.event.Event.Eventlrc;
import cn.vallador.bon.event.Event.IsDownEvent;
import cn.vallador.bon.media.LrcLine;
import cn.vallador.bon.media.LrcLoader;
import cn.vallador.bon.media.Track;
import cn.vallador.bon.model.CollectionModel;
import cn.vallador.bon.model.CosListenListModel;
import cn.vallador.bon.model.CosPracticeListVo2;
import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.player.PlayerCallback;
import cn.vallador.bon.player.PlayerEngineAlt;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.utils.AES;
import cn.vallador.bon.utils.FileSortModel;
import cn.vallador.bon.utils.FileUtils;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.utils.NetworkState.NetState;
import cn.vallador.bon.utils.OkHttpUtil;
import cn.vallador.bon.utils.ZipUtil;
import cn.vallador.bon.view.HorizontalProgressBarWithNumber;
import cn.vallador.bon.view.LrcView;
import cn.vallador.bon.view.ProgressWheel;
import cn.vallador.bon.view.listener.LrcClickListener;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;
import net.brivolio.base.util.StorageChecker;
import net.brivolio.base.util.StringUtils;
import net.brivolio.base.util.TaskUtils;
import net.brivolio.base.util.log.Logger;
import net.brivolio.download.core.DownloadListener;
import net.brivolio.download.core.DownloadManager;
import net.brivolio.download.core.ManagedDownloadTask;
import cn.vallador.bon.download.DownloadEntry;

public class IeltsInfoListeningActivity extends BaseTitleActivity implements
		View.OnClickListener, LrcClickListener {
	private static final String logTag = IeltsInfoListeningActivity.class
			.getSimpleName();

	/**
	 * Set in loadListening from the model's listeningId and sent as the item id when a favourite
	 * is added.
	 */
	private String listeningId;// 收藏id
	Track playlist;
	private String defaultPath;
	boolean playing = false;
	/**
	 * Playback time parsed from the time tag of the lyric row last dragged to in getMoveRow.
	 */
	private int lrcOffset;
	private int lrcScrollRow;
	private int moveRow; // 实时滑动行值
	private int lastRow;

	DownloadTask downloadTask;
	private NetState netState;
	private DownloadManager downloadManager;
	private MyTaskcollection collectionTask;
	private MyTaskUnZip unzipTask;
	private IsColleTask checkCollectionTask;
	private IsToReadClear clearRecordingTask;
	private delDownfile delDownloadTask;
	@BindId(R.id.bt_retry)
	ImageView retryButton;
	@BindId(R.id.toolbar)
	private Toolbar toolbar;
	@BindId(R.id.progress_text)
	private TextView recordToggleText;
	@BindId(R.id.play_button)
	ImageView playPauseButton;
	@BindId(R.id.prev_button)
	private ImageView prevButton;
	@BindId(R.id.next_button)
	private ImageView nextButton;
	@BindId(R.id.clear_button)
	ImageView recordButton;
	@BindId(R.id.last_button)
	ImageView recordPlayButton;
	@BindId(R.id.reader_lrc_view)
	LrcView lrcView;
	@BindId(R.id.progress)
	private SeekBar progressBar;
	@BindId(R.id.page_number)
	private TextView durationText;
	@BindId(R.id.subtitle_text)
	private TextView subtitleText;
	@BindId(R.id.wheel_view)
	ProgressWheel loadingWheel;
	@BindId(R.id.horzontal_progress_bar)
	HorizontalProgressBarWithNumber downloadProgress;
	@BindId(R.id.down_layout)
	RelativeLayout loadingLayout;
	@BindId(R.id.tip_down_text)
	TextView statusText;
	@BindId(R.id.loading_tip_layout)
	RelativeLayout preparingLayout;
	@BindId(R.id.wheel_recording_view)
	ProgressWheel recordWheel;
	@BindId(R.id.down_layout)
	private RelativeLayout bottomLayout;
	@BindId(R.id.read_save)
	ImageView collectButton;
	@BindId(R.id.error_layout)
	RelativeLayout errorLayout;

	/**
	 * Runnable and handler pair that load the lyrics and then start playback; the handler is
	 * created along with the activity, so both run on the main thread.
	 */
	final SetLrcViewThread lrcThread = new SetLrcViewThread(this);
	final SetLrcViewHandle lrcHandler = new SetLrcViewHandle(this);
	final LrcLoader lrcParser = new LrcLoader();
	PlayerEngineAlt playerController = PlayerEngineAlt.getInstance();
	private boolean autoPlay = false;
	private AudioManager audioManager2 = null;

	CosListenListModel listModel = new CosListenListModel();
	/**
	 * Index into the playlist tags of the segment to play. prev and next, togglePlayback and
	 * Eventlrc keep it in step with lrcView's index, and it wraps to 0 after the last tag.
	 */
	private int currentTrack = 0;
	private boolean ready = false;
	private AES cipher = null;
	// media path
	String trackPath = null;
	String sourceUrl = null;
	String zipPath = null;
	private String unzipFolder = null;
	List<LrcLine> lrcLines;
	private int listenType = 0;
	private int listenIndex = 0;
	// recording
	private boolean recordingMode = false;
	/**
	 * Recording step: 0 outside recording mode, 1 ready to record, 2 recording, 3 recorded and
	 * ready to replay. The last_button click advances it, and stopRecording or a deleted take sets
	 * it back to 1.
	 */
	int recordState = 0;
	private AudioRecordHandler recorder = null;
	private Thread recordThread = null;
	String recordingPath = null;
	private AudioPlayerHandler audioPlayer = null;
	private boolean paused = false;
	/**
	 * Expected and present archive sizes, filled in by delDownfile; downloadCallback also
	 * overwrites fileSizeKb with the raw Content-Length.
	 */
	int fileSizeKb = 0;
	int downloadedKb = 0;
	/**
	 * Stays true until the delayed same-version path clears it, so MyTaskUnZip deletes and
	 * re-extracts an existing folder after any fresh download but keeps it when the archive was
	 * reused.
	 */
	boolean needsRefresh = true;
	private Handler uiHandler = new Handler();
	/**
	 * The delayed unzip start for an unchanged archive, kept so that onDestroy can remove it.
	 */
	private Runnable hideRunnable = null;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_ielts_info_listening;
	}

	@Override
	protected void initViews() {
		// Registering here lets onEventMainThread receive download progress and lyric row events;
		// onDestroy unregisters.
		EventBus.getDefault().register(this);
		ViewInject.inject(currentActivity, this);
		downloadManager = DownloadManager.getInstance(currentActivity);
		netState = NetworkState.isConnected(currentActivity);
		// The extra may be a list model, a practice item or a bare id, and toListenModel turns it
		// into a list model before the title is set.
		listModel = toListenModel(getIntent().getSerializableExtra(
				"onlypracticeid"));
		toolbar.setNavigationIcon(R.drawable.ic_back_orange);
		String name = listModel.getName();
		// Names longer than 10 characters are cut to their first 10 plus an ellipsis, so a
		// 14-character name shows 10 characters followed by "...".
		if (!(name == null) && name.length() > 10) {
			toolbar.setTitle(name.substring(0, 10) + "...");
		} else {
			toolbar.setTitle(name);
		}
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getSupportFragmentManager().popBackStack();
				// Releases the shared player and finishes, the same exit path the back key takes.
				releaseAndExit();
			}
		});
		bindListeners();
		initViews2();
	}

	/**
	 * 列表页传来 CosListenListModel，练习列表、我的练习和已下载页传来 CosPracticeListVo2，
	 * 后者按同名字段转成前者；轮播图传来的是听力 id
	 */
	static CosListenListModel toListenModel(Serializable extra) {
		// A bare id fills only id and listeningId, so the name, paths and versions stay unset.
		if (extra instanceof String) {
			// 轮播图（BannerController 的 LISTENING）只带听力 id
			CosListenListModel model = new CosListenListModel();
			model.setId((String) extra);
			model.setListeningId((String) extra);
			return model;
		}
		// Anything that is not a practice item is cast directly; a null extra reaches this cast
		// and comes back as null.
		if (!(extra instanceof CosPracticeListVo2)) {
			return (CosListenListModel) extra;
		}
		// Copies the fields both models share and uses the practice id for both id and
		// listeningId.
		CosPracticeListVo2 vo = (CosPracticeListVo2) extra;
		CosListenListModel model = new CosListenListModel();
		model.setId(vo.getId());
		model.setListeningId(vo.getId());
		model.setName(vo.getName());
		model.setIcon(vo.getIcon());
		model.setLevels(vo.getLevels());
		model.setMixedPath(vo.getMixedPath());
		model.setDefaultPath(vo.getDefaultPath());
		model.setLyricVersion(vo.getLyricVersion());
		model.setIsCollection(vo.getIsCollection());
		model.setSequenceId(vo.getSequenceId());
		return model;
	}

	/**
	 * 初始化界面
	 */
	private void initViews2() {
		// With no network only the error layout shows and the record toggle is disabled; the retry
		// button calls this method again once a connection exists.
		if (netState == NetState.NET_NO) {
			loadingLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			recordToggleText.setEnabled(false);
			tip(getString(R.string.tip_network_error));
		} else {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			audioManager2 = (AudioManager) getSystemService(AUDIO_SERVICE);

			loadingWheel.setBarColor(getResources().getColor(
					R.color.default_progress_background_filled));
			IntentFilter filter = new IntentFilter();
			// Retry runs initViews2 again, so an existing receiver is unregistered first and the
			// phone-state broadcasts are not delivered twice.
			if (systemReceiver != null) {
				unregisterReceiver(systemReceiver);
			}
			systemReceiver = new SystemReceiver(this);
			filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
			filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
			registerReceiver(systemReceiver, filter);
			preparingLayout.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.VISIBLE);
			downloadProgress.setVisibility(View.GONE);
			statusText.setText(R.string.tip_waiting);

			// type and index are passed back unchanged in the IsDownEvent posted when a download
			// completes.
			listenType = getIntent().getIntExtra("type", 0);
			listenIndex = getIntent().getIntExtra("index", 0);

			loadListening(listModel);
			lrcView.setClickListener(this);
			recorder = new AudioRecordHandler();
			audioPlayer = AudioPlayerHandler.getInstance();
			audioPlayer.setAudioListener(audioListener);
			// Every take uses this one path, and IsToReadClear deletes it.
			recordingPath = FileUtils.getTemporaryFile() + "/recording.spx";
		}
	}

	private void bindListeners() {
		recordToggleText.setOnClickListener(this);
		playPauseButton.setOnClickListener(this);
		recordPlayButton.setOnClickListener(this);
		recordButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		collectButton.setOnClickListener(this);
		preparingLayout.setOnClickListener(this);
		retryButton.setOnClickListener(this);

		// The shared player reports start, pause and stop through this callback, so the play
		// button icon follows the player's real state.
		playerController.setCallback(playerListener);

		progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekbar) {
				// The player seeks both when a drag starts and when it ends, each time to the
				// bar's position at that moment.
				playerController.seekTo(seekbar.getProgress());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekbar) {
				playerController.seekTo(seekbar.getProgress());
			}

			@Override
			public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
			}
		});
	}

	/**
	 * 获取听力文件
	 * 
	 * @param model
	 */
	private void loadListening(CosListenListModel model) {
		// Locked on the activity so that a loadListening call from the retry path cannot
		// interleave with another while the paths and download task are built.
		synchronized (this) {
			if (getIntent() != null && model != null) {
				playlist = new Track();
				playlist.setTitle(model.getName());
				defaultPath = model.getDefaultPath();
				listeningId = model.getListeningId();

				// The archive URL replaces everything after the last dot of the media URL with
				// .zip; a mixed path ending in /u/a.mp3 gives /u/a.zip.
				sourceUrl = "http://www.app-server.example" + model.getMixedPath();
				String basePath = sourceUrl.substring(0,
						sourceUrl.lastIndexOf("."));
				String zipUrl = basePath + ".zip";
				downloadTask = new DownloadTask();
				downloadTask.setId(model.getSequenceId());
				downloadTask.setUrl(zipUrl);
				downloadTask.setState(3);
				downloadTask.setTitle(playlist.getTitle());
				downloadTask.setDefaultPath(defaultPath);
				downloadTask.setListeningId(listeningId);
				// Both the archive and its extraction folder are named after the exercise name,
				// under the download folder.
				zipPath = FileUtils.getDowanloadFolder() + "/"
						+ model.getName() + ".zip";
				unzipFolder = FileUtils.getDowanloadFolder() + "/"
						+ model.getName();
				File zipFile = new File(zipPath);
				File unzipDir = new File(unzipFolder);
				// An existing archive is first size-checked in the background (mode 0), and that
				// check then calls checkAndDownload.
				if (zipFile.exists()) {
					startDelDownloadTask(zipFile, unzipDir, 0);
				} else {
					checkAndDownload(zipFile, unzipDir);
				}
			}
			Logger.log("desfile", zipPath + "==" + unzipFolder);
		}
	}

	/**
	 * 判断文件版本并下载
	 * 
	 * @param zipFile
	 * @param unzipDir
	 */
	private void checkAndDownload(File zipFile, File unzipDir) {
		try {
			// Requires 5 MB of free space: 1024 * 1024 * 5 = 5,242,880 bytes.
			if (!StorageChecker.hasSpace(1024 * 1024 * 5)) {
				tip(getString(R.string.tip_space_not_enough));
			} else {
				OkHttpUtil.cancelcall();
				// A missing lyric version counts as 0.
				int lyricVersion = listModel.getLyricVersion() == null ? 0
						: listModel.getLyricVersion().intValue();
				String value = net.brivolio.base.util.DownloadManager
						.getInstance(currentActivity)
						.getString(listModel.getId());
				// -1 means no version was stored for this id, and that case always leads to a
				// download.
				int version = -1;
				if (!StringUtils.isEmpty(value)) {
					version = StringUtils.toInt(value);
				}
				// The current version is stored before the comparison, so the next open compares
				// against this value even if this download fails.
				net.brivolio.base.util.DownloadManager.getInstance(currentActivity).putString(
						listModel.getId(),
						String.valueOf(lyricVersion));
				if (version > -1) {
					// Same version and the archive is on disk: unzip after a one-second delay
					// without forcing a re-extract. Same version but no archive: download it.
					// Different version: download it again (a new delete task started from the
					// running one's callback would be dropped).
					if (lyricVersion == version) {
						if (FileUtils.existFile(zipPath)) {
							statusText.setText(R.string.tip_waiting);
							downloadProgress.setVisibility(View.GONE);
							hideRunnable = new Runnable() {
								@Override
								public void run() {
									needsRefresh = false;
									startUnzipTask(sourceUrl, zipPath);
								}
							};
							uiHandler.postDelayed(hideRunnable, 1000);
						} else {
							statusText.setText(R.string.tip_waiting);
							downloadProgress.setVisibility(View.VISIBLE);
							OkHttpUtil.downloadFile(downloadTask.getUrl(),
									downloadCallback);
						}
					} else {
						statusText.setText(R.string.tip_waiting);
						downloadProgress.setVisibility(View.VISIBLE);
						OkHttpUtil.downloadFile(downloadTask.getUrl(),
								downloadCallback);
					}
				} else {
					statusText.setText(R.string.tip_waiting);
					downloadProgress.setVisibility(View.VISIBLE);
					OkHttpUtil.downloadFile(downloadTask.getUrl(),
							downloadCallback);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 词条单机时间
	 */
	@Override
	public void getStr(String str) {
	}

	/**
	 * 拖动时显示时间
	 */
	@Override
	public void getMoveRow(int row) {
		moveRow = row;
		// Parses the dragged row's time tag into lrcOffset. It needs lrcLines, which
		// SetLrcViewHandle sets once the lyrics are loaded.
		lrcOffset = LrcView.parseTime(lrcLines.get(moveRow).tag);
	}

	private SystemReceiver systemReceiver;

	/**
	 * Progress and state callbacks for a DownloadManager task; onComplete leads to the same unzip
	 * as the OkHttp path.
	 */
	private DownloadListener downloadListener = new DownloadListener() {
		@Override
		public void onError(long arg0, int arg1) {
			loadingLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			retryButton.setBackgroundResource(R.drawable.bt_main_green);
		}

		@Override
		public void onCancel(long arg0) {

		}

		@Override
		public void onComplete(long arg0) {
			startUnzipTask(sourceUrl, zipPath);
		}

		@Override
		public void onProgress(long arg0, long arg1, long arg2) {
			// Percent is bytes done over total bytes, computed in long: 512 of 2048 gives 25.
			int percent = (int) (100 * arg2 / arg1);
			downloadProgress.setProgress(percent);
		}

		@Override
		public void onWait(long arg0) {
		}

		@Override
		public void onPrepare(long arg0) {
			preparingLayout.setVisibility(View.GONE);
			statusText.setText(R.string.tip_waiting);
			downloadProgress.setVisibility(View.VISIBLE);
		}

		@Override
		public void onStart(long arg0, long arg1, long arg2) {
			int percent = (int) (100 * arg2 / arg1);
			downloadProgress.setProgress(percent);
		}

		@Override
		public void onRemove(long arg0) {
		}

		@Override
		public void onAdd(long arg0) {
		}
	};

	/**
	 * Handles the OkHttp archive download. FileUtils.saveFile writes the body and reports progress
	 * through EventBus to onEventMainThread(EventFileTask).
	 */
	Callback downloadCallback = new Callback() {
		@Override
		public void onFailure(Request request, IOException e) {
			// Runs on the HTTP worker thread, so the views change on the main thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						downloadProgress.setProgress(0);
						loadingLayout.setVisibility(View.GONE);
						errorLayout.setVisibility(View.VISIBLE);
						retryButton.setBackgroundResource(R.drawable.bt_main_green);
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			});
		}

		@Override
		public void onResponse(Response response) {
			try {
				// A non-success status closes the body, then shows the unzip-failed tip on the
				// main thread and ends the screen.
				if (!response.isSuccessful()) {
					response.body().close();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							tip(getString(R.string.unzip_failed));
							finish();
						}
					});
					return;
				}
				String fl = response.headers().get("Content-Length");
				InputStream inputStream = response.body().byteStream();
				// A missing or non-numeric Content-Length counts as unknown (0); the zip is saved
				// all the same.
				int fileSize = StringUtils.toInt(fl);
				fileSizeKb = fileSize;
				String folder = DownloadUtils.DOWNLOAD_DIR;
				EventBus eventBus = EventBus.getDefault();
				FileUtils.saveFile(inputStream, downloadTask.getTitle(),
						folder, fileSize, eventBus, ".zip");
			} catch (Exception e) {
				e.printStackTrace();
				// Any error while saving goes through the failure path so the retry layout
				// appears; the exception passed on is null.
				onFailure(response.request(), null);
			}
		}
	};

	/**
	 * Queues the archive in DownloadManager. A completed entry goes straight to unzip and a
	 * recorded one is handed to shouldDownload; otherwise a new task is added, or the old record
	 * is removed if the manager already holds a task.
	 */
	private void startDownload() {
		if (!StorageChecker.hasSpace(1024 * 1024 * 5)) {
			tip(getString(R.string.tip_space_not_enough));
		} else {
			if (downloadTask != null) {
				if (DownloadUtils.isCompleted((DownloadEntry) downloadTask, downloadManager)) {
					startUnzipTask(sourceUrl, zipPath);
				} else if (DownloadUtils.hasRecord(downloadTask, downloadManager)) {
					DownloadUtils.shouldDownload(downloadTask, downloadManager);
				} else {
					ManagedDownloadTask managedTask = (ManagedDownloadTask) downloadManager
							.getTask(downloadTask.getId(),
									downloadTask.getType());
					if (managedTask == null) {
						DownloadUtils.addTask(downloadTask, downloadManager);
					} else {
						DownloadUtils.removeRecord(downloadTask, downloadManager);
					}
				}
			}
		}
	}

	/**
	 * 添加收藏
	 */
	private void addToCollection() {
		// Acts only when the item is not already marked "Y"; a tap on a collected item does
		// nothing.
		if (listModel == null
				|| StringUtils.isEmpty(listModel.getIsCollection())
				|| !listModel.getIsCollection().equals("Y")) {
			// With no logged-in user the login screen opens instead of the request.
			UserInfoModel userInfo = ApplicationLoader.getUserInfo();
			if (userInfo != null) {
				CollectionModel cm = new CollectionModel();
				cm.setId(listeningId);
				cm.setToken(userInfo.getToken());
				cm.setSecretKey(userInfo.getSecretKey());
				cm.setType("1");
				startCollectTask(cm);
			} else {
				startActivity(new Intent(currentActivity, LoginActivity.class));
				tip(getString(R.string.tip_need_login));
			}
		}
	}

	private double randomRatio;

	/**
	 * 计算随机数
	 */
	private void computeRandomRatio() {
		// Math.random() is in [0,1), so 1 + r * 2 is in [1,3) and the ratio is in (0.7, 0.9]; r =
		// 0.5 gives (10 - 2) / 10 = 0.8.
		double randomRatio2 = (10 - (1 + Math.random() * 2)) / 10;
		BigDecimal bd = new BigDecimal(randomRatio2);
		// Rounded half up to two decimals, so the stored value lies between 0.70 and 0.90.
		bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
		randomRatio = bd.doubleValue();
	}

	public void onEventMainThread(EventFileTask event) {
		// The long cast stops current * 100 from overflowing int; 30,000,000 bytes times 100 is
		// beyond the int range.
		int percent = (int) ((long) event.getCurrentSize() * 100 / event.getTotalSize());
		downloadProgress.setProgress(percent);
		// At exactly 100 percent the download is announced with the caller's type and index and
		// extraction starts; startUnzipTask ignores the call while an unzip is already running.
		if (percent == 100) {
			IsDownEvent downEvent = new IsDownEvent();
			downEvent.setResult(true);
			downEvent.setType(listenType);
			downEvent.setIndex(listenIndex);
			EventBus.getDefault().post(downEvent);
			startUnzipTask(sourceUrl, zipPath);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Queried again on every resume, including on return from the login screen that
		// addToCollection opens.
		UserInfoModel userInfo = ApplicationLoader.getUserInfo();
		if (userInfo != null && listModel != null) {
			String token = userInfo.getToken();
			String secretKey = userInfo.getSecretKey();
			String id = listModel.getId();
			if (!StringUtils.isEmpty(id)) {
				startCollectCheck(id, token, secretKey);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 音频播放与暂停
	 */
	final void togglePlayback() {
		try {
			boolean isPlaying = playerController.isPlaying();
			if (isPlaying) {
				playerController.pause();
				playing = false;
			} else {
				// Scroll mode 0 plays on continuously and wraps past the last tag to the first:
				// with 5 tags and currentTrack 4, the view, the player selection and the index all
				// reset to 0.
				if (lrcView.getScrollMode() == 0) {
					if (currentTrack >= playlist.getTags().size() - 1) {
						lrcView.setIndex(0);
						playerController.playlist.select(0);
						currentTrack = 0;
						playerController.play(playlist.getTags()
								.get(currentTrack));
					} else {
						playerController.play(playlist.getTags()
								.get(currentTrack));
					}
				} else {
					// In the other scroll mode only an in-range segment is played; an out-of-range
					// index plays nothing, yet playing is still set to true.
					if (currentTrack >= 0
							&& currentTrack <= playlist.getTags().size() - 1) {
						playerController.play(playlist.getTags()
								.get(currentTrack));
					}
				}
				playing = true;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 停止录音
	 */
	private void stopRecording() {
		// Does nothing outside recording mode, or when a finished take (state 3) is waiting, so
		// play, prev and next keep that take replayable.
		if (recordingMode && !(recordState == 3 && !recorder.isRecording())) {
			if (audioPlayer.isPlaying()) {
				audioPlayer.stopPlayer();
			}
			if (recorder.isRecording()) {
				recorder.setRecording(false);
			}
			recordButton.setVisibility(View.VISIBLE);
			recordWheel.setVisibility(View.GONE);
			recordButton.setClickable(true);
			recordButton.setImageBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.prompt_list_m));
			recordPlayButton.setImageBitmap(BitmapFactory.decodeResource(
					getResources(), R.mipmap.record_photo));
			recordState = 1;
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.bt_retry:
				// Retry checks the network again and rebuilds the screen from initViews2.
				netState = NetworkState.isConnected(currentActivity);
				if (netState == NetState.NET_NO) {
					tip(getString(R.string.tip_network_error));
				} else {
					errorLayout.setVisibility(View.GONE);
					recordToggleText.setEnabled(true);
					initViews2();
				}
				break;
			case R.id.play_button:
				stopRecording();
				if (audioPlayer.isPlaying()) {
					audioPlayer.stopPlayer();
				}
				togglePlayback();
				break;
			case R.id.prev_button: // 前一首
				stopRecording();
				if (audioPlayer.isPlaying()) {
					audioPlayer.stopPlayer();
				}
				if (lrcView.getScrollMode() == 1
						&& lrcView.getDisplayMode() == 0
						&& lrcView.getSortMode() == 1) {
					lrcView.setDisplayMode(1);
					lrcView.invalidate();
				}
				// At the first segment prev replays segment 0 instead of moving back, and sets
				// autoPlay.
				if (currentTrack <= 0 && playlist.getTags() != null) {
					playerController.play(playlist.getTags().get(0));
					autoPlay = true;
				} else {
					playerController.previous();
					currentTrack--;
					lrcView.setIndex(currentTrack);
				}
				break;
			case R.id.next_button:
				stopRecording();
				if (audioPlayer.isPlaying()) {
					audioPlayer.stopPlayer();
				}
				if (lrcView.getScrollMode() == 1
						&& lrcView.getDisplayMode() == 0
						&& lrcView.getSortMode() == 1) {
					lrcView.setDisplayMode(1);
					lrcView.invalidate();
				}
				// next wraps from the last segment to 0 and keeps the view, the player selection
				// and the index aligned.
				if (currentTrack >= playlist.getTags().size() - 1) {
					lrcView.setIndex(0);
					playerController.playlist.select(0);
					currentTrack = 0;
					playerController
							.play(playlist.getTags().get(currentTrack));
				} else {
					playerController.next();
					currentTrack++;
					lrcView.setIndex(currentTrack);
				}
				break;
			case R.id.clear_button:
				// In recording mode this button deletes the take. Otherwise it flips the display,
				// highlight and sort modes together between 0 and 1 and swaps its icon.
				if (recordingMode) {
					if (audioPlayer.isPlaying()) {
						audioPlayer.stopPlayer();
					}
					startClearRecording();
				} else {
					if (lrcView.getSortMode() == 0) {
						lrcView.setDisplayMode(1);
						lrcView.setHighlightMode(1);
						lrcView.setSortMode(1);
						lrcView.invalidate();
						recordButton.setImageBitmap(BitmapFactory
								.decodeResource(getResources(),
										R.drawable.prompt_m));
					} else {
						lrcView.setDisplayMode(0);
						lrcView.setHighlightMode(0);
						lrcView.setSortMode(0);
						lrcView.invalidate();
						recordButton.setImageBitmap(BitmapFactory
								.decodeResource(getResources(),
										R.mipmap.hide_press));
					}
				}
				break;
			case R.id.last_button:
				if (recordingMode) {
					// Any tap in recording mode first releases a playing segment so it does not
					// sound over the recording or its replay.
					if (playerController.isPlaying()) {
						playerController.releasePlayer();
						playPauseButton.setImageBitmap(BitmapFactory
								.decodeResource(getResources(),
										R.mipmap.play_normal));
					}
					// State 1 starts the recorder on its own thread, state 2 stops it and offers
					// delete and replay, and state 3 toggles replay of the take.
					switch (recordState) {
					case 1:
						recorder.setFileName(recordingPath);
						recorder.setRecording(true);
						recordThread = new Thread(recorder);
						// The recorder runs on this thread until setRecording(false) is called.
						recordThread.start();
						recordButton.setVisibility(View.GONE);
						recordWheel.setVisibility(View.VISIBLE);
						recordPlayButton.setImageBitmap(BitmapFactory
								.decodeResource(getResources(),
										R.drawable.pause_m));
						recordState = 2;
						break;
					case 2:
						if (recorder.isRecording()) {
							recorder.setRecording(false);
						}
						recordButton.setVisibility(View.VISIBLE);
						recordWheel.setVisibility(View.GONE);
						recordButton.setImageBitmap(BitmapFactory
								.decodeResource(getResources(),
										R.drawable.record_del));
						recordButton.setClickable(true);
						recordPlayButton.setImageBitmap(BitmapFactory
								.decodeResource(getResources(),
										R.mipmap.record_playing));
						recordState = 3;
						break;
					case 3:
						if (recorder.isRecording()) {
							recorder.setRecording(false);
						}
						if (audioPlayer.isPlaying()) {
							recordPlayButton.setImageBitmap(BitmapFactory
									.decodeResource(getResources(),
											R.mipmap.record_playing));
							audioPlayer.stopPlayer();
						} else {
							recordPlayButton.setImageBitmap(BitmapFactory
									.decodeResource(getResources(),
											R.mipmap.record_push));
							audioPlayer.startPlay(recordingPath);
						}
						break;
					}
				} else {
					// Outside recording mode this button toggles recite mode: the scroll, display,
					// highlight, sort and player modes all go to 1, or all go back to 0.
					if (lrcView.getScrollMode() == 0) {
						recordButton.setImageBitmap(BitmapFactory
								.decodeResource(getResources(),
										R.drawable.prompt_list_m2));
						recordPlayButton.setImageBitmap(BitmapFactory
								.decodeResource(getResources(),
										R.drawable.nolast));
						lrcView.setHighlightMode(1);
						lrcView.setDisplayMode(1);
						lrcView.setSortMode(1);
						lrcView.setScrollMode(1);
						playerController.setMode(1);
						lrcView.invalidate();
						// The recite-mode hint appears only the first time recite mode is entered
						// on this screen.
						if (tipCount == 0) {
							tip(getString(R.string.music_recite_mode_hint));
							tipCount++;
						}
					} else {
						recordButton.setImageBitmap(BitmapFactory
								.decodeResource(getResources(),
										R.drawable.prompt_m));
						recordPlayButton.setImageBitmap(BitmapFactory
								.decodeResource(getResources(),
										R.drawable.last_m));
						lrcView.setHighlightMode(0);
						lrcView.setDisplayMode(0);
						lrcView.setScrollMode(0);
						lrcView.setSortMode(0);
						playerController.setMode(0);
						lrcView.invalidate();
					}
				}
				break;
			case R.id.progress_text:
				// Toggles recording mode. Leaving sets recordState to 0. Entering sets it to 1,
				// forces scroll mode 1 on both the view and the player if it was 0, and makes the
				// record button unclickable until a take exists.
				if (recordingMode) {
					recordToggleText.setText(getString(R.string.listen_follow_mode));
					recordButton.setImageBitmap(BitmapFactory.decodeResource(
							getResources(), R.drawable.solo_m));
					recordPlayButton.setImageBitmap(BitmapFactory
							.decodeResource(getResources(),
									R.drawable.nolast));
					recordButton.setClickable(true);
					recordingMode = false;
					recordState = 0;
				} else {
					if (lrcView.getScrollMode() == 0) {
						lrcView.setScrollMode(1);
						lrcView.setScrollMode(1);
						playerController.setMode(1);
						lrcView.invalidate();
					}
					recordButton.setImageBitmap(BitmapFactory.decodeResource(
							getResources(), R.drawable.prompt_list_m));
					recordPlayButton.setImageBitmap(BitmapFactory
							.decodeResource(getResources(), R.mipmap.record_photo));
					recordToggleText.setText(getString(R.string.listen_follow_exit));
					recordButton.setClickable(false);
					recordingMode = true;
					recordState = 1;
				}
				break;
			case R.id.read_save:
				addToCollection();
				break;
			}
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Volume keys change the music stream directly and are consumed; flag 1 is
		// AudioManager.FLAG_SHOW_UI, which shows the volume panel. With no AudioManager (an
		// offline start) the key falls through to the default handling.
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (audioManager2 == null) {
				break;
			}
			audioManager2.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, 1);
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (audioManager2 == null) {
				break;
			}
			audioManager2.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, 1);
			return true;
		// Back releases the player and finishes, then still passes the key on to the superclass.
		case KeyEvent.KEYCODE_BACK:
			releaseAndExit();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Called from the navigation icon, the back key and onDestroy, so it may run more than once.
	 * Errors are swallowed and finish() is always reached.
	 */
	final void releaseAndExit() {
		try {
			playerController.releasePlayer();
			// Once playlist is dropped, a later SetLrcViewThread run sends a message with no
			// lyrics.
			playlist = null;
			playerController.clearPlaylist();
			playerController.setMode(0);
			currentTrack = 0;
			// Removes a pending lyric load so that playback does not restart after leaving.
			lrcHandler.removeCallbacks(lrcThread);
			downloadManager.removeListener(downloadListener);
			OkHttpUtil.cancelcall();
		} catch (Exception e) {
		}
		finish();
	}

	// audio player listener
	private PlayerCallback playerListener = new PlayerCallback() {
		@Override
		public void onDuration(int duration) {
			Logger.log("duration", "totaltime");
			Logger.logTotal("duration", "totaltime");
		}

		@Override
		public void onTrackChanged(Track track) {
		}

		@Override
		public void onTrackProgress(int progress) {
			Logger.log("duration1", "totaltime");
		}

		@Override
		public void onTrackStop() {
			playPauseButton.setImageBitmap(BitmapFactory.decodeResource(
					getResources(), R.mipmap.play_normal));
		}

		@Override
		public void onTrackStart() {
			// The first track start also hides the loading wheel.
			loadingWheel.setVisibility(View.GONE);

			playPauseButton.setVisibility(View.VISIBLE);
			playPauseButton.setImageBitmap(BitmapFactory.decodeResource(
					getResources(), R.mipmap.pause_normal));
		}

		@Override
		public void onTrackPause() {
			playPauseButton.setImageBitmap(BitmapFactory.decodeResource(
					getResources(), R.mipmap.play_normal));
		}

		@Override
		public void onTrackStreamError() {
		}

		@Override
		public void onTrackBuffering(int seconds) {
		}
	};

	/**
	 * Called when replay of the recorded take stops; it resets the replay icon and makes the play
	 * button clickable again.
	 */
	private AudioListener audioListener = new AudioListener() {
		@Override
		public void onStop() {
			try {
				recordPlayButton.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.mipmap.record_playing));
				playPauseButton.setClickable(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private int seekCount = 0;
	private int tipCount = 0;

	/**
	 * 获取解压缩文件
	 * 
	 */
	static class MyTaskUnZip extends AsyncTask<Void, Integer, Integer> {
		final IeltsInfoListeningActivity activity;
		// download path
		String sourceUrl = null;
		String zipPath = null;
		String unzipFolder = null;

		MyTaskUnZip(IeltsInfoListeningActivity activity, String sourceUrl,
				String zipPath) {
			this.activity = activity;
			this.sourceUrl = sourceUrl;
			this.zipPath = zipPath;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			return unzipInBackground(params);
		}

		protected Integer unzipInBackground(Void... params) {
			try {
				// An empty name leaves no folder to extract into, so the task fails.
				if (StringUtils.isEmpty(activity.listModel.getName())) {
					return -1;
				}
				unzipFolder = FileUtils.getDowanloadFolder() + "/"
						+ activity.listModel.getName();
				File file = new File(unzipFolder);

				// A missing folder is extracted. An existing folder is replaced after a fresh
				// download (needsRefresh) or when FileUtils.fileSize reports less than 10;
				// otherwise it is reused as it is.
				if (!FileUtils.existFile(unzipFolder)) {
					ZipUtil.unZip(zipPath);
				} else {
					if (activity.needsRefresh) {
						FileUtils.deleteAndChild(file);
						Thread.sleep(500);
						ZipUtil.unZip(zipPath);
					} else {
						long fileSize = FileUtils.fileSize(file);
						if ((int) fileSize < 10) {
							FileUtils.deleteAndChild(file);
							Thread.sleep(500);
							ZipUtil.unZip(zipPath);
						}
					}
				}

				List<FileSortModel> models = FileUtils
						.getOrderByIndex(unzipFolder);
				List<String> tags = new ArrayList<String>();
				// Four ordered files give three segment tags added to the shared player, and the
				// fourth becomes trackPath. In an empty folder models.size() - 1 is -1, so the get
				// throws and the task returns -1.
				for (int i = 0; i < models.size() - 1; i++) {
					String path = models.get(i).getPath();
					tags.add(path);
					activity.playerController.addToPlaylist(path);
				}
				activity.playlist.setTags(tags);
				activity.trackPath = models.get(models.size() - 1).getPath();
				// A missing lyric file fails the task.
				if (!FileUtils.existFile(activity.trackPath)) {
					return -1;
				}
				activity.playlist.setLyricPath(activity.trackPath);
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
			return 0;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			activity.downloadProgress.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			onUnzipFinished(result);
		}

		protected void onUnzipFinished(Integer result) {
			// 0 means the folder is ready: the bar goes to 100 and the lyric load is posted to the
			// main thread. Any other result closes the screen with the unzip-failed tip.
			if (result == 0) {
				activity.downloadProgress.setProgress(100);
				activity.lrcHandler.post(activity.lrcThread);
			} else {
				activity.tip(activity.getString(R.string.unzip_failed));
				activity.finish();
			}
		}
	}

	/**
	 * Registered in initViews2 for outgoing-call and phone-state broadcasts, and unregistered in
	 * onDestroy.
	 */
	public class SystemReceiver extends BroadcastReceiver {
		final IeltsInfoListeningActivity activity;

		public SystemReceiver(IeltsInfoListeningActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (Intent.ACTION_NEW_OUTGOING_CALL.equals(action)) {
				// An outgoing call pauses playback without changing the playing flag.
				activity.playerController.pause();
			} else {
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				// Ringing always pauses. Going off-hook calls togglePlayback only while the playing
				// flag is set and the player is still playing, and returning to idle calls it
				// while the playing flag is set, so each of those transitions flips the current
				// play or pause state.
				switch (tm.getCallState()) {
				case TelephonyManager.CALL_STATE_RINGING:
					activity.playerController.pause();
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					if (activity.playing && activity.playerController.isPlaying()) {
						activity.togglePlayback();
					}
					break;
				case TelephonyManager.CALL_STATE_IDLE:
					if (activity.playing) {
						activity.togglePlayback();
					}
					break;
				}
			}
		}
	}

	/**
	 * 录音界面清楚
	 */
	private void startClearRecording() {
		// Only one delete runs at a time; taps made during a run are ignored.
		if (!TaskUtils.isRunning(clearRecordingTask)) {
			clearRecordingTask = new IsToReadClear(this);
			TaskUtils.execute(clearRecordingTask);
		}
	}

	/**
	 * 录音清除
	 */
	static class IsToReadClear extends
			AsyncTask<Void, Integer, Integer> {
		final IeltsInfoListeningActivity activity;

		IsToReadClear(IeltsInfoListeningActivity activity) {
			this.activity = activity;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			return deleteRecordingFile(params);
		}

		protected Integer deleteRecordingFile(Void... params) {
			try {
				// Deletes the single take file, then waits one second before reporting.
				File fileObj = new File(activity.recordingPath);
				FileUtils.deleteAndChild(fileObj);
				Thread.sleep(1000);
				return 0;
			} catch (Exception e) {
				return -1;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			onRecordingDeleted(result);
		}

		protected void onRecordingDeleted(Integer result) {
			try {
				// On success the record controls go back to the ready state (1), with the same
				// icons stopRecording sets; a failure leaves them as they were.
				if (result == 0) {
					activity.recordButton.setVisibility(View.VISIBLE);
					activity.recordWheel.setVisibility(View.GONE);
					activity.recordButton.setImageBitmap(BitmapFactory
.decodeResource(
							activity.getResources(), R.drawable.prompt_list_m));
					activity.recordButton.setClickable(true);
					activity.recordPlayButton.setImageBitmap(BitmapFactory
							.decodeResource(activity.getResources(),
									R.mipmap.record_photo));
					activity.recordState = 1;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 开始收藏
	 * 
	 * @param cm
	 */
	private void startCollectTask(CollectionModel cm) {
		// Only one favourite request runs at a time.
		if (!TaskUtils.isRunning(collectionTask)) {
			collectionTask = new MyTaskcollection(this, cm);
			TaskUtils.execute(collectionTask);
		}
	}

	/**
	 * 提交收藏
	 * 
	 */
	static class MyTaskcollection extends AsyncTask<Void, Integer, Integer> {
		final IeltsInfoListeningActivity activity;
		private CollectionModel collection;

		MyTaskcollection(IeltsInfoListeningActivity activity,
				CollectionModel collection) {
			this.activity = activity;
			this.collection = collection;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			return collectInBackground(params);
		}

		protected Integer collectInBackground(Void... params) {
			return ServerApi.collect(collection.getId(),
					collection.getToken(), collection.getSecretKey(),
					collection.getType());
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			onCollectFinished(result);
		}

		protected void onCollectFinished(Integer res) {
			try {
				switch (res) {
				// 0 stars the item and increments the local favourite counter stored as a string
				// under "l_fav_listener", so a stored "4" becomes "5".
				case 0:
					activity.collectButton.setImageBitmap(BitmapFactory
							.decodeResource(activity.getResources(),
									R.drawable.star));
					activity.tip(activity.getString(R.string.tip_collect_success));
					String value = net.brivolio.base.util.DownloadManager
							.getInstance(activity.currentActivity)
							.getString("l_fav_listener");
					int localCount = StringUtils.toInt(value);
					localCount++;
					net.brivolio.base.util.DownloadManager.getInstance(activity.currentActivity)
							.putString("l_fav_listener",
									String.valueOf(localCount));
					break;
				// 18 shows the tip_collect_exits message; any other code shows nothing.
				case 18:
					activity.tip(activity.getString(R.string.tip_collect_exits));
					break;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 检查收藏
	 */
	private void startCollectCheck(String listenId, String token,
			String secretKey) {
		// A check that is already running is not restarted, so a fast pause and resume sends one
		// query.
		if (!TaskUtils.isRunning(checkCollectionTask)) {
			checkCollectionTask = new IsColleTask(this, listenId, token,
					secretKey);
			TaskUtils.execute(checkCollectionTask);
		}
	}

	/**
	 * 获取收藏信息
	 * 
	 */
	static class IsColleTask extends
			AsyncTask<Void, Integer, CollectionModel> {
		final IeltsInfoListeningActivity activity;
		String listenId;
		String token;
		String secretKey;

		IsColleTask(IeltsInfoListeningActivity activity, String listenId,
				String token, String secretKey) {
			this.activity = activity;
			this.listenId = listenId;
			this.token = token;
			this.secretKey = secretKey;
		}

		@Override
		protected CollectionModel doInBackground(Void... params) {
			return queryCollection(params);
		}

		protected CollectionModel queryCollection(Void... params) {
			return ServerApi.isCollected(token, secretKey, listenId);
		}

		@Override
		protected void onPostExecute(CollectionModel result) {
			super.onPostExecute(result);
			applyCollectionResult(result);
		}

		protected void applyCollectionResult(CollectionModel model) {
			try {
				if (model != null) {
					switch (model.getFlag()) {
					case -1:
						activity.tip(activity.getString(R.string.tip_no_network));
						break;
					case 0:
						activity.listModel.setIsCollection(model.getIsCollection());
						// Only a "Y" answer changes the icon; this code never clears the star.
						if (activity.listModel != null
								&& !StringUtils.isEmpty(activity.listModel
										.getIsCollection())
								&& activity.listModel.getIsCollection()
										.equals("Y")) {
							activity.collectButton.setImageBitmap(BitmapFactory
									.decodeResource(activity.getResources(),
											R.drawable.star));
						}
						break;
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 解压
	 */
	private void startUnzipTask(String url, String zipPath) {
		// The same 5 MB free-space check as the download; with too little space, extraction is
		// skipped and the loading layout stays visible.
		if (!StorageChecker.hasSpace(1024 * 1024 * 5)) {
			tip(getString(R.string.tip_space_not_enough));
		} else {
			if (!TaskUtils.isRunning(unzipTask)) {
				unzipTask = new MyTaskUnZip(this, url, zipPath);
				TaskUtils.execute(unzipTask);
			}
		}
	}

	/**
	 * 显示歌词并开始播放
	 */
	static class SetLrcViewHandle extends Handler {
		final IeltsInfoListeningActivity activity;

		SetLrcViewHandle(IeltsInfoListeningActivity activity) {
			this.activity = activity;
		}

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			List<LrcLine> lrcLines = (List<LrcLine>) msg.obj;
			activity.lrcView.setItems(lrcLines);
			// Reads back the view's own list rather than the message's, so the row indexes that
			// getMoveRow uses match what the view holds.
			activity.lrcLines = activity.lrcView.getLyrics();
			activity.loadingLayout.setVisibility(View.GONE);
			activity.preparingLayout.setVisibility(View.GONE);
			activity.togglePlayback();
		};
	};

	/**
	 * 加载歌词
	 */
	static class SetLrcViewThread implements Runnable {
		final IeltsInfoListeningActivity activity;

		SetLrcViewThread(IeltsInfoListeningActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			try {
				Message msg = Message.obtain();
				if (activity.lrcParser != null && activity.playlist != null) {
					List<LrcLine> lrcLines = activity.lrcParser
							.loadLyrics(activity.playlist);
					msg.obj = lrcLines;
				}
				activity.lrcHandler.sendMessage(msg);
			} catch (NullPointerException npe) {
				npe.printStackTrace();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this); // 解除订阅

		// A cancelled AsyncTask calls onCancelled instead of onPostExecute, so these tasks do not
		// update views after destroy.
		TaskUtils.cancel(collectionTask);
		TaskUtils.cancel(unzipTask);
		TaskUtils.cancel(checkCollectionTask);
		TaskUtils.cancel(delDownloadTask);
		if (systemReceiver != null) {
			unregisterReceiver(systemReceiver);
		}
		releaseAndExit();
		if (recorder != null && recorder.isRecording()) {
			recorder.setRecording(false);
		}
		if (audioPlayer != null && audioPlayer.isPlaying()) {
			audioPlayer.stopPlayer();
		}
		if (uiHandler != null) {
			// Removing the delayed runnable stops an unzip from starting after the screen is gone.
			uiHandler.removeCallbacks(hideRunnable);
			uiHandler = null;
		}
	}

	/**
	 * Moves the lyric view and currentTrack to the posted row, so later prev, next and play
	 * continue from that row.
	 */
	public void onEventMainThread(Eventlrc event) {
		lrcView.setIndex(event.getRow());
		currentTrack = event.getRow();
	}

	/**
	 * 下载新文件
	 * 
	 * @param zipFile
	 * @param unzipDir
	 * @param i
	 */
	private void startDelDownloadTask(File zipFile, File unzipDir, int i) {
		// Only one archive check runs at a time.
		if (!TaskUtils.isRunning(delDownloadTask)) {
			delDownloadTask = new delDownfile(IeltsInfoListeningActivity.this,
					zipFile, unzipDir, i);
			TaskUtils.execute(delDownloadTask);
		}
	}

	/**
	 * 删除下载文件
	 * 
	 */
	static class delDownfile extends AsyncTask<Void, Integer, Integer> {
		final IeltsInfoListeningActivity activity;
		File zipFile = null;
		File unzipDir = null;
		int mode = 0;

		public delDownfile(IeltsInfoListeningActivity activity, File zipFile,
				File unzipDir, int i) {
			this.activity = activity;
			this.zipFile = zipFile;
			this.unzipDir = unzipDir;
			mode = i;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			return checkDownloadedInBackground(params);
		}

		protected Integer checkDownloadedInBackground(Void... params) {
			try {
				if (mode == 0) {
					// The expected size is the model's file size divided by 1000, and the local
					// size gets 300 added as slack. Expected 5,000,000 gives 5000: a local 4,600
					// becomes 4,900 and the archive is deleted, while 4,800 becomes 5,100 and the
					// archive is kept.
					activity.fileSizeKb = activity.listModel.getFileSize() == null ? 0
							: activity.listModel.getFileSize().intValue() / 1000;
					activity.downloadedKb = (int) FileUtils.fileSize(zipFile)+300;
					if (activity.downloadedKb < activity.fileSizeKb) {
						zipFile.delete();
						if (unzipDir.exists()) {
							unzipDir.delete();
						}
					}
					return 0;
				} else {
					zipFile.delete();
					if (unzipDir.exists()) {
						unzipDir.delete();
					}
					return 1;
				}
			} catch (Exception e) {
				return -1;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			onDownloadCheckFinished(result);
		}

		protected void onDownloadCheckFinished(Integer res) {
			try {

				switch (res) {
				// -1 (an exception) stops here with the loading layout still shown.
				case -1:
					break;
				case 0:
					// Whether the archive was kept or deleted, checkAndDownload uses the stored
					// version to choose between reusing the archive and downloading it.
					activity.checkAndDownload(zipFile, unzipDir);
					break;
				case 1:
					OkHttpUtil.downloadFile(activity.downloadTask.getUrl(),
							activity.downloadCallback);
					break;
				}
			} catch (Exception e) {
			}
		}
	}
}
