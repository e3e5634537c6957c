/*
 * Sorts PlayerEngineAlt's MediaPlayer errors: an unknown error reports a stream error and stops, a
 * third error with code -1 inside one second stops playback, and everything else is left to
 * MediaPlayer.
 */
package cn.vallador.bon.player;

import android.media.MediaPlayer;

import net.brivolio.base.util.log.Logger;

class AltErrorListener implements MediaPlayer.OnErrorListener {

    final PlayerEngineAlt engine;

    AltErrorListener(PlayerEngineAlt engine) {
        this.engine = engine;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        Logger.error(PlayerEngineAlt.TAG,
                "PlayerEngineImpl fail, what (" + what + ") extra (" + extra
                        + ")");

        boolean handled = true;
        if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
            if (engine.callback != null) {
                engine.callback.onTrackStreamError();
            }

            engine.stop();
        } else if (what == -1) {

            long currentTime = System.currentTimeMillis();

            // The window is measured from the first failure of a run, because repeats leave
            // lastFailTime unchanged. Example: failures at 0, 500 and 900 ms count 1, 2 and 3 and
            // stop playback, while one at 1200 ms restarts the count at 1.
            if (currentTime - engine.lastFailTime > 1000L) {
                engine.failCount = 1;
                engine.lastFailTime = currentTime;

                Logger.error(PlayerEngineAlt.TAG,
                        "PlayerEngineImpl " + engine.failCount
                                + " fail within FAIL_TIME_FRAME");
                handled = false;

            } else {
                engine.failCount++;

                if (engine.failCount > 2) {
                    Logger.error(PlayerEngineAlt.TAG,
                            "PlayerEngineImpl too many fails, aborting playback");
                    if (engine.callback != null) {
                        engine.callback.onTrackStreamError();
                    }
                    engine.stop();
                } else {
                    handled = false;
                }
            }
        } else {
            handled = false;
        }

        // Returning false leaves the error unhandled, in which case MediaPlayer goes on to call
        // the completion listener.
        return handled;
    }

}
