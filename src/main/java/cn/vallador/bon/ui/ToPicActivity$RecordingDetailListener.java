package cn.vallador.bon.ui;

import android.content.Intent;
import android.view.View;

import cn.vallador.bon.constant.ApiConstants;

/**
 * A recording's row opens its detail screen with the recording id, the topic id and the
 * recording's time stamp. Playback here is stopped first.
 */
class ToPicActivity$RecordingDetailListener implements View.OnClickListener {
	final ToPicActivity activity;
	final String audioUrl;
	final long timeStamp;
	final String talkAttId;

	ToPicActivity$RecordingDetailListener(ToPicActivity activity, String audioUrl, long timeStamp, String talkAttId) {
		this.activity = activity;
		this.audioUrl = audioUrl;
		this.timeStamp = timeStamp;
		this.talkAttId = talkAttId;
	}

	@Override
	public void onClick(View view) {
		// restoreLayoutByTP stops the audio and resets both play controls before the detail screen
		// opens.
		if (activity.player.isPlaying()) {
			activity.restoreLayoutByTP();
		}
		Intent intent = new Intent(activity.currentActivity, TpDetailActivity.class);
		// The recording id travels under KEY_TALK_ID, while the topic's talkId travels under
		// KEY_TONGUE_PATY_ID.
		intent.putExtra(ApiConstants.KEY_TALK_ID, talkAttId);
		intent.putExtra(ApiConstants.KEY_TONGUE_PATY_ID, activity.talkId);
		intent.putExtra(ApiConstants.KEY_TALK_DATE, timeStamp);
		activity.startActivity(intent);
	}
}
