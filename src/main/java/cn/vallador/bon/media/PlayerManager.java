/*
 * Keeps one MediaPlayer and one playlist for the whole process and drives playback through them.
 * playTrack takes one of two routes: a path with no file on disk is built with createPlayer and
 * prepared asynchronously, while an existing file is opened and started at once with
 * MediaPlayer.create. Completion listeners call back into playByMode, which chooses the next index
 * by playMode, and TrackErrorListener restarts from LrcCache's list. The package-private playlist,
 * currentIndex and context fields are what those listeners read.
 */
package cn.vallador.bon.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import cn.vallador.bon.player.PlayerCallback;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.brivolio.base.util.StringUtils;

public class PlayerManager {

    static final String TAG = PlayerManager.class.getSimpleName();

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static PlayerManager INSTANCE = new PlayerManager();

    List<Track> playlist;
    /**
     * An index into playlist, which playNext and playPrevious wrap modulo the list size.
     */
    int currentIndex = 0;
    /**
     * Read by playByMode: 0 resets, 1 replays the given index, 2 moves one step on with
     * wrap-around, and 3 picks a random index; any other value does nothing and returns null.
     */
    private int playMode;

    private MediaPlayer mediaPlayer;

    Context context;

    PlayerCallback listener;

    // 0: idle, 1: paused, 2: playing
    private int state = 0;

    /**
     * Set true by createPlayer just before prepareAsync and false when a local file is played;
     * playTrack uses it to choose between rebuilding, starting and deferring.
     */
    boolean prepared = false;

    /**
     * Set by playTrack when a player marked prepared is asked to play again.
     */
    boolean pendingNext = false;

    /**
     * The stream path the current player was built for; null once it is reset or released.
     */
    private String playerPath;

    private PlayerManager() {

    }

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    public List<Track> getPlaylist() {
        return this.playlist;
    }

    public int getCurrentIndex() {
        return this.currentIndex;
    }

