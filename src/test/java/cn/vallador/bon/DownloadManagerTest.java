/*
 * Exercises lesson downloads end to end: starting them from the video and course screens, managing
 * them in DownLoadActivity, and the brivolio core manager's rules for queueing, pausing, resuming,
 * failures and adding files already on disk. A static OkHttp interceptor records each .mp4
 * request's Range header and can throttle the body. Tests steer it through the shared static
 * fields slow and range and reset slow in finally blocks. Before each test a connected Wi-Fi
 * network is set, and file checks look under DownloadUtils.DOWNLOAD_DIR.
 */
package cn.vallador.bon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import cn.vallador.bon.download.DownloadHelper;
import cn.vallador.bon.download.DownloadUtils;
import cn.vallador.bon.download.MediaInfo;
import cn.vallador.bon.ui.DownLoadActivity;
import cn.vallador.bon.ui.IeltsInfoIntroRebuildActivity;
import cn.vallador.bon.ui.IeltsInfoVideoActivity;
import cn.vallador.bon.ui.VideoActivity;
import cn.vallador.bon.utils.OkHttpUtil;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;

import net.brivolio.download.task.DownloadControl;
import net.brivolio.model.DownloadItem;
import net.brivolio.net.download.core.DownloadManager;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Downloading lessons, the download screens, and the download manager's queue and state rules. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest extends StubServerTest {

    /**
     * The test application, assigned in wifi() before each test.
     */
    private Context app;

    /** While set, videos come over a slow line: one byte each 200 ms. */
    static volatile boolean slow;
    /** The Range header of the last video request. */
    static volatile String range;

    static {
        // Added in the static initializer, so the interceptor is on the shared client before any
        // test enqueues a download.
        OkHttpUtil.mOkHttpClient.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                // Only video URLs are recorded and throttled; every other request passes through
                // unchanged.
                if (!chain.request().urlString().endsWith(".mp4")) {
                    return response;
                }
                // Stored when the request is made, before the body is read, so a test can reset
                // range and wait for the next video request to overwrite it.
                range = chain.request().header("Range");
                ResponseBody body = response.body();
                // The wrapped source checks slow on every read, so a download already under way
                // slows down or speeds up as soon as the flag flips.
                ForwardingSource line = new ForwardingSource(body.source()) {
                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        if (!slow) {
                            return super.read(sink, byteCount);
                        }
                        try {
                            // While slow, each read sleeps 200 ms and then asks for a single byte,
                            // so the 24-byte video checked below takes about 4.8 s.
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            // An interrupt during the sleep becomes InterruptedIOException, so the
                            // reader sees it as an I/O failure instead of losing it.
                            throw new InterruptedIOException();
                        }
                        return super.read(sink, 1);
                    }
                };
                // The new body keeps the original content type and length, so the reader still
                // knows the total size while bytes arrive through the throttled source.
                return response.newBuilder()
                        .body(ResponseBody.create(body.contentType(), body.contentLength(), Okio.buffer(line))).build();
            }
        });
    }

    /**
     * Every test starts with an active, connected Wi-Fi network; the video screen's download
     * button is exercised under this state.
     */
    @Before
    public void wifi() {
        app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Builds an MP4 lesson with no URL; the tests pass such objects to DownloadHelper.isDownloaded
     * to look a lesson up by title and sequence.
     */
    private static MediaInfo lesson(String title, long sequence) {
        MediaInfo m = new MediaInfo();
        m.setTitle(title);
        m.setTotal(DownloadUtils.TYPE_MP4);
        m.setSequence(sequence);
        return m;
    }

    /** Downloads a lesson's video and waits until the manager has it done. */
    private static MediaInfo downloadLesson(DownloadManager dm, String title, long sequence, String video)
            throws Exception {
        MediaInfo m = lesson(title, sequence);
        m.setFileUrl("http://www.course-host.example/course/video/" + video);
        DownloadHelper.startDownload(m, dm);
        // Fails the test if CourseTest.until gives up before the manager reports the lesson
        // downloaded.
        assertTrue(CourseTest.until(() -> DownloadHelper.isDownloaded(m, dm)));
        return m;
    }

    private static boolean appears(File f) throws Exception {
        // True once the file exists on disk, false if CourseTest.until gives up first.
        return CourseTest.until(() -> f.exists());
    }

    /**
     * Covers both ways to start a download: the video screen's button for one chapter, and ticking
     * chapters on the course screen.
     */
    @Test
    public void videoButtonAndChapterSelectionDownloadLessons() throws Exception {
        // The video screen's download button (Wi-Fi): chapter 3 of course c1.
        IeltsInfoVideoActivity v = Robolectric.buildActivity(IeltsInfoVideoActivity.class,
                new Intent().putExtra("chapterId", "c1ch3")).setup().get();
        // The title fills in only after the chapter has loaded, so the download button is pressed
        // after that.
        final TextView title = (TextView) v.findViewById(R.id.earningvideo_top_titleretrela_ltext);
        assertTrue(CourseTest.until(() -> title.length() > 0));
        v.findViewById(R.id.earningvideo_top_titleretrela_rimg).performClick();
        // The toast is the download_tip string formatted with the chapter's title.
        assertEquals(v.getString(R.string.download_tip, "第3讲 实战"), ShadowToast.getTextOfLatestToast());
        // The file is named after the lesson title plus .mp4 in the download folder.
        assertTrue(appears(new File(DownloadUtils.DOWNLOAD_DIR + "第3讲 实战.mp4")));
        DownloadManager dm = DownloadManager.getInstance(app);
        assertTrue(CourseTest.until(() -> DownloadHelper.isDownloaded(lesson("第3讲 实战", 3), dm)));

        // The course screen: download mode, tick chapter 1, download.
        IeltsInfoIntroRebuildActivity a = Robolectric.buildActivity(IeltsInfoIntroRebuildActivity.class,
                new Intent().putExtra("couseid", "c1")).setup().get();
        final ListView chapters = (ListView) a.findViewById(R.id.learing_parttwo_listview);
        // Child 0 is not a chapter row and chapter 1 is child 1, so more than three children means
        // the chapter rows have arrived.
        assertTrue(CourseTest.until(() -> chapters.getChildCount() > 3));
        // Switches the course screen into download mode, which shows a checkbox on the chapter
        // rows.
        a.findViewById(R.id.courserebuild_main_one_imagetwo).performClick();
        CourseTest.idle(100);
        CheckBox first = (CheckBox) ((ViewGroup) chapters.getChildAt(1)).findViewById(R.id.item_sublist_subjectimg);
        assertTrue(first.isShown());
        first.setChecked(true);
        a.findViewById(R.id.learing_list_layoutright).performClick();
        assertTrue(appears(new File(DownloadUtils.DOWNLOAD_DIR + "第1讲 入门.mp4")));
        // Only the ticked chapter is fetched: chapter 1's file appears and chapter 2's does not.
        assertFalse(new File(DownloadUtils.DOWNLOAD_DIR + "第2讲 方法.mp4").exists());
        assertTrue(CourseTest.until(() -> DownloadHelper.isDownloaded(lesson("第1讲 入门", 1), dm)));
    }

    /**
     * Waits for a row with the text, then looks it up again; returns null if none appeared,
     * because until's result is ignored here.
     */
    private static View rowWith(ListView list, String text) throws Exception {
        CourseTest.until(() -> find(list, text) != null);
        return find(list, text);
    }

    /**
     * Scans only the list's current child views, so a row scrolled out of view is not found.
     */
    private static View find(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestScreens.visibleTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Covers one finished lesson and one throttled running lesson in the same download screen,
     * then deletes the finished one.
     */
    @Test
    public void manageDownloadsPlayPauseResumeAndDelete() throws Exception {
        DownloadManager dm = DownloadManager.getInstance(app);
        MediaInfo done = downloadLesson(dm, "第2讲 方法", 2, "c2ch2.mp4");
        File doneFile = new File(DownloadUtils.DOWNLOAD_DIR + "第2讲 方法.mp4");
        // Set before the second download starts so it stays in progress while its row is paused
        // and resumed.
        slow = true;
        MediaInfo running = lesson("慢速课程", 9001);
        running.setFileUrl("http://www.course-host.example/course/video/c3ch3.mp4");
        DownloadHelper.startDownload(running, dm);

        DownLoadActivity d = Robolectric.buildActivity(DownLoadActivity.class).setup().get();
        try {
            // 已下载: the row opens the file in VideoActivity, which plays it.
            View row = rowWith((ListView) d.findViewById(R.id.down_listview), "[课程]第2讲 方法");
            row.findViewById(R.id.fm_downloads_main_right).performClick();
            Intent play = shadowOf(d).getNextStartedActivity();
            assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
            // VideoActivity receives the downloaded file's path in the cousepath extra.
            assertEquals(doneFile.getPath(), play.getStringExtra("cousepath"));
            VideoActivity video = Robolectric.buildActivity(VideoActivity.class, play).setup().get();
            video.findViewById(R.id.ac_video_small_paly).performClick();
            final VideoView view = (VideoView) video.findViewById(R.id.video_view_small);
            // Playback is confirmed when the VideoView's path equals the downloaded file.
            assertTrue(CourseTest.until(() -> doneFile.getPath().equals(shadowOf(view).getVideoPath())));

            // 下载中: a tap pauses the running lesson, another resumes it.
            d.findViewById(R.id.fm_download_rightlayout).performClick();
            ListView downloading = (ListView) d.findViewById(R.id.downing_listview);
            rowWith(downloading, "[课程]慢速课程").findViewById(R.id.fm_download_alls).performClick();
            // The first tap pauses: isRunning turns false and the row shows the paused state text.
            assertTrue(CourseTest.until(() -> DownloadHelper.isRunning(running, dm) == false));
            assertTrue(CourseTest.until(() -> find(downloading, d.getString(R.string.download_state_paused)) != null));
            rowWith(downloading, "[课程]慢速课程").findViewById(R.id.fm_download_alls).performClick();
            // The second tap resumes at once; isRunning is true without any wait.
            assertTrue(DownloadHelper.isRunning(running, dm));
        } finally {
            // Restores full speed even if an assertion fails, because slow is static and shared
            // with other tests.
            slow = false;
        }
        // At full speed the resumed lesson finishes and its file appears.
        assertTrue(appears(new File(DownloadUtils.DOWNLOAD_DIR + "慢速课程.mp4")));

        // Edit, select all, delete (confirmed): the downloaded lessons and their files are gone.
        d.findViewById(R.id.fm_download_leftlayout).performClick();
        // The toolbar text enters edit mode; select-all then ticks the downloaded rows, and delete
        // asks for confirmation.
        d.findViewById(R.id.toolbar_down_text).performClick();
        CourseTest.idle(100);
        d.findViewById(R.id.fm_downloadmain_selecttext).performClick();
        CourseTest.idle(100);
        d.findViewById(R.id.fm_downloadmain_delete).performClick();
        // In this dialog the negativeButton is the one that confirms the deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        TestScreens.settle();
        assertFalse(doneFile.exists());
        assertFalse(DownloadHelper.isDownloaded(done, dm));
        ListView downloaded = (ListView) d.findViewById(R.id.down_listview);
        // The row leaves the downloaded list once the deletion has been applied.
        assertTrue(CourseTest.until(() -> !TestScreens.visibleTexts(downloaded).contains("[课程]第2讲 方法")));
    }

    /**
     * Checks that a tick does not survive leaving edit mode.
     */
    @Test
    public void aTickDroppedByLeavingEditModeDeletesNothing() throws Exception {
        DownloadManager dm = DownloadManager.getInstance(app);
        MediaInfo done = downloadLesson(dm, "第1讲 入门", 1, "c1ch1.mp4");
        DownLoadActivity d = Robolectric.buildActivity(DownLoadActivity.class).setup().get();
        ListView downloaded = (ListView) d.findViewById(R.id.down_listview);
        rowWith(downloaded, "[课程]第1讲 入门");

        // Edit, tick the lesson, leave edit mode (the tick is gone), edit again, delete.
        d.findViewById(R.id.toolbar_down_text).performClick();
        TestScreens.settle();
        CheckBox tick = (CheckBox) rowWith(downloaded, "[课程]第1讲 入门").findViewById(R.id.checkbox_select);
        assertTrue(tick.isShown());
        tick.setChecked(true);
        // Two presses of the edit toggle leave edit mode, which drops the tick, and then re-enter
        // it with nothing ticked.
        d.findViewById(R.id.toolbar_down_text).performClick();
        d.findViewById(R.id.toolbar_down_text).performClick();
        TestScreens.settle();
        d.findViewById(R.id.fm_downloadmain_delete).performClick();
        // With nothing ticked, delete opens no confirmation dialog and the lesson stays
        // downloaded.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(DownloadHelper.isDownloaded(done, dm));
    }

    // ---- the manager's rules: queue, pause/resume, states (-1 none, 0 preparing, 1 running, 2 paused/failed, 3 done, 4 waiting)

    private static DownloadItem item(long subId, String path) {
        // The subId identifies the task, and the save path rule<subId>.mp4 is what the later file
        // checks look for.
        DownloadItem it = new DownloadItem();
        it.setSubId(subId);
        it.setSubType(DownloadUtils.TYPE_MP4);
        it.setName("rule" + subId);
        it.setUrl("http://www.course-host.example" + path);
        it.setSavePath(DownloadUtils.DOWNLOAD_DIR + "rule" + subId + ".mp4");
        return it;
    }

    /**
     * Preparing (0) and running (1) both count as active.
     */
    private static boolean running(int state) {
        return state == 0 || state == 1;
    }

    @Test
    public void queueRunsAtMostMaxAndPauseResumeHandOverSlots() throws Exception {
        // This is the brivolio core manager, not the download.core one imported above.
        net.brivolio.download.core.DownloadManager m = net.brivolio.download.core.DownloadManager.getInstance(app);
        slow = true;
        // With a single concurrent slot the second task must wait; the limit is put back to 3 in
        // the finally block.
        m.setMaxConcurrent(1);
        try {
            assertTrue(m.enqueue(item(9101, "/course/video/c1ch1.mp4")));
            assertTrue(m.enqueue(item(9102, "/course/video/c1ch2.mp4")));
            // A second enqueue of the same subId is refused and returns false.
            assertFalse(m.enqueue(item(9102, "/course/video/c1ch2.mp4")));
            // Tasks are looked up by subId with the second argument 2 used throughout; an unknown
            // subId such as 9199 gives -1.
            long a = m.findTaskId(9101, 2), b = m.findTaskId(9102, 2);
            assertTrue(running(m.getTaskState(a)));
            assertEquals(4, m.getTaskState(b));
            assertEquals(-1, m.getTaskState(9199, 2));

            // Pausing the running one frees its slot for the waiting one.
            final DownloadControl first = (DownloadControl) m.getTaskById(a);
            // At least two bytes are needed so the task has data to resume from; at one byte per
            // 200 ms that is about 0.4 s.
            assertTrue(CourseTest.until(() -> first.getDownloaded() >= 2));
            m.pause(a);
            // Pausing sets state 2 and hands the only slot to the waiting task.
            assertTrue(CourseTest.until(() -> m.getTaskState(a) == 2 && running(m.getTaskState(b))));
            // Bytes held at pause time; the later Range header must start here.
            long had = first.getDownloaded();
            // A resumed task waits while the slot is taken; pausing a waiting task stops its wait.
            m.resume(a);
            // Resuming while b holds the slot puts a back to waiting (4), and pausing a waiting
            // task returns it straight to 2.
            assertEquals(4, m.getTaskState(a));
            m.pause(a);
            assertEquals(2, m.getTaskState(a));
            m.resume(a);
            // Removing the running task starts the waiting one.
            range = "-";
            // Removing b returns true and forgets it (-1), freeing the slot for a.
            assertTrue(m.removeTask(b));
            assertEquals(-1, m.getTaskState(9102, 2));
            assertTrue(CourseTest.until(() -> !"-".equals(range)));
            // It continues from the bytes it already has.
            assertEquals("bytes=" + had + "-", range);
        } finally {
            slow = false;
            m.setMaxConcurrent(3);
        }
        long a = m.findTaskId(9101, 2);
        // At full speed a ends as done (3).
        assertTrue(CourseTest.until(() -> m.getTaskState(a) == 3));
        File file = new File(DownloadUtils.DOWNLOAD_DIR + "rule9101.mp4");
        // The whole 24-byte video is on disk, and no file with the .zdt suffix is left beside it.
        assertEquals(24, file.length());
        assertFalse(new File(file.getPath() + ".zdt").exists());
        // The finished task reports 100 percent.
        assertEquals(100, ((net.brivolio.download.QueueTask) m.getTaskById(a)).getPercent());
    }

    @Test
    public void failedDownloadsPauseAndLocalFilesCountAsDone() throws Exception {
        net.brivolio.download.core.DownloadManager m = net.brivolio.download.core.DownloadManager.getInstance(app);
        // The stand-in has no such video: the task ends failed (2) with no file, and can be resumed.
        m.enqueue(item(9201, "/course/video/none.mp4"));
        long failed = m.findTaskId(9201, 2);
        // The task ends in state 2 with no file written, the same state a pause gives.
        assertTrue(CourseTest.until(() -> m.getTaskState(failed) == 2));
        assertFalse(new File(DownloadUtils.DOWNLOAD_DIR + "rule9201.mp4").exists());

        // A file already on disk is added as done (3) with its size; a missing one is not added.
        File local = new File(DownloadUtils.DOWNLOAD_DIR + "rule9202.mp4");
        // The download folder may not exist yet in a fresh test run.
        local.getParentFile().mkdirs();
        java.nio.file.Files.write(local.toPath(), new byte[10]);
        // The item is added as done (3), with a total of 10, the file's length.
        assertTrue(m.addDownloadedFile(item(9202, "/course/video/c1ch1.mp4")));
        assertEquals(3, m.getTaskState(9202, 2));
        assertEquals(10L, ((DownloadControl) m.getTask(9202, 2)).getTotal());
        // 9203 has no file on disk, so adding it returns false and creates no task.
        assertFalse(m.addDownloadedFile(item(9203, "/course/video/c1ch1.mp4")));
        assertEquals(-1, m.getTaskState(9203, 2));
    }
}
