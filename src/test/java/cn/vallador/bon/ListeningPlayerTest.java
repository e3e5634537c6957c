/*
 * Robolectric tests that drive the listening player screen and its helper classes against the
 * stubbed server of the base test class. Before each test, every shadow clip is given a one-second
 * length and the download folder is emptied. Each test then opens the player, either through the
 * main screen's daily-practice tile or through an intent that carries a model or id. It waits
 * until the lyrics view has lines, and then acts on it with clicks, synthetic touch gestures and
 * main-looper time. Results are read from the PlayerEngineAlt singleton's playlist and play state,
 * which every test shares, and the controller field lets the @After hook close whatever activity a
 * test left open.
 */
package cn.vallador.bon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.audio.AudioPlayerHandler;
import cn.vallador.bon.media.LrcLine;
import cn.vallador.bon.media.LrcLoader;
import cn.vallador.bon.media.PlayerManager;
import cn.vallador.bon.media.Track;
import cn.vallador.bon.model.CosListenListModel;
import cn.vallador.bon.model.CosPracticeListVo2;
import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.model.VerificationCodeModel;
import cn.vallador.bon.player.PlayerEngineAlt;
import cn.vallador.bon.ui.IeltsInfoListenActivity;
import cn.vallador.bon.ui.IeltsInfoListeningActivity;
import cn.vallador.bon.ui.MainActivity;
import cn.vallador.bon.ui.pullrefresh.PullToRefreshListView;
import cn.vallador.bon.utils.FileUtils;
import cn.vallador.bon.utils.OkHttpUtil;
import cn.vallador.bon.view.LrcView;

import com.squareup.okhttp.Interceptor;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import net.brivolio.base.util.DownloadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The listening player: the set's zip, its sentence clips and synced lyrics, play modes, shadow-recording. */
@RunWith(RobolectricTestRunner.class)
public class ListeningPlayerTest extends StubServerTest {

    ActivityController<IeltsInfoListeningActivity> controller;
    /**
     * The engine is a singleton, so this reference still answers after the activity is gone;
     * assertions read its playlist even after destroy.
     */
    PlayerEngineAlt engine = PlayerEngineAlt.getInstance();

    @Before
    public void emptyDownloads() {
        // The media info provider must be installed before any activity opens, so that the first
        // clip already has a known length.
        clipsPlayForOneSecond();
        // Wiping the download folder means no zip survives from an earlier test, so the download
        // test always sees a fresh download.
        FileUtils.deleteFilesByDirectory(new File(FileUtils.getDowanloadFolder()));
    }

    /** Every clip and recording the shadow MediaPlayer is given plays for one second. */
    static void clipsPlayForOneSecond() {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(org.robolectric.shadows.util.DataSource source) {
                // Duration 1000 ms and no preparation delay for any source, so advancing the clock
                // 1100 ms always carries playback 100 ms past the end of a clip.
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
    }

    @After
    public void closePlayer() {
        if (controller != null) {
            ListeningTest.keep(controller);
        }
        ListeningTest.closeAll();
    }

    /** The colour at the middle of an image control's art. */
    static int centre(Activity a, int id) {
        // The casts assume the ImageView holds a BitmapDrawable; for a 48×48 bitmap the sampled
        // pixel is (24, 24).
        Bitmap art = ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
        return art.getPixel(art.getWidth() / 2, art.getHeight() / 2);
    }

    /** Registers a new member through the app's calls and stores it as LoginActivity does. */
    static UserInfoModel signUp(String phone) {
        // The verification call must return 0 before registration; the nickname is "听友" plus the
        // phone number from index 7, so "13900007101" gives "7101".
        VerificationCodeModel code = ServerApi.getVerificationCode(phone, "register");
        assertEquals(0, ServerApi.verifyVerificationCode(code.getVerificationCode(), phone, "register"));
        UserInfoModel user = ServerApi.register(phone, "123456", "听友" + phone.substring(7), null, null, null);
        assertEquals(0, user.getFlag());
        // Storing the model under "user_info" makes the app treat the member as logged in for the
        // rest of the test.
        DownloadManager.get(RuntimeEnvironment.getApplication()).put("user_info", user);
        return user;
    }

    /** Lets background work and short delays run until the condition holds, at most 10 s. */
    static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // The condition is checked before each pause, so a condition that already holds costs
        // nothing. Each round sleeps 100 ms of real time for background threads and then runs 50
        // ms of main-looper time. There are at most 100 rounds.
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // A final check turns a timeout into a test failure instead of a silent return.
        assertTrue(done.call());
    }

