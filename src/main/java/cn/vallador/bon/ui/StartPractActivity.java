/*
 * Builds the practice screen from the topic id, title, question and remark passed in the intent,
 * then drives one recording through recordState. The record button starts a recorder thread and a
 * one-second timer, and a second tap stops both and keeps the length. Play and upload need a
 * finished take. Upload stops a running take first, then sends the typed answer, the length as
 * mm:ss, the device model and the file in an AsyncTask. The player is a shared instance, so its
 * listener and playback are released in onDestroy.
 */
package cn.vallador.bon.ui;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.audio.AudioPlayerHandler;
import cn.vallador.bon.audio.AudioRecordHandler;
import cn.vallador.bon.constant.ApiConstants;
import cn.vallador.bon.ui.base.BaseTitleTwoActivity;
import cn.vallador.bon.utils.FileUtils;
import cn.vallador.bon.utils.NetworkState;

import java.io.File;

import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;
import net.brivolio.base.util.StringUtils;
import net.brivolio.util.AsyncTaskUtils;

/**
 * 练习一个口语话题：录下回答，回放，连同文字上传（uploadTalkAudio）。上传成功后以 RESULT_OK 返回，
 * ToPicActivity 随即重新加载第一页
 */
public class StartPractActivity extends BaseTitleTwoActivity implements View.OnClickListener {

	@BindId(R.id.toolbar)
	private Toolbar toolbar;
	@BindId(R.id.startpra_question)
	private TextView questionText;
	@BindId(R.id.startpra_remark)
	private TextView remarkText;
	@BindId(R.id.startpra_text)
	private EditText answerInput;
	@BindId(R.id.startpra_time)
	private TextView timeText;
	@BindId(R.id.startpra_record)
	private TextView recordButton;
	@BindId(R.id.startpra_play)
	private TextView playButton;
	@BindId(R.id.startpra_upload)
	private TextView uploadButton;

	/**
	 * Topic id from the intent, sent with every upload.
	 */
	private String talkId = null;
	private AudioRecordHandler recorder = null;
	private AudioPlayerHandler audioPlayer = null;
	private Thread recordThread = null;
	/**
	 * 录音文件，每次重录覆盖
	 */
	private String recordPath = null;
	/**
	 * 0 未录音，1 正在录音，2 已录好
	 */
	private int recordState = 0;
	private long recordStart = 0L;
	/**
	 * 录好的时长（毫秒），上传时按 mm:ss 发送
	 */
	private long recordLength = 0L;
	private Handler handler = new Handler();
	/**
	 * Null until the first upload, and checked so a second tap cannot start a parallel upload.
	 */
	private UploadTalkTask uploadTask;

	/**
	 * 录音时每秒刷新一次时长
	 */
	private Runnable timerRunnable = new Runnable() {
		@Override
		public void run() {
			timeText.setText(StringUtils.formatTime(System.currentTimeMillis() - recordStart, "mm:ss"));
			// onDestroy sets handler to null, so a tick running after that stops rescheduling
			// itself.
			if (handler != null) {
				handler.postDelayed(this, 1000L);
			}
		}
	};

