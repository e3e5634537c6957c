package cn.vallador.bon.ui;

import android.view.View;

import cn.vallador.bon.R;
import cn.vallador.bon.utils.FileUtils;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.view.DonutProgress;

/**
 * Play button of a recording in the list (player mode 1). A tap on the recording that plays stops
 * it; any other tap stops what plays (sample or recording) and plays this one, downloading it
 * first when needed.
 */
class ToPicActivity$RecordingPlayListener implements View.OnClickListener {
	final ToPicActivity activity;
	final int position;
	final View playButton;
	final DonutProgress progress;
	final String audioUrl;
	/**
	 * Names the downloaded file "<unid>.mp3" and the download progress events.
	 */
	final String unid;
	/**
	 * The value playAudio records before a download and checks against a local copy.
	 */
	final int sequenceId;
	final int fileSize;

	ToPicActivity$RecordingPlayListener(ToPicActivity activity, int position, View playButton,
			DonutProgress progress, String audioUrl, String unid, int sequenceId, int fileSize) {
		this.activity = activity;
		this.position = position;
		this.playButton = playButton;
		this.progress = progress;
		this.audioUrl = audioUrl;
		this.unid = unid;
		this.sequenceId = sequenceId;
		this.fileSize = fileSize;
	}

	@Override
	public void onClick(View view) {
		if (activity.playerMode == 1 && activity.secondPlayState == 1
				&& activity.currentPosition == position) {
			// stop() reports onTrackStop, which resets the button, the state and the row's flag.
			// While the file is still downloading the tap is ignored.
			if (activity.player.isPlaying()) {
				activity.player.stop();
			}
			return;
		}
		if (activity.playerMode == 0) {
			// A teacher sample may be playing: release it and reset its controls.
			activity.player.releasePlayer();
			if (activity.playButton != null) {
				activity.playButton.setBackgroundResource(R.mipmap.playing_background);
			}
			if (activity.seekBar != null) {
				activity.seekBar.setProgress(0);
			}
			if (activity.progressText != null) {
				activity.progressText.setText(activity.getString(R.string.play_view_timefront));
			}
			if (activity.progressOne != null) {
				activity.progressOne.setVisibility(View.GONE);
			}
			activity.seekState = 0;
		} else if (activity.secondPlayState == 1) {
			activity.player.releasePlayer();
			if (activity.secondPlayButton != null) {
				activity.secondPlayButton.setBackgroundResource(R.mipmap.userplay_icon);
			}
			if (activity.progressTwo != null) {
				activity.progressTwo.setVisibility(View.GONE);
			}
			// The bound check covers a position left over from a list that a refresh has since
			// cleared or shortened.
			if (activity.currentPosition < activity.trackList.size()) {
				activity.trackList.get(activity.currentPosition).setIsPalyed(0);
			}
		}
		// From here this row owns the mode-1 fields that onTrackStop and the dialog buttons act
		// on.
		activity.playerMode = 1;
		activity.currentPosition = position;
		activity.secondPlayButton = playButton;
		activity.progressTwo = progress;
		activity.secondPlayState = 1;
		// The DownloadCallback built for this download reads fileUnid when it is created, and
		// saves the file under that name.
		activity.fileUnid = unid;
		progress.setVisibility(View.VISIBLE);
		// The name must match what DownloadCallback writes, unid + ".mp3", or the local copy is
		// never found.
		activity.playAudio(audioUrl, sequenceId, fileSize, unid + ".mp3");
		// Offline without a local copy playAudio only shows its tip, so the row stays idle.
		if (NetworkState.getConnectedType(activity.currentActivity) == -1
				&& !FileUtils.existFile(FileUtils.getDowanloadFolder() + "/" + unid + ".mp3")) {
			activity.secondPlayState = 0;
			progress.setVisibility(View.GONE);
		}
	}
}
