/*
 * Shows one practice post: its image grid, the owner's avatar, nickname and learning-day counts,
 * and a list of recorded clips that can be played. A background detail task fetches the post, with
 * the user's token when logged in, and getFormberInfo then fills the views and gets the practice
 * zip: it unzips a cached copy, downloads at once on Wi-Fi, or asks first on other networks.
 * Download progress comes back as EventBus events on the main thread, and reaching 100 starts the
 * unzip task. Two players share state: playerEngine plays local files for lyric rows tracked by
 * playingIndex, audioPlayer plays downloaded clips tracked by playingAudioIndex, and stopAudio
 * halts both before either starts again.
 */
package cn.vallador.bon.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallador.bon.ApplicationLoader;
import cn.vallador.bon.R;
import cn.vallador.bon.audio.AudioPlayerHandler;
import cn.vallador.bon.audio.AudioPlayerHandler.AudioListener;
import cn.vallador.bon.event.Event.EventFileTask;
import cn.vallador.bon.media.LrcLine;
import cn.vallador.bon.media.Track;
import cn.vallador.bon.player.PlayerCallback;
import cn.vallador.bon.player.PlayerEngineAlt;
import cn.vallador.bon.model.CosPracticeAttModel;
import cn.vallador.bon.model.PracticeobjectModel;
import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.utils.CustomDialog;
import cn.vallador.bon.utils.FileSortModel;
import cn.vallador.bon.utils.FileUtils;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.utils.NetworkState.NetState;
import cn.vallador.bon.utils.OkHttpUtil;
import cn.vallador.bon.utils.CommonUtil;
import cn.vallador.bon.view.CircularImage;
import cn.vallador.bon.view.HorizontalProgressBarWithNumber;
import cn.vallador.bon.view.LinearListView;
import cn.vallador.bon.view.MyGridView;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.List;

import net.brivolio.base.util.StringUtils;
import net.brivolio.base.util.TaskUtils;
import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;

/**
 * @todo 作品详情
 */
public class ResultDetailActivity extends BaseTitleActivity {
	@BindId(R.id.cjf_other_practice_daygrid)
	private MyGridView imageGrid;

	@BindId(R.id.cjf_detail_practice_gridempty)
	private TextView emptyView;

	@BindId(R.id.cjf_detail_toolbar)
	private Toolbar toolbar;

	@BindId(R.id.cjf_other_practice_continuedays_text)
	private TextView continueDaysView;
	private static int defaultIndex = 1;
	private static int defaultCount = 1;

	// 作品详情异步任务
	private ResultDetailActivity$ResultDetailTask detailTask;

	@BindId(R.id.loading_view)
	View loadingView;
	private ResultDetailActivity$MyTaskUnZip unzipTask;

	@BindId(R.id.cjf_other_practice_totaldays_text)
	private TextView totalDaysView;
	@BindId(R.id.cjf_other_practice_nickname_text)
	private TextView nickNameView;
	@BindId(R.id.cjf_other_practice_avatar_image)
	private CircularImage avatarView;
	// 图片适配器
	private ResultDetailActivity$ImgAdapter imgAdapter = null;
	// 完整的LRC歌词列表
	List<LrcLine> lrcLines;
	// 作品详情数据源POJO
	PracticeobjectModel practiceAtt;
	// 作品拥有者
	PracticeobjectModel practiceObject;
	// 作品图片列表
	List<CosPracticeAttModel> iconList;
	// 作品音频列表
	List<CosPracticeAttModel> audioInfos;
	// 音频下载保存路径
	String audioSavePath = null;
	private String practiceId;
	private String formerId;
	AnimationDrawable animation;
	private int spanEnd;
	SpannableString spannable;
	/**
	 * Set by randomizeRatio to a two-decimal value from 0.70 to 0.90.
	 */
	private double randomRatio;
	Track track;
	UserInfoModel userInfo = null;
	/**
	 * Maps a lyric row index to a position in fileList, so row i plays
	 * fileList.get(indexList.get(i)).
	 */
	List<Integer> indexList;
	// 播放引擎
	PlayerEngineAlt playerEngine = PlayerEngineAlt.getInstance();
	// 播放模块监听
	private PlayerCallback playerCallback;
	// 音频播放器
	AudioPlayerHandler audioPlayer = null;
	String zipUrl = null;
	@BindId(R.id.result_detail_lvshow)
	LinearListView audioListView;
	ResultDetailActivity$ResultDetailAdaper resultAdapter;
	protected ImageView lastLyricIcon;
	/**
	 * Built in getFormberInfo and read again by onEventMainThread, so the unzip after a download
	 * uses the same path that was checked for a cached copy.
	 */
	private String zipPath = null;
	@BindId(R.id.empty_img)
	ImageView emptyImage;

