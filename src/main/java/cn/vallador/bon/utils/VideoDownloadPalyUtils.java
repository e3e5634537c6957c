/*
 * Wraps a BVideoView with play/pause, a seek bar and swipe gestures for volume, seeking and a
 * no-op brightness hook. The host passes in views and the player through the setters, then calls
 * initLayout, which reads audio levels, wires the listeners and starts a background HandlerThread;
 * onTouchEvent, onPause, onResume and stopEventThread take the host's touch and lifecycle calls. A
 * click while idle posts a load message to EventHandler on that thread, which sets the path,
 * restores lastPosition and starts playback. Player callbacks then update playerStatus and post
 * STATE_ONE (a progress refresh that repeats every 200 ms) or STATE_TWO (show the play layer) to
 * UiHandler. The shared lock lets a pending load wait until completion or error notifies it.
 */
package cn.vallador.bon.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.cyberplayer.core.BVideoView;
import com.baidu.cyberplayer.core.BVideoView.OnCompletionListener;
import com.baidu.cyberplayer.core.BVideoView.OnErrorListener;
import com.baidu.cyberplayer.core.BVideoView.OnInfoListener;
import com.baidu.cyberplayer.core.BVideoView.OnPlayingBufferCacheListener;
import com.baidu.cyberplayer.core.BVideoView.OnPreparedListener;

import cn.vallador.bon.R;
import cn.vallador.bon.view.DensityUtil;

public class VideoDownloadPalyUtils implements OnCompletionListener, OnPreparedListener,OnErrorListener,OnInfoListener,OnPlayingBufferCacheListener {
	RelativeLayout playLayout; // 播放层
	ImageView playButton; // 开始播放按钮
	ImageView pauseIcon; // 暂停按钮
	ImageView playbackIcon; // 回放播放层
	
	private ImageView progressIcon; // 快进水平滑动时显示状态图标
	RelativeLayout progressLayout; // 快进水平滑动时显示的根布局
	private TextView progressTime; // 快进显示的时间
	private ImageView zoomButton;
	private RelativeLayout controllerLayout; // 底部控制层根布局
	SeekBar seekBar; // 底部进度条
	TextView durationText; // 视频总长度，显示在底部控制层
	TextView currentPositionText; // 视频当前播放位置，显示在底部控制层

	RelativeLayout volumeLayout; // 音量调节
	private RelativeLayout brightnessLayout; // 亮度调节
	private TextView volumePercentText; // 音量调节
	private ImageView volumeIcon; // 音量显示图标
	private TextView brightnessPercentText; // 亮度调节
	private ImageView brightnessIcon;	//亮度显示图标
	BVideoView videoView;

	String videoSource;
	int gestureMode; // 标志位，判断调节音量、亮度、进度
	private GestureDetector gestureHelper; // 判断手势动作
	private AudioManager audioManager; // 音量控制
	private int maxVolume;
	private int currentVolume;
	private NetworkState.NetState networkState;
	private GestureDetector gestureDetector;
	/**
	 * Position saved by onPause; the next load seeks here once, then resets it to 0.
	 */
	int lastPosition = 0; // 播放位置
	private String accessKey = "YOUR_ACCESS_KEY";
	private String secretKey = "YOUR_SECRET_KEY";
	/**
	 * Shared by the seek bar listener and the horizontal swipe, so a swipe continues from whatever
	 * position the bar last reported.
	 */
	int seekPosition = 0; // seek快进或者快退的位置
	private int duration = 0;
	/**
	 * Message codes for UiHandler: STATE_ONE refreshes the progress and reschedules itself,
	 * STATE_TWO shows the play layer after completion or error.
	 */
	private final int STATE_ONE = 1;
	private final int STATE_TWO = 2;
	Context context;
	int screenWidth;
	private static final int GESTURE_NONE = 0;
	private static final int GESTURE_VOLUME = 1;
	private static final int GESTURE_BRIGHTNESS = 2;
	private static final int GESTURE_PROGRESS = 3;
	private static final float VOLUME_THRESHOLD_DP = 3.0f;
	private static final float SEEK_THRESHOLD_DP = 3.0f;
	/**
	 * Scrolls whose absolute vertical cosine exceeds this value are treated as vertical (volume or
	 * brightness); all others are treated as horizontal (seek).
	 */
	private static final double HORIZONTAL_SCROLL_COS = 0.65449846949787356;// 水平滑动判断阈值（这里进行硬编码）
	int screenHeight;
	private float touchStartY = -1f;
	/**
	 * Moves IDLE to PREPARING when EventHandler starts a load, then to PREPARED in onPrepared, and
	 * back to IDLE on completion or error.
	 */
	PLAYER_STATUS playerStatus = PLAYER_STATUS.PLAYER_IDLE;
	/**
	 * Monitor that EventHandler waits on when a load is requested while the player is not idle;
	 * onCompletion and onError notify it.
	 */
	final Object lock = new Object();
	private long touchDownTime;
	private PowerManager.WakeLock wakeLock = null;
	private HandlerThread handlerThread; // 处理线程
	EventHandler eventHandler; // 事件响应，播放事件
	private boolean useHardwareDecode = false;
	private final int decodeModeDefault = 0;
	
