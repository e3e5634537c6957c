package cn.vallador.bon.ui;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.utils.FileUtils;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.view.DonutProgress;

/**
 * Tap on a teacher sample (player mode 0). The first tap plays it, a tap while it plays pauses
 * it, and the next one resumes. Switching from a recording or from another sample stops that one
 * and resets its controls first.
 */
class ToPicActivity$SampleClickListener implements View.OnClickListener {
	final ToPicActivity activity;
	final int position;
	final DonutProgress progress;
	final TextView timeText;
	final SeekBar seekBar;
	final View sampleLayout;
	final String audioUrl;
	final String fileName;
	final int fileSize;
	/**
	 * Passed as "duration" by bindSampleClick: the sample's sequence number, which playAudio
	 * records before a download and checks against a local copy.
	 */
	final int sequenceId;

	ToPicActivity$SampleClickListener(ToPicActivity activity, int position, DonutProgress progress,
			TextView timeText, SeekBar seekBar, View sampleLayout, String audioUrl,
			String fileName, int fileSize, int sequenceId) {
		this.activity = activity;
		this.position = position;
		this.progress = progress;
		this.timeText = timeText;
		this.seekBar = seekBar;
		this.sampleLayout = sampleLayout;
		this.audioUrl = audioUrl;
		this.fileName = fileName;
		this.fileSize = fileSize;
		this.sequenceId = sequenceId;
	}

	@Override
	public void onClick(View view) {
		if (activity.playerMode == 1) {
			// A recording of the list is playing or loading: release it without the stop callback
			// and reset its button.
			activity.player.releasePlayer();
			if (activity.secondPlayButton != null) {
				activity.secondPlayButton.setBackgroundResource(R.mipmap.userplay_icon);
			}
			if (activity.progressTwo != null) {
				activity.progressTwo.setVisibility(View.GONE);
			}
			// The flag is cleared only for an active recording whose position still fits the list
			// after a refresh.
			if (activity.secondPlayState == 1
					&& activity.currentPosition < activity.trackList.size()) {
				activity.trackList.get(activity.currentPosition).setIsPalyed(0);
			}
			// Resetting seekState makes the tap below start this sample instead of treating the
			// tap as a pause.
			activity.secondPlayState = 0;
			activity.seekState = 0;
		} else if (activity.playButton != null && activity.playButton != sampleLayout) {
			// Another sample: stop it and return its controls to idle.
			activity.player.releasePlayer();
			activity.playButton.setBackgroundResource(R.mipmap.playing_background);
			if (activity.seekBar != null) {
				activity.seekBar.setProgress(0);
			}
			if (activity.progressText != null) {
				activity.progressText.setText(activity.getString(R.string.play_view_timefront));
			}
			if (activity.progressOne != null) {
				activity.progressOne.setVisibility(View.GONE);
			}
			// Without this reset, a seekState of 1 left by the other sample would make this tap
			// pause instead of play.
			activity.seekState = 0;
		}
		// The tapped row takes over the mode-0 fields. Tapping the same sample again keeps
		// seekState, so repeated taps toggle between pause and resume.
		activity.playerMode = 0;
		activity.lastPosition = position;
		activity.playButton = sampleLayout;
		activity.progressOne = progress;
		activity.seekBar = seekBar;
		activity.progressText = timeText;
		// Set on every tap, so the bar of the current sample is always the one that seeks the
		// player.
		seekBar.setOnSeekBarChangeListener(activity.seekListener);

		if (activity.seekState == 1) {
			// Still downloading when nothing plays yet: the tap is ignored.
			if (activity.player.isPlaying()) {
				activity.player.pause();
				activity.seekState = 3;
				sampleLayout.setBackgroundResource(R.mipmap.playing_background);
			}
		} else {
			// 0 idle, 2 finished, 3 paused: playAudio plays the local copy (resuming a paused
			// one) or downloads it first.
			activity.seekState = 1;
			// DownloadCallback reads fileUnid when it is built, so the saved file is named after
			// this sample.
			activity.fileUnid = fileName;
			progress.setVisibility(View.VISIBLE);
			activity.playAudio(audioUrl, sequenceId, fileSize, fileName + ".mp3");
			// Offline without a local copy playAudio only shows its tip, so the sample stays idle.
			if (NetworkState.getConnectedType(activity.currentActivity) == -1
					&& !FileUtils.existFile(FileUtils.getDowanloadFolder() + "/" + fileName + ".mp3")) {
				activity.seekState = 0;
				progress.setVisibility(View.GONE);
			}
		}
	}
}