	private AudioPlayerHandler.AudioListener audioListener = new AudioPlayerHandler.AudioListener() {
		@Override
		public void onStop() {
			playButton.setText(R.string.start_pract_play);
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.ac_topic_startpra;
	}

	@Override
	protected void initViews() {
		ViewInject.inject(currentActivity, this);
		talkId = getIntent().getStringExtra(ApiConstants.KEY_TONGUE_PATY_ID);
		toolbar.setTitle(getIntent().getStringExtra(ApiConstants.KEY_TONGUE_PATY_TITLE));
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_dark);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		questionText.setText(getIntent().getStringExtra(ApiConstants.KEY_TONGUE_PATY_QUESTION));
		String remark = getIntent().getStringExtra(ApiConstants.KEY_TALK_REMARK);
		if (StringUtils.isEmpty(remark)) {
			remarkText.setVisibility(View.GONE);
		} else {
			remarkText.setText(remark);
		}
		timeText.setText(getString(R.string.play_view_timefront));
		recorder = new AudioRecordHandler();
		// The player comes from getInstance, so it is shared, and onDestroy clears this listener
		// again.
		audioPlayer = AudioPlayerHandler.getInstance();
		audioPlayer.setAudioListener(audioListener);
		recordPath = FileUtils.getTemporaryFile() + "/talk_record.m4a";
		recordButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		uploadButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.startpra_record:
			if (recordState == 1) {
				stopRecording();
			} else {
				startRecording();
			}
			break;
		case R.id.startpra_play:
			// Only state 2 has a complete file, so during a take or before any take a tip is
			// shown.
			if (recordState != 2) {
				tip(getString(R.string.start_pract_no_record));
			} else if (audioPlayer.isPlaying()) {
				audioPlayer.stopPlayer();
			} else {
				audioPlayer.startPlay(recordPath);
				playButton.setText(R.string.start_pract_stop_play);
			}
			break;
		case R.id.startpra_upload:
			// Uploading during a take ends it first, which moves recordState to 2 so the checks
			// below pass.
			if (recordState == 1) {
				stopRecording();
			}
			if (recordState != 2) {
				tip(getString(R.string.start_pract_no_record));
			} else if (NetworkState.getConnectedType(currentActivity) == -1) {
				tip(getString(R.string.no_network));
			} else if (!AsyncTaskUtils.isTaskRunning(uploadTask)) {
				if (audioPlayer.isPlaying()) {
					audioPlayer.stopPlayer();
				}
				// Disabled until onPostExecute, and a failed upload enables it again.
				uploadButton.setEnabled(false);
				uploadTask = new UploadTalkTask(answerInput.getText().toString(),
						StringUtils.formatTime(recordLength, "mm:ss"));
				AsyncTaskUtils.executeTask(uploadTask);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 重录时先删掉上一次的文件
	 */
	private void startRecording() {
		// Playback would read the file that is deleted and rewritten below.
		if (audioPlayer.isPlaying()) {
			audioPlayer.stopPlayer();
		}
		File old = new File(recordPath);
		if (old.exists()) {
			old.delete();
		}
		recorder.setFileName(recordPath);
		recorder.setRecording(true);
		recordThread = new Thread(recorder);
		recordThread.start();
		recordStart = System.currentTimeMillis();
		recordState = 1;
		recordButton.setText(R.string.start_pract_stop_record);
		timeText.setText(getString(R.string.play_view_timefront));
		// The first tick comes one second in, and timerRunnable then posts itself again every
		// second.
		handler.postDelayed(timerRunnable, 1000L);
	}

	/**
	 * 等录音线程写完文件再继续，回放和上传读到的是完整文件
	 */
	private void stopRecording() {
		recorder.setRecording(false);
		if (recordThread != null) {
			try {
				// Waits at most two seconds, then carries on and marks the take finished either
				// way.
				recordThread.join(2000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Cleared so a later stop does not join an old thread.
			recordThread = null;
		}
		handler.removeCallbacks(timerRunnable);
		// Wall-clock length, which includes the wait above. For example, a start at 10,000 ms and
		// a stop at 75,000 ms give 65,000 ms, shown as 01:05.
		recordLength = System.currentTimeMillis() - recordStart;
		timeText.setText(StringUtils.formatTime(recordLength, "mm:ss"));
		recordState = 2;
		recordButton.setText(R.string.start_pract_rerecord);
	}

	/**
	 * 上传录音：flag 0 成功，以 RESULT_OK 关闭；其他值提示失败，可再次上传
	 */
	class UploadTalkTask extends AsyncTask<Void, Void, Integer> {
		private String text;
		private String time;

		UploadTalkTask(String text, String time) {
			this.text = text;
			this.time = time;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// The device model travels with the answer, and the file list holds only the current
			// take.
			return ServerApi.uploadTalkAudio(talkId, text, time, Build.MODEL,
					new String[] { recordPath });
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Any result other than 0 counts as a failure.
			if (result == 0) {
				tip(getString(R.string.ielts_materials_successful));
				// RESULT_OK is set before finish so the caller receives it.
				setResult(RESULT_OK);
				finish();
			} else {
				uploadButton.setEnabled(true);
				tip(getString(R.string.upload_failed));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (recorder != null && recorder.isRecording()) {
			recorder.setRecording(false);
		}
		if (audioPlayer != null) {
			// The listener is cleared first so a stop reported by the shared player no longer
			// touches this screen's button.
			audioPlayer.setAudioListener(null);
			if (audioPlayer.isPlaying()) {
				audioPlayer.stopPlayer();
			}
		}
		// Asks the pending upload to cancel.
		AsyncTaskUtils.cancelTask(uploadTask);
		if (handler != null) {
			handler.removeCallbacks(timerRunnable);
			handler = null;
		}
	}
}