	@BindId(R.id.error_show)
	RelativeLayout errorLayout;

	@BindId(R.id.retry_btn)
	ImageView retryButton;

	@BindId(R.id.progressbar)
	private HorizontalProgressBarWithNumber progressBar;

	@BindId(R.id.progress_text)
	private TextView progressText;

	/**
	 * Local files that the lyric-row icons play, indexed through indexList.
	 */
	List<FileSortModel> fileList = null;

	/**
	 * Icon of the clip row last started, kept so audioListener.onStop and stopAudio can reset it;
	 * AudioLayout below is that row's loading layout.
	 */
	protected ImageView AudioIcon;

	protected RelativeLayout AudioLayout;

	@Override
	protected int getLayoutId() {
		return R.layout.cjf_activity_resultdetail;
	}

	@Override
	protected void initViews() {
		// Registration lets onEventMainThread receive download progress; onDestroy undoes it.
		EventBus.getDefault().register(this);
		// Views must be injected before initData, which uses toolbar, retryButton and errorLayout
		// at once.
		ViewInject.inject(currentActivity, this);
		initData();
	}

	public void initData() {
		Intent intent = getIntent();
		formerId = intent.getStringExtra("c_formeberid");
		practiceId = intent.getStringExtra("practiceId");
		toolbar.setTitle(getString(R.string.post_detail));
		toolbar.setNavigationIcon(R.drawable.cjf_icon_nav_back);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		audioPlayer = AudioPlayerHandler.getInstance();
		// The listener set here receives onStop from the clip player and resets the current clip
		// row.
		audioPlayer.setAudioListener(audioListener);
		playerCallback = new PlayerCallback() {
			@Override
			public void onTrackChanged(Track track) {

			}

			@Override
			public void onTrackStop() {
				// Resets the last tapped lyric row: stops the shared animation, restores the
				// static play icon and clears the row's passed flag so rebinding won't animate it
				// again.
				animation.stop();
				lastLyricIcon.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.cjf_icon_record_play));
				lrcLines.get(playingIndex).setPassed(false);
			}

			@Override
			public void onTrackStart() {
			}

			@Override
			public void onTrackPause() {
			}

			@Override
			public void onTrackBuffering(int percent) {
			}

			@Override
			public void onTrackProgress(int progress) {
			}

			@Override
			public void onDuration(int duration) {
			}

