/*
 * Plays one local audio file at a time through a single shared MediaPlayer. Starting a new file
 * releases the previous player, and completion, failure and manual stop all end in stopPlayer,
 * which notifies the one registered listener.
 */
package cn.vallador.bon.audio;

import android.media.MediaPlayer;

/**
 * 播放本地的单个音频（跟读录音、练习结果里的录音）；播完或停止时通知 AudioListener
 */
public class AudioPlayerHandler {

	public interface AudioListener {
		void onStop();
	}

	private static AudioPlayerHandler instance;

	private MediaPlayer player;
	private AudioListener audioListener;

	public static synchronized AudioPlayerHandler getInstance() {
		if (instance == null) {
			instance = new AudioPlayerHandler();
		}
		return instance;
	}

	public void setAudioListener(AudioListener audioListener) {
		this.audioListener = audioListener;
	}

	public boolean isPlaying() {
		// MediaPlayer throws IllegalStateException when queried in an invalid state, and that case
		// is reported as not playing.
		try {
			return player != null && player.isPlaying();
		} catch (IllegalStateException e) {
			return false;
		}
	}

	/** 从头播放 path，正在播放的先停掉；文件放不了时同样按停止通知 */
	public void startPlay(String path) {
		// A new MediaPlayer is built for every file rather than reset, and release() also frees
		// the old player's native resources.
		release();
		player = new MediaPlayer();
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Completion goes through stopPlayer, so a clip that finished is released and
				// reported exactly like a manual stop.
				stopPlayer();
			}
		});
		try {
			player.setDataSource(path);
			player.prepare();
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
			// stopPlayer releases this half-prepared player and nulls it, so isPlaying() returns
			// false afterwards.
			stopPlayer();
		}
	}

	public void stopPlayer() {
		release();
		if (audioListener != null) {
			audioListener.onStop();
		}
	}

	private void release() {
		if (player != null) {
			try {
				// stop() can throw in states where stopping is not allowed, so it is caught and
				// release() still runs.
				player.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			player.release();
			player = null;
		}
	}
}