    static void advance(long ms) throws Exception {
        // Moves the main looper's clock so that clip completions and delayed posts fire, then lets
        // TestScreens.settle run any remaining work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        TestScreens.settle();
    }

    IeltsInfoListeningActivity open(Intent intent) throws Exception {
        // setup() runs the activity through create, start and resume, but the lyrics arrive later
        // from background work, so the wait below is needed before any assertion.
        controller = Robolectric.buildActivity(IeltsInfoListeningActivity.class, intent).setup();
        final LrcView lrc = (LrcView) controller.get().findViewById(R.id.reader_lrc_view);
        waitFor(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lrc.getLyrics() != null;
            }
        });
        return controller.get();
    }

    IeltsInfoListeningActivity openTodaysPractice() throws Exception {
        MainActivity main = ListeningTest.openListeningTab();
        main.findViewById(R.id.ltn_one_day_practice_layout).performClick();
        // The tile click only records an intent on the shadow; opening that intent is what
        // actually starts the player.
        return open(shadowOf(main).getNextStartedActivity());
    }

    static void tap(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // Down, move and up at x = 10 and at times t, t+10 and t+20. Equal fromY and toY make an
        // in-place tap; otherwise the gesture is a vertical drag of toY − fromY pixels.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void downloadsUnzipsAndPlaysWithLyrics() throws Exception {
        IeltsInfoListeningActivity player = openTodaysPractice();
        LrcView lrc = (LrcView) player.findViewById(R.id.reader_lrc_view);
        // The stub set has three sentences; the zip is saved under the set's name and the key
        // "ls01" is recorded as "1".
        assertEquals(3, lrc.getLyrics().size());
        assertEquals("Good morning, I would like to obtain a library card.", lrc.getLyrics().get(0).text);
        assertTrue(new File(FileUtils.getDowanloadFolder(), "图书馆借书.zip").exists());
        assertEquals("1", DownloadManager.getInstance(player).getString("ls01"));
        // One clip path per sentence, and playback starts at once on the first.
        assertEquals(3, engine.playlist.paths.size());
        assertTrue(engine.isPlaying());
        assertTrue(engine.playlist.getCurrentPath().endsWith("01.mp3"));

        // Continuous mode: the first clip ends, the next sentence plays and is highlighted.
        advance(1100);
        assertEquals(1, lrc.getCurrentLine());
        assertTrue(engine.playlist.getCurrentPath().endsWith("02.mp3"));
        assertTrue(engine.isPlaying());

        // At a phone's size the lyrics and every control of the player show on screen.
        for (int id : new int[] {R.id.reader_lrc_view, R.id.clear_button, R.id.prev_button, R.id.play_button,
                R.id.next_button, R.id.last_button, R.id.progress_text, R.id.read_save}) {
            ListeningTest.showsOnScreen(player.findViewById(id));
        }
        // Different centre pixels show that the two buttons carry different art.
        assertTrue(centre(player, R.id.prev_button) != centre(player, R.id.next_button));
        controller.pause().stop().destroy();
        controller = null;
        // Destroying the activity empties the shared playlist, so a later test never inherits
        // clips.
        assertEquals(0, engine.playlist.paths.size());
    }

    @Test
    public void reciteModePrevNextAndTappingALine() throws Exception {
        IeltsInfoListeningActivity player = openTodaysPractice();
        LrcView lrc = (LrcView) player.findViewById(R.id.reader_lrc_view);
        // Next and previous move both the lyric highlight and the playing clip, each click settled
        // before checking.
        player.findViewById(R.id.next_button).performClick();
        TestScreens.settle();
        assertEquals(1, lrc.getCurrentLine());
        assertTrue(engine.playlist.getCurrentPath().endsWith("02.mp3"));
        player.findViewById(R.id.prev_button).performClick();
        TestScreens.settle();
        assertEquals(0, lrc.getCurrentLine());
        assertTrue(engine.playlist.getCurrentPath().endsWith("01.mp3"));

        // Recite mode: each sentence stops at its end, the upcoming lines are hidden.
        player.findViewById(R.id.last_button).performClick();
        // Mode 1 is recite mode in both the engine and the lyrics view.
        assertEquals(1, engine.getMode());
        assertEquals(1, lrc.getHighlightMode());
        advance(1100);
        // After one clip's length in recite mode, playback stops and the highlight stays on
        // sentence 0 instead of advancing.
        assertFalse(engine.isPlaying());
        assertEquals(0, lrc.getCurrentLine());

        // Dragging the lyrics two lines up and letting go plays that sentence.
        tap(lrc, 400, 400 - 2 * lrc.textSize - 5);
        TestScreens.settle();
        assertEquals(2, lrc.getCurrentLine());
        assertTrue(engine.playlist.getCurrentPath().endsWith("03.mp3"));
        assertTrue(engine.isPlaying());
    }

    @Test
    public void draggingTheProgressBarKeepsTheSentence() throws Exception {
        IeltsInfoListeningActivity player = openTodaysPractice();
        player.findViewById(R.id.next_button).performClick();
        TestScreens.settle();
        // An in-place tap near the top of the progress bar must not change the current clip, which
        // stays 02.mp3.
        tap(player.findViewById(R.id.progress), 5, 5);
        TestScreens.settle();
        assertTrue(engine.playlist.getCurrentPath().endsWith("02.mp3"));
    }

    @Test
    public void continuousPlayGetsPastAClipThatWillNotOpen() throws Exception {
        IeltsInfoListeningActivity player = openTodaysPractice();
        ShadowMediaPlayer.addException(DataSource.toDataSource(engine.playlist.paths.get(1)), new IOException("damaged"));
        advance(1100);
        assertFalse(engine.isPlaying());
        assertEquals(1, ((LrcView) player.findViewById(R.id.reader_lrc_view)).getCurrentLine());
    }

    @Test
    public void shadowRecordPlaysBackAndClears() throws Exception {
        IeltsInfoListeningActivity player = openTodaysPractice();
        View record = player.findViewById(R.id.last_button);
        // Once progress_text has been clicked, last_button acts as the record control: a first
        // click shows the recording wheel and a second hides it.
        player.findViewById(R.id.progress_text).performClick();
        record.performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.wheel_recording_view).getVisibility());
        // Real time passes so that the recording runs for a moment before it is stopped.
        Thread.sleep(300);
        record.performClick();
        assertEquals(View.GONE, player.findViewById(R.id.wheel_recording_view).getVisibility());
        File recording = new File(FileUtils.getTemporaryFile(), "recording.spx");
        // An empty recording file is put in place so that the third click has something to play
        // back.
        recording.createNewFile();
        record.performClick();
        assertTrue(AudioPlayerHandler.getInstance().isPlaying());
        // Playing the recording back goes through AudioPlayerHandler and leaves the clip engine
        // paused.
        assertFalse(engine.isPlaying());
        player.findViewById(R.id.clear_button).performClick();
        TestScreens.settle();
        assertFalse(AudioPlayerHandler.getInstance().isPlaying());
        assertFalse(recording.exists());
        // Clear stops the playback, deletes the recording file, and leaves the clear button usable
        // again.
        assertTrue(player.findViewById(R.id.clear_button).isClickable());
    }

    @Test
    public void starCollectsForTheMember() throws Exception {
        // Collecting needs a logged-in member, so a fresh number is registered first.
        signUp("13900007101");
        IeltsInfoListeningActivity player = openTodaysPractice();
        player.findViewById(R.id.read_save).performClick();
        TestScreens.settle();
        assertEquals("Y", ServerApi.isCollected(null, null, "ls01").getIsCollection());
        // The star is recorded both on the server and locally under "l_fav_listener".
        assertEquals("1", DownloadManager.getInstance(player).getString("l_fav_listener"));
    }

    /** An older copy of the set on disk: one clip and a one-line LRC. */
    static void staleZip(String name) throws Exception {
        // The zip holds a 100-byte all-zero clip and a GBK lyric with a single line at 00:00.00,
        // so its lyrics are easy to tell apart from the three-line download.
        java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(
                new java.io.FileOutputStream(new File(FileUtils.getDowanloadFolder(), name + ".zip")));
        zip.putNextEntry(new java.util.zip.ZipEntry("01.mp3"));
        zip.write(new byte[100]);
        zip.putNextEntry(new java.util.zip.ZipEntry("02.lrc"));
        zip.write("[00:00.00]旧版的一句\r\n".getBytes("GBK"));
        zip.close();
    }

    static Intent playIntent(java.io.Serializable model) {
        // The "onlypracticeid" extra takes any Serializable; the tests pass a CosListenListModel,
        // a CosPracticeListVo2 or a bare id string.
        return new Intent(RuntimeEnvironment.getApplication(), IeltsInfoListeningActivity.class)
                .putExtra("onlypracticeid", model);
    }

    @Test
    public void lyricVersionDecidesBetweenTheZipOnDiskAndANewDownload() throws Exception {
        CosListenListModel ls01 = ServerApi.queryListeningDay(1, 20).getPracticeDay().get(0);
        staleZip(ls01.getName());
        // With the stored version "1", the player keeps the zip on disk, so the old one-line lyric
        // shows.
        DownloadManager.getInstance(RuntimeEnvironment.getApplication()).putString("ls01", "1");
        LrcView lrc = (LrcView) open(playIntent(ls01)).findViewById(R.id.reader_lrc_view);
        assertEquals("旧版的一句", lrc.getLyrics().get(0).text);
        // Destroy before reopening; open then replaces controller, which the @After hook closes.
        controller.pause().stop().destroy();

        staleZip(ls01.getName());
        // With version "0" the same stale zip is ignored. The set is downloaded again, giving
        // three lines and clips, and the stored version goes back to "1".
        DownloadManager.getInstance(RuntimeEnvironment.getApplication()).putString("ls01", "0");
        lrc = (LrcView) open(playIntent(ls01)).findViewById(R.id.reader_lrc_view);
        assertEquals(3, lrc.getLyrics().size());
        assertEquals(3, engine.playlist.paths.size());
        assertEquals("1", DownloadManager.getInstance(RuntimeEnvironment.getApplication()).getString("ls01"));
    }

    @Test
    public void bannerLinkWithAListeningIdOpensThePlayer() throws Exception {
        signUp("13900007102");
        // A bare id string, as a banner link supplies, is enough for the player to load the set.
        controller = Robolectric.buildActivity(IeltsInfoListeningActivity.class, playIntent("ls02")).setup();
        controller.get().findViewById(R.id.read_save).performClick();
        TestScreens.settle();
        assertEquals("Y", ServerApi.isCollected(null, null, "ls02").getIsCollection());
    }

    @Test
    public void olderPracticeListOpensASetInThePlayer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IeltsInfoListenActivity.class)
                .putExtra("practiceId", "ls01").putExtra("practicename", "图书馆借书");
        IeltsInfoListenActivity older = ListeningTest.keep(Robolectric.buildActivity(IeltsInfoListenActivity.class, intent).setup()).get();
        final ListView list = ((PullToRefreshListView) older.findViewById(R.id.listner_listview)).getRefreshableView();
        waitFor(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Counting more than 2 items waits past header and footer views until real rows
                // are present.
                return list.getAdapter() != null && list.getAdapter().getCount() > 2;
            }
        });
        // The first page holds 20 rows once header and footer views are subtracted.
        assertEquals(20, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // In the stub data, the item at position 2 is the set "ls02", handed on as a
        // CosPracticeListVo2.
        list.performItemClick(ListeningTest.row(list, 2), 2, 2);
        Intent play = shadowOf(older).getNextStartedActivity();
        assertEquals("ls02", ((CosPracticeListVo2) play.getSerializableExtra("onlypracticeid")).getId());

        LrcView lrc = (LrcView) open(play).findViewById(R.id.reader_lrc_view);
        assertEquals("I am calling about the flat on Park Road.", lrc.getLyrics().get(0).text);
        assertTrue(engine.isPlaying());
    }

    @Test
    public void anAnsweredCallKeepsTheSetPausedUntilItEnds() throws Exception {
        IeltsInfoListeningActivity player = openTodaysPractice();
        assertTrue(engine.isPlaying());
        TelephonyManager tm = (TelephonyManager) player.getSystemService(Context.TELEPHONY_SERVICE);
        for (int state : new int[] {TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK}) {
            // The call states are set on the shadow first, then announced by broadcast; idling the
            // looper delivers the broadcast before the check.
            shadowOf(tm).setCallState(state);
            player.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(engine.isPlaying());
        }
        // Only when the call goes back to idle does playback resume.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        player.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(engine.isPlaying());
    }

    @Test
    public void olderPracticeListLoadsTheNextPageAfterAFailedOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IeltsInfoListenActivity.class)
                .putExtra("practiceId", "ls01").putExtra("practicename", "图书馆借书");
        IeltsInfoListenActivity older = ListeningTest.keep(Robolectric.buildActivity(IeltsInfoListenActivity.class, intent).setup()).get();
        final PullToRefreshListView pull = (PullToRefreshListView) older.findViewById(R.id.listner_listview);
        final ListView list = pull.getRefreshableView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        int first = list.getAdapter().getCount();
        Interceptor down = TestScreens.networkDown();
        // Putting the interceptor first in the chain makes the next page request fail while it is
        // present.
        OkHttpUtil.mOkHttpClient.interceptors().add(0, down);
        // ListeningTest.row is called for the last position, and an idle scroll state is then
        // reported, which asks the list for the next page.
        ListeningTest.row(list, first - 1);
        pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestScreens.settle();
        // With the interceptor removed, the same scroll must load the next page, so a failed page
        // must not block later loads.
        OkHttpUtil.mOkHttpClient.interceptors().remove(down);
        ListeningTest.row(list, first - 1);
        pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> list.getAdapter().getCount() > first);
    }

    @Test
    public void aSetWhoseZipCannotBeHadClosesThePlayer() throws Exception {
        // An id the stub server has no zip for; the player finishes itself and leaves the playlist
        // empty.
        CosListenListModel missing = new CosListenListModel();
        missing.setId("ls99");
        missing.setListeningId("ls99");
        missing.setName("没有的听力");
        missing.setMixedPath("/listening/ls99.mp3");
        controller = Robolectric.buildActivity(IeltsInfoListeningActivity.class, playIntent(missing)).setup();
        waitFor(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return controller.get().isFinishing();
            }
        });
        assertEquals(0, engine.playlist.paths.size());
    }

    @Test
    public void lyricsKeepTimedLinesInTimeOrderAndDropOthers() throws Exception {
        File lrc = new File(FileUtils.getTemporaryFile(), "rule.lrc");
        java.nio.file.Files.write(lrc.toPath(),
                "[ti:标题]\r\n[00:03.00][00:01.00]两次\r\n[00:02.00]中间\r\n没有时间\r\n".getBytes("GBK"));
        Track track = new Track();
        track.setLyricPath(lrc.getAbsolutePath());
        java.util.List<LrcLine> lines = new LrcLoader().loadLyrics(track);
        assertEquals(3, lines.size());
        assertEquals("两次", lines.get(0).text);
        assertEquals(1000, lines.get(0).time);
        assertEquals("中间", lines.get(1).text);
        assertEquals(3000, lines.get(2).time);
    }

    @Test
    public void playerManagerNextStreamPlaysTheNextPath() throws Exception {
        java.util.List<Track> list = new java.util.ArrayList<Track>();
        for (String name : new String[] {"a", "b"}) {
            Track t = new Track();
            // Two tracks on an example host, indexes 0 and 1, so playNext from 0 must land on b.
            t.setPath("http://www.media.example/clip/" + name + ".mp3");
            list.add(t);
        }
        PlayerManager manager = PlayerManager.getInstance();
        manager.playTrack(RuntimeEnvironment.getApplication(), list, 0);
        shadowOf(Looper.getMainLooper()).idle();
        manager.playNext(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        // The manager's MediaPlayer is private, so reflection reads it to check the shadow's data
        // source.
        java.lang.reflect.Field f = PlayerManager.class.getDeclaredField("mediaPlayer");
        f.setAccessible(true);
        android.media.MediaPlayer player = (android.media.MediaPlayer) f.get(manager);
        try {
            assertEquals(DataSource.toDataSource(list.get(1).getPath()), shadowOf(player).getDataSource());
            assertTrue(player.isPlaying());
            // A track asked for while another still prepares plays once that prepare ends.
            manager.playTrack(RuntimeEnvironment.getApplication(), list, 0);
            manager.playTrack(RuntimeEnvironment.getApplication(), list, 1);
            shadowOf(Looper.getMainLooper()).idle();
            // The field is read again because the manager may hold a different player after the
            // new request.
            player = (android.media.MediaPlayer) f.get(manager);
            assertEquals(DataSource.toDataSource(list.get(1).getPath()), shadowOf(player).getDataSource());
            assertTrue(player.isPlaying());
        } finally {
            // Releasing the singleton keeps its player from carrying over into other tests.
            manager.release();
        }
    }
}