    public Track getCurrentTrack() {
        // Past the end of the list, this returns a fresh empty Track rather than throwing;
        // playlist must already be set.
        return currentIndex >= playlist.size() ? new Track() : playlist.get(this.currentIndex);
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public int getPlayMode() {
        return this.playMode;
    }

    public int getState() {
        return this.state;
    }

    /**
     * Returns 0 when there is no player or when getDuration throws.
     */
    public int getDuration() {
        int duration = 0;
        if (mediaPlayer != null) {
            try {
                duration = mediaPlayer.getDuration();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return duration;
    }

    public int getPosition() {
        int currentPosition = 0;
        try {
            if (mediaPlayer != null) {
                currentPosition = mediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentPosition;
    }

    public void seekTo(int pos) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(pos);
        }
    }

    /**
     * If stop throws IllegalStateException, the return still runs finally first, so the player is
     * released, cleared and state set to 0 either way.
     */
    public void release() {
        if (mediaPlayer != null) {
            try {

                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
                return;
            } finally {
                mediaPlayer.release();
                mediaPlayer = null;
                state = 0;
            }
        }
    }

    /**
     * Relies on state being non-zero only while a player exists; clearing playerPath stops
     * playTrack from matching the old path.
     */
    public void reset() {
        if (state != 0) {
            mediaPlayer.reset();
            playerPath = null;
            state = 0;
        }
    }

    public void pause() {
        if (state == 2) {
            mediaPlayer.pause();
            state = 1;
        }
    }

    /**
     * Expects a player and a playlist to exist, and returns the current track whether or not start
     * was needed.
     */
    public Track play() {
        if (state != 2) {
            mediaPlayer.start();
            state = 2;
        }
        return playlist.get(currentIndex);
    }

    /**
     * Returns null and changes nothing when the track's path is null or empty; otherwise it stores
     * playlist, index and context first, so the completion listeners read the new values.
     */
    public Track playTrack(Context context, List<Track> playlist, int index) {
        Track track = null;
        String path = playlist.get(index).getPath();
        if (!StringUtils.isEmpty(path)) {
            File file = new File(path);
            this.playlist = playlist;
            this.currentIndex = index;
            this.context = context;
            // A path that is not an existing file is treated as a stream source for createPlayer;
            // an existing file goes to MediaPlayer.create below.
            if (!file.exists()) {
                // With no player yet, or an idle one that holds another path or was reset, builds
                // one for the path and prepares it asynchronously.
                if (mediaPlayer == null || (!prepared && !path.equals(playerPath))) {
                    releasePlayer(true);
                    mediaPlayer = createPlayer(path);
                    playerPath = path;
                } else {
                    // When the current player is reused: if it is not marked prepared, it is
                    // started when idle or reset when already playing; if it is marked prepared,
                    // the request is only recorded in pendingNext.
                    if (!prepared) {
                        if (!mediaPlayer.isPlaying()) {
                            mediaPlayer.start();
                            if (listener != null) {
                                listener.onTrackStart();
                            }
                            state = 2;
                        } else {
                            mediaPlayer.reset();
                            playerPath = null;
                        }
                    } else {
                        pendingNext = true;
                    }
                }
            } else {
                // A local file replaces any current player and is opened and prepared
                // synchronously by MediaPlayer.create.
                releasePlayer(true);
                prepared = false;
                this.mediaPlayer = MediaPlayer.create(context, Uri.parse("file://" + path));
                try {
                    mediaPlayer.start();
                    if (listener != null) {
                        listener.onTrackStart();
                    }
                    mediaPlayer.setOnCompletionListener(new TrackCompletionListener(this));
                    state = 2;
                } catch (NullPointerException e) {
                    state = 0;
                }
            }
            if (mediaPlayer != null) {
                // Attached after either route has chosen the player, so errors from both kinds of
                // player reach TrackErrorListener.
                mediaPlayer.setOnErrorListener(new TrackErrorListener(this, context));
            }
            track = playlist.get(index);
        }
        return track;
    }

    /**
     * Returns a player with its data source and listeners set and asynchronous preparation
     * started, or null if setDataSource throws IOException. It does not store the player itself;
     * playTrack assigns it.
     */
    public MediaPlayer createPlayer(String path) {
        MediaPlayer mediaPlayer1 = new MediaPlayer();
        try {
            mediaPlayer1.setDataSource(path);
            mediaPlayer1.setOnCompletionListener(new PlaylistCompletionListener(this));
            mediaPlayer1.setOnPreparedListener(new EnginePreparedListener(this));
            mediaPlayer1.setOnBufferingUpdateListener(new EngineBufferingListener(this));
            prepared = true;
            mediaPlayer1.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer1.release();
            mediaPlayer1 = null;
        }

        return mediaPlayer1;
    }

    /**
     * Acts only when force is true; resetting before release and clearing playerPath leave no
     * stale path for playTrack to compare against.
     */
    void releasePlayer(boolean force) {
        if (force && mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            playerPath = null;
        }
    }

    /**
     * An empty playlist releases the player and returns null. Example: with 3 tracks at index 2,
     * the next index is (2+1)%3 = 0; the track at that index is returned even if playTrack skipped
     * it for an empty path.
     */
    public Track playNext(Context context) {
        Track nextTrack = null;
        if (playlist.size() < 1) {
            release();
        } else {
            releasePlayer(true);
            currentIndex = (currentIndex + 1) % playlist.size();
            playTrack(context, playlist, currentIndex);
            nextTrack = playlist.get(currentIndex);
        }
        return nextTrack;
    }

    public Track playPrevious(Context context) {
        Track prevTrack = null;
        if (playlist.size() < 1) {
            release();
        } else {
            releasePlayer(true);
            // Adding the size before the modulo keeps the index non-negative: at index 0 of 3
            // tracks, (0+3-1)%3 = 2.
            currentIndex = (currentIndex + playlist.size() - 1) % playlist.size();
            playTrack(context, playlist, currentIndex);
            prevTrack = playlist.get(currentIndex);
        }
        return prevTrack;
    }

    public Track playByMode(Context context, List<Track> playlist, int index) {
        Track track = null;
        switch (playMode) {
            case 0:
                reset();
                break;
            case 1:
                track = playTrack(context, playlist, index);
                break;
            case 2:
                // Example: index 4 of 5 tracks gives 0; currentIndex changes only inside
                // playTrack, and the list must be non-empty for the modulo.
                track = playTrack(context, playlist, (index + 1) % playlist.size());
                break;
            case 3:
                // Math.random() is below 1, so the index always falls in 0 to size-1.
                track = playTrack(context, playlist, (int) (Math.random() * playlist.size()));
                break;
        }

        return track;
    }

    public PlayerCallback getListener() {
        return this.listener;
    }

    public void setListener(PlayerCallback listener) {
        this.listener = listener;
    }

}
