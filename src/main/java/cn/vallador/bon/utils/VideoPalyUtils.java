/*
 * Wraps a streaming video view and its on-screen controls. The hosting screen injects views
 * through the setters and then calls initLayout, which reads the music-stream volume, registers
 * this object as the player's listener, and starts a background looper for EventHandler. A play
 * tap checks the network type and may show a confirm dialog before posting message 0, which sets
 * the path, restores a saved position and starts playback off the UI thread. onPrepared starts a
 * 200 ms UI refresh loop, while completion and error reset the status to idle, wake any waiting
 * start and show the stopped controls. Touch events feed a gesture detector that maps vertical
 * edge drags to volume or brightness and horizontal drags to seeking.
 */
package cn.vallador.bon.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.baidu.cyberplayer.core.BVideoView;
import com.baidu.cyberplayer.core.BVideoView.OnCompletionListener;
import com.baidu.cyberplayer.core.BVideoView.OnErrorListener;
import com.baidu.cyberplayer.core.BVideoView.OnInfoListener;
import com.baidu.cyberplayer.core.BVideoView.OnPlayingBufferCacheListener;
import com.baidu.cyberplayer.core.BVideoView.OnPreparedListener;

import cn.vallador.bon.R;
import cn.vallador.bon.view.DensityUtil;
import cn.vallador.bon.stats.ActivityHelper;

import net.brivolio.base.util.StringUtils;
import net.brivolio.base.util.DownloadManager;

/**
 * Implements the player callbacks itself so initLayout can pass this object to each
 * setOn...Listener call.
 */