	public VideoDownloadPalyUtils(Context context, int screenWidth,
			int screenHeight) {
	 
		this.context = context;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
	}

	/**
	 * Handler() binds to the Looper of the thread that constructs this object, so these UI
	 * messages run there; construct it on the UI thread.
	 */
	Handler uiHandler = new UiHandler(this);

	View.OnClickListener clickListener = new ClickListener(this);

	SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener(this);

	private boolean controllerVisible = true;

	public GestureDetector.SimpleOnGestureListener MyGestureListener = new GestureListener(this);
	
	/**
	 * Treats the value as seconds: 3725 gives 01:02:05, while 125 has no hour part and gives
	 * 02:05.
	 */
	private String formatTime(int time) {
		int hour = time / 3600;
		int min = (time % 3600) / 60;
		int second = time % 60;

		String retime = null;
		if (hour != 0)
			retime = String.format("%02d:%02d:%02d", hour, min, second);
		else
			retime = String.format("%02d:%02d", min, second);
		return retime;
	}

	// 声音调节
	private void adjustVolume(float slidePercent) {
		// The threshold is 3 dp in pixels; a scroll step at least that far up raises the volume by
		// one, and a step at least that far down lowers it by one, so each call moves the volume
		// by at most one step.
		if (slidePercent >= DensityUtil.dp2px(context, VOLUME_THRESHOLD_DP)) {
			if (currentVolume < maxVolume) {
				currentVolume++;
			}
			volumeIcon
					.setImageResource(R.drawable.souhu_player_volume);
		} else if (slidePercent <= -DensityUtil.dp2px(context, VOLUME_THRESHOLD_DP)) {
			if (currentVolume > 0) {
				currentVolume--;
				if (currentVolume == 0)
					volumeIcon.setImageResource(R.drawable.souhu_player_silence);
			}
		}
		// Integer percentage, for example 7 of 15 gives 46%; the new level is applied at once with
		// no flags, so no system volume panel is shown.
		int percentage = (currentVolume * 100) / maxVolume;
		volumePercentText.setText(percentage + "%");
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume,
				0);
	}
	
	/**
	 * Same seconds formatting as formatTime, written straight into the given view; used for both
	 * the seek bar labels.
	 */
	final void setTimeText(TextView textView, int time) {
		String retime = null;
		int hour = time / 3600;
		int min = (time % 3600) / 60;
		int second = time % 60;
		if (hour != 0)
			retime = String.format("%02d:%02d:%02d", hour, min, second);
		else
			retime = String.format("%02d:%02d", min, second);

		textView.setText(retime);
	}
	
	// 亮度调节（空实现）
	final void adjustBrightness(float slidePercent) {
	}

	// 进度调节
	final void seekByDelta(float slidePercent) {
        // Duration is re-read on every call so the upper clamp follows the player.
        duration = videoView.getDuration();
		// A positive distanceX means the finger moved left since the last event, which steps back
		// one unit with a floor of 1; for example, seekPosition 1 stays 1.
		if (slidePercent >= DensityUtil.dp2px(context, SEEK_THRESHOLD_DP)) { // 快退
			progressIcon.setImageResource(R.drawable.souhu_player_backward);
			if (seekPosition > 1)
				seekPosition--;
			else
				seekPosition = 1;
		} else if (slidePercent <= -DensityUtil.dp2px(context, SEEK_THRESHOLD_DP)) { // 快进
			progressIcon.setImageResource(R.drawable.souhu_player_forward);
			// Forward steps are capped at duration - 1; with a duration of 100, a seekPosition of
			// 99 stays 99.
			if (seekPosition < duration - 1)
				seekPosition++;
			else
				seekPosition = duration - 1;
		}
		progressTime.setText(formatTime(seekPosition) + "/"
				+ formatTime(duration));
		// Seeks on every scroll event, not only when the finger lifts.
		videoView.seekTo(seekPosition);
	}

	/**
	 * Call only after initLayout, which creates handlerThread; quitting the looper drops any
	 * queued load, and removing STATE_ONE stops the 200 ms refresh loop.
	 */
	public void stopEventThread() {
		handlerThread.quit();
		uiHandler.removeMessages(STATE_ONE);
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
		return brightnessPercentText;
	}

	public RelativeLayout getmController() {
		return controllerLayout;
	}

	public TextView getmCurrpostion() {
		return currentPositionText;
	}

	public TextView getmDuration() {
		return durationText;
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
		return volumePercentText;
	}

	public ImageView getmZoombtn() {
		return zoomButton;
	}


	/**
	 * Needs the player, seek bar, play button and pause icon to be set first, since all of them
	 * are used here.
	 */
	public void initLayout(String strVideoSource) {
		
		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currentVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC); // 获取当前值
		videoSource = strVideoSource;
		seekBar.setOnSeekBarChangeListener(seekBarListener);
		playButton.setOnClickListener(clickListener);
		pauseIcon.setOnClickListener(clickListener);

		// The player's access keys are set statically before any playback starts.
		BVideoView.setAKSK(accessKey, secretKey);
		// 注册listener
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnInfoListener(this);
		// 设置解码模式
		videoView.setDecodeMode(useHardwareDecode ? 0 : 1);
		
		handlerThread = new HandlerThread("event handler thread",
				Process.THREAD_PRIORITY_BACKGROUND);
		handlerThread.start();
		// EventHandler runs on this background looper, so blocking lock.wait calls there don't
		// stall the UI thread.
		eventHandler = new EventHandler(this, handlerThread.getLooper());

		// 实例化手势
		gestureHelper = new GestureDetector(context,
				MyGestureListener);
	}
 
	@Override
	public void onCompletion() {
		// Wakes a load that may be waiting in EventHandler, before the status returns to IDLE.
		synchronized (lock) {
			lock.notify();
		}
		playerStatus = PLAYER_STATUS.PLAYER_IDLE;
		// Shows the play layer and cancels the periodic refresh so the last position stays on
		// screen.
		uiHandler.sendEmptyMessage(STATE_TWO);// 执行UiHandler的STATE_TWO分支
		uiHandler.removeMessages(STATE_ONE);//清除状态为STATE_ONE的消息
	}

	@Override
	public boolean onError(int what, int extra) {
		synchronized (lock) {
			lock.notify();
		}
		playerStatus = PLAYER_STATUS.PLAYER_IDLE;
		uiHandler.sendEmptyMessage(STATE_TWO);
		uiHandler.removeMessages(STATE_ONE);
		// Handles the error like a completion and returns true to report it as handled.
		return true;
	}

	@Override
	public boolean onInfo(int what, int extra) {
		switch (what) {
		default:
			break;
		}
		return true;
	}

	/**
	 * Saves the position and stops playback only when prepared; in any other state lastPosition
	 * keeps its previous value.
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
		uiHandler.sendEmptyMessage(STATE_ONE);
	}

	public void onResume() {
		// Acquires the wake lock only if one has been set and it is not already held.
		if (null != wakeLock) {
			if (!wakeLock.isHeld()) {
				wakeLock.acquire();
			}
		}
	}
 
	public boolean onTouchEvent(MotionEvent event) {
		// A down/up pair shorter than 400 ms counts as a tap and toggles the bottom controller,
		// but when the play layer is showing the method returns false before gesture detection
		// runs.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchDownTime = System.currentTimeMillis();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if ((System.currentTimeMillis() - touchDownTime) < 400) {
				if(playLayout.getVisibility()==View.VISIBLE){
					return false;
				}
				updateControlBar(!controllerVisible);
		 	}
		}
		// onScroll returns the superclass value, so a scroll does not make the detector consume
		// the event, and ACTION_UP can still reach the reset below.
		if (gestureHelper.onTouchEvent(event)) {
			return true;
		}
		// 处理手势结束
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
			resetTouchState();
			break;
		}
		return true;
	}

	/**
	 * 手指离开屏幕重置手势状态
	 */
	private void resetTouchState() {
		// Also hides both overlays, so the volume and seek displays last only while a finger is
		// down.
		touchStartY = -1;
		gestureMode = GESTURE_NONE;
		volumeLayout.setVisibility(View.INVISIBLE);
		progressLayout.setVisibility(View.INVISIBLE);
	}

	public void setmBbvideoview(BVideoView videoView) {
		this.videoView = videoView;
	}

	public void setmBrightnessimg(ImageView brightnessIcon) {
		this.brightnessIcon = brightnessIcon;
	}

	public void setmBrightnesslayout(RelativeLayout brightnessLayout) {
		this.brightnessLayout = brightnessLayout;
	}

	public void setmBrightnesspercentage(TextView brightnessPercentText) {
		this.brightnessPercentText = brightnessPercentText;
	}

	public void setmController(RelativeLayout controllerLayout) {
		this.controllerLayout = controllerLayout;
	}

	public void setmCurrpostion(TextView currentPositionText) {
		this.currentPositionText = currentPositionText;
	}

	public void setmDuration(TextView durationText) {
		this.durationText = durationText;
	}

	public void setmGesturedetector(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}

	public void setmLastpos(int lastPosition) {
		this.lastPosition = lastPosition;
	}

	public void setmPalylayout(RelativeLayout playLayout) {
		this.playLayout = playLayout;
	}

	public void setmPlayback(ImageView playbackIcon) {
		this.playbackIcon = playbackIcon;
	}

	public void setmPlaybtn(ImageView playButton) {
		this.playButton = playButton;
	}

	public void setmPlayimgtwo(ImageView pauseIcon) {
		this.pauseIcon = pauseIcon;
	}

	public void setmProgress(ImageView progressIcon) {
		this.progressIcon = progressIcon;
	}

	public void setmProgresslayout(RelativeLayout progressLayout) {
		this.progressLayout = progressLayout;
	}

	public void setmProgresstime(TextView progressTime) {
		this.progressTime = progressTime;
	}

	public void setmSeekbar(SeekBar seekBar) {
		this.seekBar = seekBar;
	}

	public void setmVideosource(String videoSource) {
		this.videoSource = videoSource;
	}

	public void setmVolumeimg(ImageView volumeIcon) {
		this.volumeIcon = volumeIcon;
	}

	public void setmVolumelayout(RelativeLayout volumeLayout) {
		this.volumeLayout = volumeLayout;
	}

	public void setmVolumepercentage(TextView volumePercentText) {
		this.volumePercentText = volumePercentText;
	}

	public void setmZoombtn(ImageView zoomButton) {
		this.zoomButton = zoomButton;
	}

	class GestureListener extends GestureDetector.SimpleOnGestureListener {

		final VideoDownloadPalyUtils owner;

		GestureListener(VideoDownloadPalyUtils owner) {
			super();
			this.owner = owner;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// Either event can be null, and then the scroll is ignored.
			if ((e1 == null) || (e2 == null)) {
				return false;
			}

			float touchStartX = e1.getX();
			float touchStartY = e1.getY();
			int currentY = (int) e2.getRawY();

			double dis = Math.sqrt(Math.pow(distanceX, 2)
					+ Math.pow(distanceY, 2)); // 滑过距离
			// distanceY over the step length; when both distances are 0 the result is NaN, the
			// comparison below is false, and the step takes the horizontal branch with a delta of
			// 0.
			double cos = distanceY / dis; // 滑动角度
			int videoWidth = screenWidth;
			int videoHeight = screenHeight;

			if (Math.abs(cos) > HORIZONTAL_SCROLL_COS) {
				// Once a gesture is in progress mode, vertical steps are passed through and not
				// applied.
				if ((gestureMode == GESTURE_PROGRESS)) {
					return super.onScroll(e1, e2, distanceX, distanceY);
				} else {
					// Only the outer fifths react: with a width of 1080, x > 864 controls volume
					// and x < 216 controls brightness, while vertical swipes in the middle do
					// nothing.
					if (touchStartX > (videoWidth * 4.0 / 5)) { // 右边滑动
						gestureMode = GESTURE_VOLUME;
						volumeLayout.setVisibility(View.VISIBLE);
						adjustVolume(distanceY);
					} else if (touchStartX < (videoWidth / 5.0)) { // 左边滑动
						gestureMode = GESTURE_BRIGHTNESS;
						// Brightness gets the raw-Y travel from the start as a fraction of screen
						// height, but adjustBrightness has an empty body.
						adjustBrightness((touchStartY - currentY) / videoHeight);
					}
				}
			} else {
				// Volume or brightness mode ignores horizontal steps until resetTouchState clears
				// the mode on finger-up.
				if ((gestureMode == GESTURE_VOLUME) 
						|| (gestureMode == GESTURE_BRIGHTNESS)) {
					return super.onScroll(e1, e2, distanceX, distanceY);
				}
					progressLayout.setVisibility(View.VISIBLE);
					seekByDelta(distanceX);
			}
			return super.onScroll(e1, e2, distanceX, distanceY);
		}
	}

	class ClickListener implements View.OnClickListener {
		final VideoDownloadPalyUtils owner;
		ClickListener(VideoDownloadPalyUtils owner){
			this.owner=owner;
		}
		// 当前播放控件
		@Override
		public void onClick(View arg0) {
				// The play button and the pause icon share this listener. When idle, it queues a
				// fresh load on the event thread; otherwise it toggles between pause and resume
				// and swaps the play layer and button image to match.
				if (playerStatus == PLAYER_STATUS.PLAYER_IDLE) {
					eventHandler.sendEmptyMessage(0);
					playLayout.setVisibility(View.GONE);
					playButton.setImageBitmap(BitmapFactory.decodeResource(context
					  		.getResources(), R.mipmap.ys_lister_stop));
				} else {
					if (videoView.isPlaying()) {
						playbackIcon.setVisibility(View.GONE);
						playLayout.setVisibility(View.VISIBLE);
						pauseIcon.setVisibility(View.VISIBLE);
						
						playButton.setImageBitmap(BitmapFactory.decodeResource(context
						  		.getResources(), R.mipmap.ys_shipin_starttwo));
						videoView.pause();
					} else {

						playLayout.setVisibility(View.GONE);
						playButton.setImageBitmap(BitmapFactory.decodeResource(context
						  		.getResources(), R.mipmap.ys_lister_stop));
						videoView.resume();
					}
				}
		}

	}

	class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
		final VideoDownloadPalyUtils owner;
		SeekBarListener(VideoDownloadPalyUtils owner){
			this.owner=owner;
		}
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Also fires when UiHandler calls setProgress, so seekPosition and the current-time
			// label follow playback, not just the user's drags.
			seekPosition = progress;
			setTimeText(currentPositionText, seekPosition);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Stops the refresh so it doesn't move the thumb while the user is dragging it.
			uiHandler.removeMessages(STATE_ONE);
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			int pos = seekBar.getProgress();
			// Seeks to the released position and restarts the refresh loop.
			videoView.seekTo(pos);
			uiHandler.sendEmptyMessage(STATE_ONE);

		}

	}


	/**
	 * 更新底部控制栏
	 */
	public void updateControlBar(boolean visible) {
		if (visible)
			controllerLayout.setVisibility(View.VISIBLE);
		else
			controllerLayout.setVisibility(View.INVISIBLE);
		// Remembered so that a tap in onTouchEvent can flip the current state.
		controllerVisible = visible;
	}

	// 播放事件监听处理
	class EventHandler extends Handler {
		final VideoDownloadPalyUtils owner;
		public EventHandler(VideoDownloadPalyUtils owner, Looper looper) {
			super(looper);
			this.owner=owner;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: { // 加载播放事件
				// If the player is not idle, blocks this background thread until onCompletion or
				// onError calls notify.
				if (playerStatus != PLAYER_STATUS.PLAYER_IDLE) {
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
					// Restores the position saved by onPause, then clears it so later loads start
					// from the beginning.
					videoView.seekTo(lastPosition);
					lastPosition = 0;
				}
				videoView.showCacheInfo(true);
				videoView.start();

				// Set after start(); onPrepared moves it to PREPARED.
				playerStatus = PLAYER_STATUS.PLAYER_PREPARING;
			}
				break;
			default:
				break;
			}
		}
	}

	class UiHandler extends Handler{
		final VideoDownloadPalyUtils owner;
		UiHandler(VideoDownloadPalyUtils owner){
			super();
			this.owner=owner;
		}
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case STATE_ONE: { // 更新seekbar
				// The position and duration come from the player in the same units, so the seek
				// bar's max and progress line up with seekPosition.
				int cur = videoView.getCurrentPosition();
				int end = videoView.getDuration();

				setTimeText(currentPositionText, cur);
				setTimeText(durationText, end);
				seekBar.setMax(end);
				seekBar.setProgress(cur);
				// Reschedules itself; only onCompletion, onError, onStartTrackingTouch and
				// stopEventThread remove it.
				uiHandler.sendEmptyMessageDelayed(STATE_ONE, 200);
			}
				break;
			case STATE_TWO: { // 完成
				// Brings back the play layer and the start image, so the next click sees IDLE and
				// reloads the source.
				playLayout.setVisibility(View.VISIBLE);
				playButton.setImageBitmap(BitmapFactory.decodeResource(context
				  		.getResources(), R.mipmap.ys_shipin_starttwo));
			}
				break;
			default:
				break;
			}
		}
	}

	enum PLAYER_STATUS {
		PLAYER_IDLE,
		PLAYER_PREPARING,
		PLAYER_PREPARED
	}

}