			@Override
			public void onTrackStreamError() {
			}
		};

		playerEngine.setCallback(playerCallback);

		// Retry reloads only when a network is present; otherwise only a tip is shown.
		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (NetworkState.isNetworkConnected(currentActivity)) {
					loadPractice();
				} else {
					tip(getString(R.string.network_disconnect));
				}
			}
		});
		if (NetworkState.isNetworkConnected(currentActivity)) {
			loadPractice();
		} else {
			tip(getString(R.string.network_disconnect));
			errorLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取作品详情
	 */
	final void loadPractice() {
		userInfo = ApplicationLoader.getUserInfo();
		// When logged in, the task starts only if both ids are non-empty; without a user it starts
		// with a null token and the ids unchecked.
		if (userInfo != null) {
			String token = userInfo.getToken();
			if (!(StringUtils.isEmpty(formerId) || StringUtils.isEmpty(practiceId))) {
				startDetailTask(token, practiceId, formerId);
			}
		} else {
			startDetailTask(null, practiceId, formerId);
		}
	}

	/**
	 * 填充数据到界面上
	 */
	public void getFormberInfo() {
		// Shows either the image grid or the "no album" text, never both.
		if (iconList != null && iconList.size() > 0) {
			imageGrid.setVisibility(View.VISIBLE);
			imgAdapter = new ResultDetailActivity$ImgAdapter(ResultDetailActivity.this,
					currentActivity, iconList);
			imageGrid.setAdapter(imgAdapter);
			emptyView.setVisibility(View.GONE);
		} else {
			imageGrid.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(R.string.no_album);
		}

		if (practiceObject != null) {
			String iconUrl = practiceObject.getIcon().toString();
			String nickName = practiceObject.getNickName().toString();
			if (StringUtils.isEmpty(iconUrl)) {
				avatarView.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.cjf_icon_record_avart));
			} else {
				Picasso.with(currentActivity)
						.load("http://www.practice.example" + iconUrl)
						.into(avatarView);
			}

			nickNameView.setText(nickName);

			// Example with 12 days: "连续学习 \n12 天" has 天 at index 9, so spans 4..9 cover the space,
			// newline, "12" and trailing space; the colour span is EXCLUSIVE_INCLUSIVE, the 14sp
			// size span (converted to pixels) EXCLUSIVE_EXCLUSIVE.
			String continueMessage = "连续学习 \n" + practiceObject.getContinueDays()
					+ " 天";
			spanEnd = continueMessage.lastIndexOf("天");
			spannable = new SpannableString(continueMessage);
			spannable.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.backgroud)), 4, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			spannable
					.setSpan(new AbsoluteSizeSpan(FileUtils.sp2px(
							currentActivity, 14)), 4, spanEnd,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			continueDaysView.setText(spannable);

			// Same layout and span range as the continuous-days text, but coloured black.
			String totalDays = "累计学习 \n" + practiceObject.getTotalDays() + " 天";
			spannable = new SpannableString(totalDays);
			spanEnd = totalDays.lastIndexOf("天");

			spannable.setSpan(new ForegroundColorSpan(Color.BLACK), 4, spanEnd,
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

			spannable
					.setSpan(new AbsoluteSizeSpan(FileUtils.sp2px(
							currentActivity, 14)), 4, spanEnd,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			totalDaysView.setText(spannable);
		}

		// The cache path depends only on the temporary folder and PRACTISETITLE; the loading view
		// appears only when no cached zip exists.
		zipPath = FileUtils.getTemporaryFile() + "/"
				+ PractiseBeginActivity.PRACTISETITLE + ".zip";
		if (!(FileUtils.existFile(zipPath))) {
			loadingView.setVisibility(View.VISIBLE);
		}

		String mixedPath = practiceAtt.getMixedPath();
		if (!(StringUtils.isEmpty(mixedPath))) {
			String url = "http://www.practice.example" + mixedPath;
			// The zip URL swaps the media extension for ".zip", for example "/a/b.mp3" becomes the
			// base host plus "/a/b.zip".
			zipUrl = url.substring(0, url.lastIndexOf(".")) + ".zip";
			if (FileUtils.existFile(zipPath)) {
				startUnzip(zipPath);
			} else {
				// Wi-Fi downloads straight away; any other state shows a dialog with the formatted
				// file size before downloading.
				NetState netWork= NetworkState.isConnected(currentActivity);
				if (netWork == NetState.NET_WIFI) {
					OkHttpUtil.downloadFile(zipUrl, downloadCallback);
				} else {
					String convertFileSize = FileUtils.FormetFileSize(practiceAtt.getFileSize().intValue());
					showNetworkDialog(String.format(getString(R.string.download_hint), convertFileSize));
				}
			}
		} else {
			// With no mixed path nothing is downloaded; only a cached zip is unzipped.
			if (FileUtils.existFile(zipPath)) {
				startUnzip(zipPath);
			} 
		}
	}

	

	private void startDetailTask(String token, String practiceId,
			String formerId) {
		// At most one detail task runs at a time; a call while one is running is dropped.
		if (!TaskUtils.isRunning(detailTask)) {
			detailTask = new ResultDetailActivity$ResultDetailTask(this, token, practiceId,
					formerId);
			TaskUtils.execute(detailTask);
		}
	}

	/**
	 * @todo 动态设置ItemView的ICon
	 * @param audioIcon
	 * @param index
	 */
	protected void bindAudioIcon(final ImageView audioIcon, final int index) {
		// Setting the animation resource is what produces the AnimationDrawable; the shared
		// animation field then points at this row, and onTrackStop and stopAudio stop whatever it
		// last pointed at.
		audioIcon.setImageResource(R.anim.cjf_lrc_play_icon_anim);
		animation = (AnimationDrawable) audioIcon.getDrawable();
		if (lrcLines.get(index).isPassed() && autoPlay) {
			// Started in a posted runnable so it runs once the view is attached; only rows marked
			// passed animate, and only while autoPlay is on.
			audioIcon.post(new Runnable() {
				public void run() {
					animation.start();
				}
			});
		} else {
			if (animation.isRunning()) {
				animation.stop();
			}
			audioIcon.setImageBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.cjf_icon_record_play));
		}

		audioIcon.setOnClickListener(new View.OnClickListener() {
						@Override
			public void onClick(View view) {
				// Tapping the row that is playing stops it and clears autoPlay so rebinding rows
				// won't restart the animation.
				if (index == playingIndex
						&& playerEngine.isPlaying()) {
					playerEngine.stop();
					animation.stop();
					lastLyricIcon.setImageBitmap(BitmapFactory.decodeResource(
							getResources(), R.drawable.cjf_icon_record_play));
					autoPlay = false;
				} else {
					stopAudio();
					audioIcon.setImageResource(R.anim.cjf_lrc_play_icon_anim);
					animation = (AnimationDrawable) audioIcon.getDrawable();
					audioIcon.post(new Runnable() {
						public void run() {
							animation.start();
						}
					});
					// Example: index 2 with indexList [0, 3, 5] plays the path of fileList.get(5).
					playerEngine.play(fileList.get(
							indexList.get(index)).getPath());
					lastLyricIcon = audioIcon;
					playingIndex = index;
					autoPlay = true;
					// Marks the row passed so it keeps animating when the list rebinds it.
					lrcLines.get(index).setPassed(true);
				}

			}
		});
	}

	/**
	 * @todo 音频点击事件
	 * @param audioIcon
	 * @param index
	 * @param loadingLayout
	 */
	protected void bindAudioClick(final ImageView audioIcon, final int index,
			final RelativeLayout loadingLayout) {
		audioIcon.setOnClickListener(new View.OnClickListener() {
						@Override
			public void onClick(View view) {
				String audioPath=audioInfos.get(index).getAudioPath();
				// Example: "/x/y/clip.amr" gives "/clip.amr" from the last slash, then "clip.amr"
				// after dropping the slash.
				String fileName = audioPath
						.substring(audioPath.lastIndexOf("/"))
						.substring(1);
				audioSavePath = CommonUtil.getSavePath(20) + fileName;
				final String playUrl = "http://www.practice.example" + audioPath;
				// A second tap on the current clip stops it and clears playingAudioIndex; any
				// other tap stops all playback first.
				if (index == playingAudioIndex) {
					if (audioPlayer.isPlaying()) {
						AudioIcon.setImageBitmap(BitmapFactory
								.decodeResource(
										getResources(),
										R.drawable.cjf_icon_audio_thumbnail));
						audioPlayer.stopPlayer();
					}
					playingAudioIndex = -1;
				} else {
					stopAudio();
					handler = new Handler();
					// The runnable reads audioSavePath when it runs, 200 ms later: a missing file
					// shows the loading layout and starts a download, a cached file plays at once
					// with a pause icon.
					delayRunnable = new Runnable() {
						@Override
						public void run() {
							if (!(FileUtils.existFile(audioSavePath))) {
								audioIcon.setVisibility(View.GONE);
								loadingLayout.setVisibility(View.VISIBLE);
								startDownload(playUrl, audioSavePath);
							} else {
								loadingLayout.setVisibility(View.GONE);
								audioIcon.setVisibility(View.VISIBLE);
								audioIcon.setImageBitmap(BitmapFactory
										.decodeResource(
												getResources(),
												R.drawable.cjf_pause_icon));
								audioPlayer.startPlay(audioSavePath);
							}
						}
					};
					handler.postDelayed(delayRunnable, 200);
					// Index, icon and layout are recorded before the delayed start runs, so a tap
					// within the delay already counts as the current clip.
					playingAudioIndex = index;
					AudioIcon = audioIcon;
					AudioLayout = loadingLayout;
				}
			}
		});
	}

	private AudioListener audioListener = new AudioListener() {

		@Override
		public void onStop() {
			// Only acts while a clip is current; sets style 1 on the lyric line at the clip's
			// index, shows the icon again and clears playingAudioIndex.
			if (playingAudioIndex != -1) {
				lrcLines.get(playingAudioIndex).setStyle(1);
				AudioIcon.setVisibility(View.VISIBLE);
				AudioLayout.setVisibility(View.GONE);
				AudioIcon.setImageBitmap(BitmapFactory
						.decodeResource(
								getResources(),
								R.drawable.cjf_icon_audio_thumbnail));
				playingAudioIndex = -1;
			}
		}
	};

	/**
	 * @todo 停止当前播放音频
	 */
	final void stopAudio() {
		// Cancels a pending delayed clip start, stops the lyric player and the clip player, and
		// resets both indexes to -1. Any exception is printed and swallowed, so a failing step
		// skips the rest but never reaches the caller.
		try {
			if (handler != null) {
				handler.removeCallbacks(delayRunnable);

			}
			if (playerEngine.isPlaying()) {
				playerEngine.releasePlayer();
				animation.stop();
				lrcLines.get(playingIndex).setPassed(false);
				lastLyricIcon.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.cjf_icon_record_play));
			}
			if (audioPlayer.isPlaying()) {
				AudioIcon.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.cjf_icon_audio_thumbnail));
				audioPlayer.stopPlayer();
				playingAudioIndex = -1;
			}
			// With -1 no row matches the "same row and playing" check in bindAudioIcon.
			playingIndex = -1;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	Callback downloadCallback = new Callback() {
		@Override
		public void onFailure(Request arg0, IOException arg1) {
			// Runs on the HTTP worker thread: the views show the error and retry on the main thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					loadingView.setVisibility(View.GONE);
					errorLayout.setVisibility(View.VISIBLE);
					retryButton.setVisibility(View.VISIBLE);
				}
			});
		}

		@Override
		public void onResponse(Response response) {
			// Runs on the HTTP worker thread. A failed status closes the body and takes the
			// failure path with a null exception, as does any exception while saving.
			try {
				if (!response.isSuccessful()) {
					response.body().close();
					onFailure(response.request(), null);
					return;
				}
				String lengthStr = response.headers().get("Content-Length");
				InputStream is = response.body().byteStream();
				// The Content-Length header is parsed as an int and passed to saveFile with the
				// EventBus, which writes PRACTISETITLE plus ".zip" into the temporary folder and
				// posts the progress events.
				int runningLength = StringUtils.toInt(lengthStr);
				String destPath=FileUtils.getTemporaryFile() + "/";
				EventBus bus = EventBus.getDefault();
				FileUtils.saveFile(is, PractiseBeginActivity.PRACTISETITLE,
						destPath, runningLength, bus, ".zip");
			} catch (Exception e) {
				e.printStackTrace();
				onFailure(response.request(), null);
			}
		}
	};

	/**
	 * 生成随机数
	 */
	private void randomizeRatio() {
		// Math.random() in [0,1) times 2 plus 1 lies in [1,3), so the ratio lies in (0.7, 0.9];
		// for example 0.25 gives (10 - 1.5) / 10 = 0.85, and HALF_UP rounding to two decimals
		// keeps the result between 0.70 and 0.90.
		double ratio = (10.0 - (Math.random() * 2.0 + 1.0)) / 10.0;
		randomRatio = new BigDecimal(ratio).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * @todo 订阅下载
	 * @param event
	 */
	public void onEventMainThread(EventFileTask event) {
		// The size is widened to long before multiplying by 100 so large files don't overflow int;
		// 5,000,000 of 10,000,000 bytes gives 50. Only exactly 100 starts the unzip.
		int progress=(int) ((long) event.getCurrentSize() *100/event.getTotalSize());
		progressBar.setProgress(progress);
		if (progress == 100) {
			startUnzip(zipPath);
			return;
		}
	}

	protected Handler handler = null;
	private ResultDetailActivity$DownloadCall downloadTask;
	/**
	 * Starts at 0, not -1, so row 0 counts as the playing row before anything is tapped.
	 */
	protected int playingIndex = 0;
	protected boolean autoPlay = true;
	/**
	 * -1 means no clip is current.
	 */
	protected int playingAudioIndex = -1;
	protected Runnable delayRunnable = null;

	private void startDownload(String url, String savePath) {
		// Only one clip download runs at a time; a request while one is running is dropped.
		if (!TaskUtils.isRunning(downloadTask)) {
			downloadTask = new ResultDetailActivity$DownloadCall(this, url, savePath);
			TaskUtils.execute(downloadTask);
		}

	}

	private void startUnzip(String zipPath) {
		if (!TaskUtils.isRunning(unzipTask)) {
			unzipTask = new ResultDetailActivity$MyTaskUnZip(this, zipPath);
			TaskUtils.execute(unzipTask);
		}
	}

	public void showNetworkDialog(String message) {
		// The positive button closes the dialog and leaves the activity; the negative button
		// starts the zip download with the same callback as the Wi-Fi path.
		CustomDialog.Builder builder = new CustomDialog.Builder(currentActivity);
		builder.setMessage(message);
		builder.setTitle(getString(R.string.info1));
		builder.setPositiveButton(getString(R.string.info3),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
		builder.setNegativeButton(getString(R.string.info2),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						OkHttpUtil.downloadFile(zipUrl, downloadCallback);
					}
				});
		builder.create().show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters from EventBus, cancels all three background tasks and stops both players, so
		// no late event, task or playback touches this activity after it is destroyed.
		EventBus.getDefault().unregister(this);
		TaskUtils.cancel(detailTask);
		TaskUtils.cancel(unzipTask);
		TaskUtils.cancel(downloadTask);
		stopAudio();
	}
}
