/*
 * Observer that a player engine reports to: playback state changes, position and duration updates,
 * track changes and stream errors.
 */
package cn.vallador.bon.player;

import cn.vallador.bon.media.Track;

public interface PlayerCallback {

	void onTrackStart();

	void onTrackPause();

	void onTrackStop();

	void onTrackProgress(int position);

	void onTrackChanged(Track playlistEntry);

	void onTrackStreamError();

	void onTrackBuffering(int progress);

	void onDuration(int duration);
}