public class VideoPalyUtils implements OnCompletionListener, OnErrorListener,
		OnInfoListener, OnPreparedListener,
		OnPlayingBufferCacheListener {
	/**
	 * These view references are filled by the setters and are dereferenced by initLayout and the
	 * handlers, so they must be set before initLayout runs.
	 */
	BVideoView videoView;
	SeekBar seekBar;
	ImageView playButton;
	/**
	 * 视频时间
	 */
	TextView currentPositionView, durationView;
	private TextView progressTime;

	/**
	 * 音量和亮度
	 */
	RelativeLayout volumeLayout;
	private RelativeLayout brightnessLayout;
	private TextView volumePercentage, brightnessPercentage;
	private ImageView volumeIcon, brightnessIcon;
	RelativeLayout controller;//视频控制条
	String videoSource; // 加载视频url字符串
	RelativeLayout playLayout; // 播放层
	ImageView playbackIcon; // 快进后退标志
	ImageView pauseIcon; // 暂停图标
	RelativeLayout progressLayout; // 进度层
	private ImageView progressIcon; // 进度切换图片
	private ImageView zoomButton; // 全屏展示按钮
	/**
	 * 断点精度
	 */
	int lastPosition = 0;// 播放位置
	private String accessKey = "YOUR_ACCESS_KEY";
	private String secretKey = "YOUR_SECRET_KEY";

	/**
	 * Written by seek bar progress changes and stepped one unit at a time by horizontal drags in
	 * adjustProgress.
	 */
	int seekPosition = 0;
	// 总时间
	private int duration = 0;
	private final int MSG_UPDATE_PROGRESS = 1; // ui界面定时器更新UI
	private final int MSG_SHOW_STOPPED = 2; // 控制条更新
	private final int MSG_HIDE_CONTROLS = 3; // 控制栏影藏
	/**
	 * Delay before controlHandler message 0 hides the controller; it is reposted on start, resume
	 * and each tap.
	 */
	private final int CONTROL_HIDE_DELAY_MS = 4000; // 4000 ms
	private float gestureStartValue = -1;
	private static final float VOLUME_SCROLL_DP = 3; // 音量触发阈值
	private static final float PROGRESS_SCROLL_DP = 3; // 进度触发阈值
	/**
	 * Compared with |distanceY / distance| in onScroll, and a larger ratio counts as a vertical
	 * drag; e.g. deltas (3, 4) give 4/5 = 0.8, vertical, while (4, 3) give 0.6, horizontal.
	 */
	private static final double DIRECTION_THRESHOLD = 0.6544984694978736; // 滑动方向判断值
	private int maxVolume; // 最大音量值
	private int currentVolume; // 当前音量值

	/**
	 * onScroll sets the mode, and hideGestureOverlays resets it to none on an unconsumed
	 * ACTION_UP; once volume or brightness is set, horizontal steps of the same drag do not seek.
	 */
	private static final int TOUCH_MODE_NONE = 0;
	private static final int TOUCH_MODE_VOLUME = 1;
	private static final int TOUCH_MODE_BRIGHTNESS = 2;
	private static final int TOUCH_MODE_SEEK = 3;
	/**
	 * Starts true, so the first tap always goes through the network check.
	 */
	boolean paused = true;
	NetworkState.NetState netState;
	private AudioManager audioManager;
	private GestureDetector gestureDetector;
	private GestureDetector touchGestureDetector;
	private long lastTouchTime;

	int screenWidth;
	int screenHeight;
	/**
	 * Runs on handlerThread's looper so the blocking wait below does not stall the UI thread;
	 * message 0 is the only one it acts on.
	 */
	class EventHandler extends Handler {
		public EventHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// When a previous playback is still active, this thread blocks until
					// onCompletion or onError calls lock.notify; when idle it proceeds at once.
					if (!(playerStatus == PLAYER_STATUS.PLAYER_IDLE)) {
						synchronized (lock) {
							try {
								lock.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					videoView.setVideoPath(videoSource);
					if (lastPosition > 0) {
						videoView.seekTo(lastPosition);
						lastPosition = 0;
					}
					videoView.showCacheInfo(true);
					videoView.start();
					// onPrepared later moves this to PREPARED, and completion or error moves it
					// back to IDLE.
					playerStatus = PLAYER_STATUS.PLAYER_PREPARING;
					break;
			}
		}
	}

	EventHandler eventHandler;
	private HandlerThread handlerThread;

	/** 播放状态定义 **/
	enum PLAYER_STATUS {
		PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PREPARED,
	}

	PLAYER_STATUS playerStatus = PLAYER_STATUS.PLAYER_IDLE;

	/**
	 * Used only as a wait/notify monitor between EventHandler and the completion and error
	 * callbacks.
	 */
	final Object lock = new Object();
	private PowerManager.WakeLock wakeLock = null;
	/**
	 * initLayout turns this into the decode mode, so false selects DECODE_SOFTWARE.
	 */
	private boolean hardwareDecode = false; // 是否选择硬解, 默认硬解关闭
	private final int DECODE_HARDWARE = 0;
	private final int DECODE_SOFTWARE = 1;
	Context context;

	/**
	 * Stores only the screen size that onScroll uses to find the left and right fifths; the
	 * remaining setup is done by initLayout.
	 */
	public VideoPalyUtils(Context context, int screenWidth, int screenHeight) {
		this.context = context;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
	}

	/**
	 * UI
	 */
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Reposts itself every 200 ms until removed by a seek drag, completion, error or
			// onDestroy; the local duration shadows the field.
			case MSG_UPDATE_PROGRESS:
				int position = videoView.getCurrentPosition();
				int duration = videoView.getDuration();
				setFormattedTime(currentPositionView, position);
				setFormattedTime(durationView, duration);
				// The maximum is reset on each tick so the bar's scale follows the duration the
				// player reports.
				seekBar.setMax(duration);
				seekBar.setProgress(position);
				uiHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 200);
				break;
			case MSG_SHOW_STOPPED:
				controller.setVisibility(View.VISIBLE);
				playLayout.setVisibility(View.VISIBLE);
				playButton.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ys_shipin_starttwo));

				break;
			// Recording false lets the next tap in onTouchEvent show the controller again.
			case MSG_HIDE_CONTROLS:
				controller.setVisibility(View.INVISIBLE);
				controlsShown = false;
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Controller
	 */
	Handler controlHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0: // 隐藏控制栏
					uiHandler.sendEmptyMessage(MSG_HIDE_CONTROLS);
					break;
				case MSG_UPDATE_PROGRESS: // 开始播放
					eventHandler.sendEmptyMessage(0);
					playLayout.setVisibility(View.GONE);
					playButton.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ys_lister_stop));
					controlHandler.sendEmptyMessageDelayed(0, CONTROL_HIDE_DELAY_MS);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 视频播放
	 */

	OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			ActivityHelper.getInstance(context).onPlayClicked();
			/**
			 * 判断当前网络状态
			 */
			netState = NetworkState.isConnected(context);
			// Keeps the state on entry so the second block loads only when the tap began unpaused
			// and idle, e.g. after onCompletion reset the status without touching paused.
			boolean wasPaused = paused;
			if (paused) {
				if (netState == NetworkState.NetState.NET_WIFI) {
					paused = false;
					if (playerStatus == PLAYER_STATUS.PLAYER_IDLE) {
						eventHandler.sendEmptyMessage(0);
						playLayout.setVisibility(View.GONE);
						playButton.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ys_lister_stop));
					}

				} else {
					// 根据配置项是否允许移动网络播放判断是否弹出警告对话框
					if (StringUtils.toInt((Object) DownloadManager.getInstance(context).getValue("h_wifi")) == 0) {
						showAlertDialog(v, context.getString(R.string.shipin_newwork_movephone));
					} else {
						paused = false;
						if (playerStatus == PLAYER_STATUS.PLAYER_IDLE) {
							eventHandler.sendEmptyMessage(0);
							playLayout.setVisibility(View.GONE);
							playButton.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ys_lister_stop));
						}
					}
				}
			}
			// Also runs on the same tap that just unpaused; if the player is not yet reporting
			// playing, the else branch calls resume and schedules the hide.
			if (!paused) {
				if (!wasPaused && playerStatus == PLAYER_STATUS.PLAYER_IDLE) {
					eventHandler.sendEmptyMessage(0);
					playLayout.setVisibility(View.GONE);
					playButton.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ys_lister_stop));
				}
				if (videoView.isPlaying()) {
					playbackIcon.setVisibility(View.GONE);
					playLayout.setVisibility(View.VISIBLE);
					pauseIcon.setVisibility(View.VISIBLE);

					playButton.setImageBitmap(BitmapFactory.decodeResource(
							context.getResources(), R.mipmap.ys_shipin_starttwo));
					videoView.pause();
					paused = true;
					// Cancels the pending auto-hide so the controls stay visible while paused.
					controlHandler.removeMessages(0);
				}else {
					playLayout.setVisibility(View.GONE);
					playButton.setImageBitmap(BitmapFactory.decodeResource(
							context.getResources(), R.mipmap.ys_lister_stop));
					videoView.resume();
					paused = false;
					controlHandler.sendEmptyMessageDelayed(0, CONTROL_HIDE_DELAY_MS);
				}
			}
		}
	};

	/**
	 * 视频随意定位
	 */
	OnSeekBarChangeListener seekListener = new OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			seekPosition = progress;
			setFormattedTime(currentPositionView, progress);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			uiHandler.removeMessages(MSG_UPDATE_PROGRESS);
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			int pos = seekBar.getProgress();
			videoView.seekTo(pos);
			uiHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
		}
	};

	@Override
	public void onCompletion() {
		synchronized (lock) {
			lock.notify();
		}
		playerStatus = PLAYER_STATUS.PLAYER_IDLE;
		controlHandler.removeMessages(0);
		uiHandler.sendEmptyMessage(MSG_SHOW_STOPPED);
		uiHandler.removeMessages(MSG_UPDATE_PROGRESS);
	}

	/**
	 * Quitting the looper stops handling of later message 0 posts; the pending hide and the
	 * refresh loop are also cleared.
	 */
	public void onDestroy() {
		handlerThread.quit();
		controlHandler.removeMessages(0);
		uiHandler.removeMessages(MSG_UPDATE_PROGRESS);
	}

	@Override
	public boolean onError(int what, int extra) {
		synchronized (lock) {
			lock.notify();
		}
		playerStatus = PLAYER_STATUS.PLAYER_IDLE;
		controlHandler.removeMessages(0);
		uiHandler.sendEmptyMessage(MSG_SHOW_STOPPED);
		uiHandler.removeMessages(MSG_UPDATE_PROGRESS);
		return true;
	}

	@Override
	public boolean onInfo(int what, int arg1) {
		return true;
	}

	/**
	 * Acts only when prepared; the saved position is applied the next time EventHandler handles
	 * message 0.
	 */
	public void onPause() {
		if (playerStatus == PLAYER_STATUS.PLAYER_PREPARED) {
			lastPosition = videoView.getCurrentPosition();
			videoView.stopPlayback();
		}
	}

	@Override
	public void onPlayingBufferCache(int percent) {
	}

	@Override
	public void onPrepared() {
		playerStatus = PLAYER_STATUS.PLAYER_PREPARED;
		uiHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
	}

	public void onResume() {
		if (wakeLock != null && !wakeLock.isHeld()) {
			wakeLock.acquire();
		}
	}

	/**
	 * 控制条是否显示
	 */
	boolean controlsShown = true;
	/**
	 * Edge zones are fifths of screenWidth: at 1080 px a drag starting past 864 changes volume and
	 * one starting before 216 changes brightness. Vertical drags in the middle do nothing.
	 */
	public GestureDetector.SimpleOnGestureListener MyGestureListener = new SimpleOnGestureListener() {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (e1 == null || e2 == null) return false;
				float mOldX = e1.getX();
				float mOldY = e1.getY();
				int currentY = (int) e2.getRawY();
				// With both deltas 0 the distance is 0 and the ratio is NaN, which fails the
				// comparison and takes the horizontal branch.
				double distance = Math.sqrt(Math.pow(distanceX, 2) + Math.pow(distanceY, 2));
				int windowWidth = screenWidth;
				int windowHeight = screenHeight;

				if (Math.abs(distanceY / distance) > DIRECTION_THRESHOLD) {//  滑动方向 上下
					if (touchMode != TOUCH_MODE_SEEK) {
						if (mOldX > windowWidth * 4.0 / 5)//右边滑动屏幕
						{
							touchMode = TOUCH_MODE_VOLUME;
							volumeLayout.setVisibility(View.VISIBLE);
							adjustVolume(distanceY);
						} else if (mOldX < windowWidth / 5.0)//左边滑动屏幕
						{
							touchMode = TOUCH_MODE_BRIGHTNESS;
							// Passes the fraction of screen height between the drag start and the
							// current point, e.g. 300 px up on 1920 gives about 0.156.
							adjustBrightness((mOldY - currentY) / windowHeight);
						}
					}
				} else {
					if (touchMode == TOUCH_MODE_VOLUME || touchMode == TOUCH_MODE_BRIGHTNESS) {

					} else {
						progressLayout.setVisibility(View.VISIBLE);
						adjustProgress(distanceX);

					}

				}
			return super.onScroll(e1, e2, distanceX, distanceY);
		}
	};

	/**
	 * Needs the views and the video view already set. With isReset true it stops the current
	 * playback and posts a delayed start through controlHandler.
	 */
	public void initLayout(String videoPath, boolean isReset) {
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Read once here, and adjustVolume steps from these cached values, so volume changes made
		// elsewhere are not seen until the next call.
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		videoSource = videoPath;
		if (isReset) {
			videoView.stopPlayback();
			// eventHandler is assigned below, before this one-second delayed message is handled.
			controlHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
		}
		seekBar.setOnSeekBarChangeListener(seekListener);
		playButton.setOnClickListener(clickListener);
		pauseIcon.setOnClickListener(clickListener);
		BVideoView.setAKSK(accessKey, secretKey);
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnInfoListener(this);
		videoView.setDecodeMode(hardwareDecode ? DECODE_HARDWARE : DECODE_SOFTWARE);
		handlerThread = new HandlerThread("event handler thread", Process.THREAD_PRIORITY_BACKGROUND);
		handlerThread.start();
		eventHandler = new EventHandler(handlerThread.getLooper());

		// A second thread replaces the first, which is quit here. Only the last eventHandler and
		// handlerThread are kept, so onDestroy quits only this one.
		handlerThread.quit();
		handlerThread = new HandlerThread("event handler thread", Process.THREAD_PRIORITY_BACKGROUND);
		handlerThread.start();
		eventHandler = new EventHandler(handlerThread.getLooper());
		// onTouchEvent routes events through this detector to MyGestureListener.
		touchGestureDetector = new GestureDetector(context, MyGestureListener);
	}

	private void hideGestureOverlays() {
		gestureStartValue = -1;
		touchMode = TOUCH_MODE_NONE;
		volumeLayout.setVisibility(View.INVISIBLE);
		progressLayout.setVisibility(View.INVISIBLE);
	}

	int touchMode;

	/**
	 * 音量和视频位置调节
	 */
	public boolean onTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			lastTouchTime = System.currentTimeMillis();
		}
		if (event.getAction() == MotionEvent.ACTION_UP && System.currentTimeMillis() - lastTouchTime < 400) {
			if (playLayout.getVisibility() == View.VISIBLE) {
				return true;
			}
			// Removes the pending hide; updateControlBar then posts a new one.
			controlHandler.removeMessages(0);
			updateControlBar(controlsShown);
		}
		// The overlays and mode are reset only when the detector does not consume the up event.
		if (!touchGestureDetector.onTouchEvent(event)) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_UP:
					hideGestureOverlays();
					break;
			}
		}
		return true;
	}

	/**
	 * Each scroll step of at least 3 dp moves one volume step, clamped to 0..maxVolume; e.g. max
	 * 15 and current 7 go to 8 and show 53% (800/15). Flags 0 are passed to setStreamVolume.
	 */
	private void adjustVolume(float distanceY) {
		if (distanceY >= DensityUtil.dp2px(context, VOLUME_SCROLL_DP)) {
			if (currentVolume < maxVolume) {
				currentVolume++;
			}
			volumeIcon.setImageResource(R.drawable.souhu_player_volume);
		} else if (distanceY <= -DensityUtil.dp2px(context, VOLUME_SCROLL_DP)) {
			if (currentVolume > 0) {
				currentVolume--;
				if (currentVolume == 0) {
					volumeIcon.setImageResource(R.drawable.souhu_player_silence);
				}
			}
		}
		int percentage = (currentVolume * 100) / maxVolume;
		volumePercentage.setText(percentage + "%");
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
	}

	/**
	 * 左右偏移量
	 * @param distanceX
     */
	void adjustProgress(float distanceX){
		duration = videoView.getDuration();
		if (distanceX >= DensityUtil.dp2px(context, PROGRESS_SCROLL_DP)) {
			progressIcon.setImageResource(R.drawable.souhu_player_backward);
			if (seekPosition > 1) {
				seekPosition --;
			}else {
				seekPosition = 1;
			}
		} else if (distanceX <= -DensityUtil.dp2px(context, PROGRESS_SCROLL_DP)) {
			progressIcon.setImageResource(R.drawable.souhu_player_forward);
			if (seekPosition < (duration  - 1)) {
				seekPosition ++;
			}else {
				seekPosition = duration - 1;
			}
		}
		progressTime.setText(formatTime(seekPosition) + "/" + formatTime(duration));
		videoView.seekTo(seekPosition);
	}
	/**
	 * 转换成字符串时间
	 *
	 * @param totalSeconds 当前时间长度（秒）
	 * @return
     */
	private String formatTime(int totalSeconds) {
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		return hours != 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String
				.format("%02d:%02d", minutes, seconds);
	}
	/**
	 * 进度
	 */
	void setFormattedTime(TextView textView, int totalSeconds) {
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		textView.setText(hours != 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format(
				"%02d:%02d", minutes, seconds));
	}
	/**
	 * 亮度调节
	 * @param brightness
     */
	void adjustBrightness(float brightness){

	}

	public BVideoView getmBbvideoview() {
		return videoView;
	}

	public ImageView getmBrightnessimg() {
		return brightnessIcon;
	}

	public RelativeLayout getmBrightnesslayout() {
		return brightnessLayout;
	}

	public TextView getmBrightnesspercentage() {
		return brightnessPercentage;
	}

	public RelativeLayout getmController() {
		return controller;
	}

	public TextView getmCurrpostion() {
		return currentPositionView;
	}

	public TextView getmDuration() {
		return durationView;
	}

	public GestureDetector getmGesturedetector() {
		return gestureDetector;
	}

	public int getmLastpos() {
		return lastPosition;
	}

	public RelativeLayout getmPalylayout() {
		return playLayout;
	}

	public ImageView getmPlayback() {
		return playbackIcon;
	}

	public ImageView getmPlaybtn() {
		return playButton;
	}

	public ImageView getmPlayimgtwo() {
		return pauseIcon;
	}

	public ImageView getmProgress() {
		return progressIcon;
	}

	public RelativeLayout getmProgresslayout() {
		return progressLayout;
	}

	public TextView getmProgresstime() {
		return progressTime;
	}

	public SeekBar getmSeekbar() {
		return seekBar;
	}

	public String getmVideosource() {
		return videoSource;
	}

	public ImageView getmVolumeimg() {
		return volumeIcon;
	}

	public RelativeLayout getmVolumelayout() {
		return volumeLayout;
	}

	public TextView getmVolumepercentage() {
		return volumePercentage;
	}

	public ImageView getmZoombtn() {
		return zoomButton;
	}

	public void setmBbvideoview(BVideoView mBbvideoview) {
		this.videoView = mBbvideoview;
	}

	public void setmBrightnessimg(ImageView mBrightnessimg) {
		this.brightnessIcon = mBrightnessimg;
	}

	public void setmBrightnesslayout(RelativeLayout mBrightnesslayout) {
		this.brightnessLayout = mBrightnesslayout;
	}

	public void setmBrightnesspercentage(TextView mBrightnesspercentage) {
		this.brightnessPercentage = mBrightnesspercentage;
	}

	public void setmController(RelativeLayout mController) {
		this.controller = mController;
	}

	public void setmCurrpostion(TextView currentPositionView) {
		this.currentPositionView = currentPositionView;
	}

	public void setmDuration(TextView mDuration) {
		this.durationView = mDuration;
	}

	public void setmGesturedetector(GestureDetector mGesturedetector) {
		this.gestureDetector = mGesturedetector;
	}

	/**
	 * The value becomes the position restored on the next start.
	 */
	public void setmLastpos(int mLastpos) {
		this.lastPosition = mLastpos;
	}

	public void setmPalylayout(RelativeLayout mPalylayout) {
		this.playLayout = mPalylayout;
	}

	public void setmPlayback(ImageView mPlayback) {
		this.playbackIcon = mPlayback;
	}

	public void setmPlaybtn(ImageView mPlaybtn) {
		this.playButton = mPlaybtn;
	}

	public void setmPlayimgtwo(ImageView mPlayimgtwo) {
		this.pauseIcon = mPlayimgtwo;
	}

	public void setmProgress(ImageView mProgress) {
		this.progressIcon = mProgress;
	}

	public void setmProgresslayout(RelativeLayout mProgresslayout) {
		this.progressLayout = mProgresslayout;
	}

	public void setmProgresstime(TextView mProgresstime) {
		this.progressTime = mProgresstime;
	}

	public void setmSeekbar(SeekBar mSeekbar) {
		this.seekBar = mSeekbar;
	}

	public void setmVideosource(String mVideosource) {
		this.videoSource = mVideosource;
	}

	public void setmVolumeimg(ImageView mVolumeimg) {
		this.volumeIcon = mVolumeimg;
	}

	public void setmVolumelayout(RelativeLayout mVolumelayout) {
		this.volumeLayout = mVolumelayout;
	}

	public void setmVolumepercentage(TextView mVolumepercentage) {
		this.volumePercentage = mVolumepercentage;
	}

	public void setmZoombtn(ImageView mZoombtn) {
		this.zoomButton = mZoombtn;
	}
	/**
	 * 开启定时，更新控制栏
	 * @param controlsShowing
     */
	public void updateControlBar(boolean controlsShowing) {
		if (controlsShowing) {
			controller.setVisibility(View.INVISIBLE);
			controlsShown = false;
		} else {
			controller.setVisibility(View.VISIBLE);
			controlsShown = true;
		}
		controlHandler.sendEmptyMessageDelayed(0, CONTROL_HIDE_DELAY_MS);
	}
	/**
	 * 提示信息
	 * @param v
	 * @param cue
     */
	public void showAlertDialog(View v,String cue){
		try {
			CustomDialog.Builder customBuilder = new CustomDialog.Builder(context);
			customBuilder.setMessage(cue);
			customBuilder.setTitle(context.getString(R.string.alertdialog_prompt));
			customBuilder.setPositiveButton(context.getString(R.string.alertdialog_cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Leaving paused true makes the next tap ask again.
							paused = true;
						}
					});
			customBuilder.setNegativeButton(context.getString(R.string.alertdialog_determine),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

							if (playerStatus == PLAYER_STATUS.PLAYER_IDLE) {
								eventHandler.sendEmptyMessage(0);
								playLayout.setVisibility(View.GONE);
								playButton.setImageBitmap(BitmapFactory.decodeResource(
										context.getResources(), R.mipmap.ys_lister_stop));
							} else {
								playLayout.setVisibility(View.GONE);
								playButton.setImageBitmap(BitmapFactory.decodeResource(
										context.getResources(), R.mipmap.ys_lister_stop));
								videoView.resume();
							}
							paused = false;
						}
					});
			// create and show the alert dialog
			CustomDialog mDialog = customBuilder.create();
			mDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
