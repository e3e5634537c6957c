package cn.vallador.bon.ui;

import android.view.View;

/**
 * Toolbar back arrow. Stops playback and blocks a later download from starting it, as the Back key
 * does.
 */
class ToPicActivity$BackListener implements View.OnClickListener {
	final ToPicActivity activity;

	ToPicActivity$BackListener(ToPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Playback is stopped and released only when something plays, but keepPlaying is cleared
		// either way before finishing.
		if (activity.player.isPlaying()) {
			activity.player.stop();
			activity.player.releasePlayer();
		}
		activity.keepPlaying = false;
		activity.finish();
	}
}
