/*
 * Drives one TrackMediaPlayer at a time over a Playlist of paths and exposes a shared instance
 * through getInstance. play prepares a new player asynchronously for each new path, and a start
 * asked for during preparation is replayed by PlayerPreparedListener. Each real start also
 * schedules ProgressRunnable on mainHandler and posts DurationRunnable once, so the callback gets
 * position and duration. The completion and error listeners call next, releasePlayer and stop, and
 * read mode, playlist and the failure counters.
 */
package cn.vallador.bon.player;

import android.os.Handler;

import java.io.IOException;

import net.brivolio.base.util.StringUtils;
import net.brivolio.base.util.log.Logger;

public class PlayerEngineImpl implements PlayerEngine {

	static final String TAG = PlayerEngineImpl.class.getSimpleName();
	private static final long PROGRESS_INTERVAL_MS = 1000L;

	private static final int MAX_FAILS = 2;

	TrackMediaPlayer currentPlayer;
	PlayerCallback callback;
	private static final PlayerEngineImpl INSTANCE = new PlayerEngineImpl();
	/**
	 * Read by PlayerCompletionListener: only 0 advances automatically when a track ends.
	 */
	int mode = 0;
	public Playlist	playlist = null;
	String currentPath = null;
	private Playlist shadowPlaylist = null;
	private Runnable progressTask = new ProgressRunnable(this);
	private Runnable durationTask = new DurationRunnable(this);
	/**
	 * Updated by PlayerErrorListener to stop playback after three errors with code -1 inside one
	 * second.
	 */
	long lastFailTime = 0, failCount = 0;

	Handler mainHandler = new Handler();
	private Handler durationHandler = new Handler();

	public PlayerEngineImpl() {
		playlist = new Playlist();
	}

	public static PlayerEngineImpl getInstance() {
		return INSTANCE;
	}

	@Override
	public void next() {
		if (playlist != null) {
			playlist.next();
			play(playlist.getCurrentPath());
		}
	}

	@Override
	public void pause() {
		if (currentPlayer != null) {
			if (currentPlayer.preparing) {
				currentPlayer.startOnPrepared = false;

				return;
			} else if (currentPlayer.isPlaying()) {
				currentPlayer.pause();
				if (callback != null) {
					callback.onTrackPause();
				}
			}
		}
	}

	public int getDuration() {
		int duration = 0;
		if (currentPlayer != null) {
			try {
				duration = currentPlayer.getDuration();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return duration;
	}

	public int getPosition() {
		int position = 0;
		try {
			if (currentPlayer != null) {
				position = currentPlayer.getCurrentPosition();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return position;
	}

	public void addToPlaylist(String playlistPathID) {
		playlist.add(playlistPathID);
	}

	public void clearPlaylist() {
		playlist.position = 0;
		if (playlist.paths != null) {
			playlist.paths.clear();
		}
	}

	@Override
	public void play(String path) {
		// Any exception in play is printed and swallowed, so callers never see a failure.
		try {
			if(!StringUtils.isEmpty(path)){
				currentPath = path;
				if (currentPlayer == null)
					currentPlayer = createPlayer(path);
				if (currentPlayer == null)
					return;
				// An empty url, as on a player just built above, and a url equal to path both keep
				// the current player and only log; any other url means a different track.
				if (StringUtils.isEmpty(currentPlayer.url) || currentPlayer.url.equals(path)) {
					Logger.debug("playerror",
							"mCurrentMediaPlayer.playlistEntry is null");
				} else {// 路径不一致
					releasePlayer();
					currentPlayer = createPlayer(path);
				}
				// createPlayer returns null when setup fails, and then nothing plays.
				if (currentPlayer == null)
					return;
				currentPlayer.url = path;
				if (currentPlayer != null) {
					// A freshly created player is still preparing, so the start waits for
					// PlayerPreparedListener.
					if (currentPlayer.preparing) {
						currentPlayer.startOnPrepared = true;
					} else if (!currentPlayer.isPlaying()) {
						// removeCallbacks first keeps a single progress loop; otherwise each start
						// would add another self-reposting ProgressRunnable. The first report
						// comes one second after start.
						mainHandler.removeCallbacks(progressTask);
						mainHandler.postDelayed(progressTask,
								PROGRESS_INTERVAL_MS);
						durationHandler.removeCallbacks(durationTask);
						// The duration task runs once on the handler's thread rather than inline.
						durationHandler.post(durationTask);

						if (playlist.position == -1) {
							playlist.position = 0;
						}
						currentPlayer.start();
						if (callback != null) {
							callback.onTrackStart();
						}

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void previous() {
		if (playlist != null) {

			playlist.previous();
			play(playlist.getCurrentPath());

		}
	}

	@Override
	public void selectTrack(int row) {
		playlist.select(row);

			play(playlist.getCurrentPath());
	}

	@Override
	public void stop() {
		// Releasing, not just stopping, makes the next play build a new player. The
		// ProgressRunnable loop is not cancelled and keeps reposting every second, reporting
		// nothing while currentPlayer is null.
		releasePlayer();
		if (callback != null) {
			callback.onTrackStop();
		}
	}

	public void releasePlayer() {
		if (currentPlayer != null) {
			try {
				// MediaPlayer.stop throws IllegalStateException in states where stopping is
				// invalid, and finally still releases the player and clears the field.
				currentPlayer.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} finally {
				currentPlayer.release();
				currentPlayer = null;
			}

		}
	}

	private TrackMediaPlayer createPlayer(String path) {
		TrackMediaPlayer mediaPlayer = new TrackMediaPlayer(this);
		if (!StringUtils.isEmpty(path)) {
			Logger.info(TAG, "mp3 path:" + path);
			try {
				mediaPlayer.setDataSource(path);
				mediaPlayer.setScreenOnWhilePlaying(true);
				mediaPlayer
				.setOnCompletionListener(new PlayerCompletionListener(this));
				mediaPlayer
				.setOnPreparedListener(new PlayerPreparedListener(this,
						mediaPlayer));
				mediaPlayer.setOnErrorListener(new PlayerErrorListener(this));
				// Set before prepareAsync so an early play call defers the start instead of
				// starting an unprepared player.
				mediaPlayer.preparing = true;
				mediaPlayer.prepareAsync();
				if (callback != null) {
					callback.onTrackChanged(null);
				}
				return mediaPlayer;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}else{
			stop();
			return null;
		}
	}

	@Override
	public boolean isPlaying() {
		return currentPlayer != null && !currentPlayer.preparing
				&& currentPlayer.isPlaying();
	}

	@Override
	public void setCallback(PlayerCallback callback) {
		if (this.callback != null) {
			this.callback = null;
		}
		this.callback = callback;
	}

	@Override
	public void fastForward(int milliseconds) {
		currentPlayer.seekTo(currentPlayer.getCurrentPosition() + milliseconds);
	}

	@Override
	public void seekTo(int time) {
		// Requires a current player, since a null currentPlayer throws NullPointerException.
		currentPlayer.seekTo(time);
	}

	@Override
	public void rewind(int milliseconds) {
		// Example: at 3000 ms, rewind(5000) passes -2000 to seekTo, with no clamping here.
		currentPlayer.seekTo(currentPlayer.getCurrentPosition() - milliseconds);
	}

	@Override
	public void release() {
		if (shadowPlaylist != null) {

		}
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
}
