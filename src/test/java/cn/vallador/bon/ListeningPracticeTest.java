/*
 * Drives the listening-practice screens under Robolectric against the server reached through
 * ServerApi and OkHttpUtil. It covers the outline's per-row and download-all zips, pause and
 * resume on Wi-Fi, and the begin screen handing off to the practice page. It also covers the
 * result screen, the list of all submissions with one detail, and dictation with a photo upload.
 * Before each test, emptyDownloads clears the download and temporary folders, and closeScreens
 * runs after each one. Tests that slow or break the network add an OkHttp interceptor to the
 * static shared client and remove it in a finally block, so the next test gets the plain client.
 */
package cn.vallador.bon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.event.Event;
import cn.vallador.bon.audio.AudioPlayerHandler;
import cn.vallador.bon.download.DownloadUtils;
import cn.vallador.bon.model.PracticeobjectModel;
import cn.vallador.bon.ui.AllPractiseActivity;
import cn.vallador.bon.ui.ListenwriteFragment;
import cn.vallador.bon.ui.OutLineActivity;
import cn.vallador.bon.ui.MainActivity;
import cn.vallador.bon.ui.PractiseBeginActivity;
import cn.vallador.bon.ui.PractisepageActivity;
import cn.vallador.bon.ui.PratiseResultActivity;
import cn.vallador.bon.ui.ResultDetailActivity;
import cn.vallador.bon.ui.SelectPictureActivity;
import cn.vallador.bon.ui.TrainingActivity;
import cn.vallador.bon.utils.FileUtils;
import cn.vallador.bon.utils.OkHttpUtil;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import net.brivolio.download.core.DownloadManager;
import net.brivolio.model.DownloadItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Listening practice: the training outline's downloads, practice start, dictation and results. */
@RunWith(RobolectricTestRunner.class)
public class ListeningPracticeTest extends StubServerTest {

    /**
     * Clears both folders before each test, so a zip left by an earlier test can't make an
     * exists() wait pass at once or let a screen skip its download.
     */
    @Before
    public void emptyDownloads() {
        FileUtils.deleteFilesByDirectory(new File(FileUtils.getDowanloadFolder()));
        FileUtils.deleteFilesByDirectory(new File(FileUtils.getTemporaryFile()));
    }

    /**
     * Runs ListeningTest.closeAll after every test, pass or fail, so the activities started here
     * don't carry over into the next test.
     */
    @After
    public void closeScreens() {
        ListeningTest.closeAll();
    }

    /**
     * Builds the condition that ListeningPlayerTest.waitFor polls. The file is checked on each
     * call, not when the Callable is built, so the file may appear later.
     */
    static Callable<Boolean> exists(final File f) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return f.exists();
            }
        };
    }

    /**
     * Counts only data rows, since the adapter's count includes header and footer views. For
     * example, 5 adapter items with 1 header and 1 footer give 3 rows.
     */
    static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Goes from the main screen's listening tab through training into the outline, then downloads
     * one row, downloads the rest and opens a practice from a row.
     */
    @Test
    public void outlineDownloadsRowsAfterTheMobileDataDialogAndOpensPractice() throws Exception {
        MainActivity main = ListeningTest.openListeningTab();
        main.findViewById(R.id.ltn_training_img).performClick();
        Activity training = ListeningTest.start(TrainingActivity.class, shadowOf(main).getNextStartedActivity());
        // The background view inside the basic card is the tap target that opens the outline.
        training.findViewById(R.id.basic).findViewById(R.id.background).performClick();
        OutLineActivity outline = ListeningTest.start(OutLineActivity.class, shadowOf(training).getNextStartedActivity());
        ListView list = (ListView) outline.findViewById(R.id.outline_listview);
        assertEquals(3, rows(list));

        // One row: the mobile-data dialog, then the zip through the download manager.
        ListeningTest.row(list, 1).findViewById(R.id.list_item_download_layout).performClick();
        // The dialog's negativeButton is the choice that lets the download go ahead, because the
        // test next waits for the zip to appear.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        File ls01 = new File(FileUtils.getDowanloadFolder(), "图书馆借书.zip");
        ListeningPlayerTest.waitFor(exists(ls01));
        // The zip is written off the main thread, so settle lets the main looper apply the row
        // update before the icons are checked.
        TestScreens.settle();
        assertEquals(View.VISIBLE, ListeningTest.row(list, 1).findViewById(R.id.list_item_finished_icon).getVisibility());
        assertFalse(ListeningTest.row(list, 1).findViewById(R.id.donut_progress_image).isShown());

        // Download all: the rest are queued, sized in the dialog, and fetched.
        outline.findViewById(R.id.outline_refresh_button).performClick();
        // Moving the clock on 1100 ms lets the queued work post its sizing dialog before
        // getLatestDialog is read.
        ListeningPlayerTest.advance(1100);
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        ListeningPlayerTest.waitFor(exists(new File(FileUtils.getDowanloadFolder(), "新生入学.zip")));
        // Only the wait on the other file is polled, so this zip must already be on disk by the
        // time that wait ends.
        assertTrue(new File(FileUtils.getDowanloadFolder(), "租房咨询.zip").exists());

        // Tapping the row body, not its download layout, starts PractiseBeginActivity with that
        // row's practice id in h_practiceid.
        ListeningTest.row(list, 2).performClick();
        Intent begin = shadowOf(outline).getNextStartedActivity();
        assertEquals(PractiseBeginActivity.class.getName(), begin.getComponent().getClassName());
        assertEquals("ls02", begin.getStringExtra("h_practiceid"));
    }

    @Test
    public void onWifiARowDownloadsAtOnceAndPausesAndResumes() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is what lets the row download without the mobile-data dialog,
        // which the assertNull below checks.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A slow line: each zip answers after 3 s, long enough to pause it (the row takes one tap per 1.5 s).
        Interceptor slow = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Only .zip requests are delayed, so the outline's own list request answers at
                // normal speed.
                if (chain.request().urlString().endsWith(".zip")) {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        // An interrupted sleep is rethrown as IOException, the only checked
                        // exception intercept may throw.
                        throw new IOException(e);
                    }
                }
                return chain.proceed(chain.request());
            }
        };
        // The interceptor goes on the static client, so it must be removed in finally, or every
        // later test would get slow zips.
        OkHttpUtil.mOkHttpClient.interceptors().add(slow);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutLineActivity.class)
                    .putExtra("outlineid", "8a7cf5244e28f391014e2967a29c0004");
            OutLineActivity outline = ListeningTest.start(OutLineActivity.class, intent);
            ListView list = (ListView) outline.findViewById(R.id.outline_listview);
            File ls04 = new File(FileUtils.getDowanloadFolder(), "城市交通.zip");
            ListeningTest.row(list, 1).findViewById(R.id.list_item_download_layout).performClick();
            assertNull(ShadowDialog.getLatestDialog());
            // The 1600 ms wait is longer than the row's 1.5 s tap guard, so the second tap counts.
            // Idling the main looper first runs the UI work posted by the first tap.
            Thread.sleep(1600);
            shadowOf(Looper.getMainLooper()).idle();
            // This second tap pauses the download while the zip request is still inside its 3 s
            // delay.
            ListeningTest.row(list, 1).findViewById(R.id.list_item_download_layout).performClick();
            Thread.sleep(2000);
            TestScreens.settle();
            // By now 1.6 s + 2 s = 3.6 s have passed, more than the 3 s delay, so a missing file
            // shows the pause held.
            assertFalse(ls04.exists());

            // The third tap resumes the download, and the file then appears only within waitFor.
            ListeningTest.row(list, 1).findViewById(R.id.list_item_download_layout).performClick();
            ListeningPlayerTest.waitFor(exists(ls04));
            TestScreens.settle();
            assertEquals(View.VISIBLE, ListeningTest.row(list, 1).findViewById(R.id.list_item_finished_icon).getVisibility());
        } finally {
            OkHttpUtil.mOkHttpClient.interceptors().remove(slow);
        }
    }

    /**
     * An mp4 lesson already registered with the download manager must not change the outline's row
     * count when the list is refreshed.
     */
    @Test
    public void refreshWithALessonInTheDownloadsListsEachRowOnce() throws Exception {
        // A lesson downloaded before stays in the download manager.
        File lesson = new File(FileUtils.getDowanloadFolder(), "第1讲 入门.mp4");
        lesson.getParentFile().mkdirs();
        // Creates the file so the manager entry's save path points at a real file.
        lesson.createNewFile();
        DownloadItem item = new DownloadItem();
        item.setSubId(1);
        item.setSubType(DownloadUtils.TYPE_MP4);
        item.setSavePath(lesson.getPath());
        DownloadManager dm = DownloadManager.getInstance(RuntimeEnvironment.getApplication());
        // The add must succeed, or the refresh would not run against a manager that already holds
        // an entry.
        assertTrue(dm.addDownloadedFile(item));
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutLineActivity.class)
                    .putExtra("outlineid", "8a7cf5244e28f391014e2967a29c0004");
            OutLineActivity outline = ListeningTest.start(OutLineActivity.class, intent);
            ListView list = (ListView) outline.findViewById(R.id.outline_listview);
            int shown = rows(list);
            // Calls the refresh listener directly, as a pull-to-refresh gesture would.
            ForumTest.refreshListener(outline.findViewById(R.id.outline_refresh_layout)).onRefresh();
            TestScreens.settle();
            assertEquals(shown, rows(list));
        } finally {
            // Removes the entry by sub id 1 and type MP4, so the manager obtained from getInstance
            // keeps no entry from this test.
            dm.removeTask(dm.findTaskId(1, DownloadUtils.TYPE_MP4));
        }
    }

    /**
     * With real zips held back 1 s each, a hand-posted completion event alone must move the begin
     * screen on to PractisepageActivity.
     */
    @Test
    public void aPracticePackageOverTwentyMegabytesOpensThePageWhenDownloaded() throws Exception {
        Interceptor held = TestScreens.slowAnswers(".zip", 1000);
        OkHttpUtil.mOkHttpClient.interceptors().add(held);
        try {
            PractiseBeginActivity begin = ListeningTest.start(PractiseBeginActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), PractiseBeginActivity.class).putExtra("h_practiceid", "ls01"));
            begin.findViewById(R.id.practise_begin_btn).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
            Event.EventFileTask done = new Event.EventFileTask();
            done.setUnid("图书馆借书");
            // 30 * 1024 * 1024 = 31,457,280 bytes, which is above 20 MB. Current size equals total
            // size, so the event reads as a finished download whose unid matches the set name.
            done.setCurrentSize(30 * 1024 * 1024);
            done.setTotalSize(30 * 1024 * 1024);
            EventBus.getDefault().post(done);
            assertEquals(PractisepageActivity.class.getName(),
                    shadowOf(begin).getNextStartedActivity().getComponent().getClassName());
            // The real download still lands in the temporary folder, not the downloads folder.
            ListeningPlayerTest.waitFor(exists(new File(FileUtils.getTemporaryFile(), "图书馆借书.zip")));
        } finally {
            OkHttpUtil.mOkHttpClient.interceptors().remove(held);
        }
    }

    /**
     * A set zip that can't be unzipped makes ResultDetailActivity offer retry. Retrying with the
     * zip gone asks before downloading, and a download that then fails shows error_show without
     * loading_view.
     */
    @Test
    public void aSubmissionWhoseSetWillNotUnzipOffersRetry() throws Exception {
        // The static title is given the same name as the zip written below.
        PractiseBeginActivity.PRACTISETITLE = "图书馆借书";
        File zip = new File(FileUtils.getTemporaryFile(), "图书馆借书.zip");
        zip.getParentFile().mkdirs();
        // 100 zero bytes hold no zip end record, so opening the file as an archive fails.
        java.nio.file.Files.write(zip.toPath(), new byte[100]);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultDetailActivity.class)
                .putExtra("practiceId", "ls01").putExtra("c_formeberid", "m5");
        final ResultDetailActivity detail = ListeningTest.start(ResultDetailActivity.class, intent);
        ListeningPlayerTest.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.findViewById(R.id.retry_btn).isShown();
            }
        });
        // Retry loads the submission again; with the zip gone, off Wi-Fi the download asks first.
        assertTrue(zip.delete());
        detail.findViewById(R.id.retry_btn).performClick();
        ListeningPlayerTest.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        // A download that fails hides the loading view and offers retry again.
        Interceptor down = TestScreens.networkDown();
        // Put at index 0 so it runs before any interceptor already on the client, and no request
        // gets through.
        OkHttpUtil.mOkHttpClient.interceptors().add(0, down);
        try {
            // This tap starts the download while the network is down.
            ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
            ListeningPlayerTest.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return detail.findViewById(R.id.error_show).isShown() && !detail.findViewById(R.id.loading_view).isShown();
                }
            });
        } finally {
            OkHttpUtil.mOkHttpClient.interceptors().remove(down);
        }
    }

    /**
     * Picking photos on the result screen must leave the screen open rather than finishing it.
     */
    @Test
    public void withoutAUserPhotosPickedOnTheResultScreenLeaveItOpen() throws Exception {
        ArrayList<String> chosen = new ArrayList<String>();
        chosen.add(new File(FileUtils.getTemporaryFile(), "dictation.png").getAbsolutePath());
        // LIST_P is static, so the test sets a copy of the chosen list and resets it to null in
        // finally.
        PractisepageActivity.LIST_P = new ArrayList<String>(chosen);
        try {
            Intent open = new Intent(RuntimeEnvironment.getApplication(), PratiseResultActivity.class)
                    .putExtra("h_practiceid", "ls01");
            PratiseResultActivity result = ListeningTest.start(PratiseResultActivity.class, open);
            result.findViewById(R.id.Go_to_Photo).performClick();
            // Delivers RESULT_OK for the picker the screen just started, carrying the chosen path
            // under intent_location_fournum.
            shadowOf(result).receiveResult(shadowOf(result).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra("intent_location_fournum", chosen));
            assertFalse(result.isFinishing());
        } finally {
            PractisepageActivity.LIST_P = null;
        }
    }

    /** Starts the practice the intent names and waits until its set's zip is downloaded and the page opens. */
    static Intent beginPractice(Intent begin, String title) throws Exception {
        final PractiseBeginActivity activity = ListeningTest.start(PractiseBeginActivity.class, begin);
        // Checking the title before starting makes a wrong practice id fail here rather than in a
        // later step.
        assertEquals(title, ((TextView) activity.findViewById(R.id.practise_begin_title)).getText().toString());
        activity.findViewById(R.id.practise_begin_btn).performClick();
        // negativeButton lets the set's download go ahead.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        ListeningPlayerTest.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity
                // call below can still consume it.
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(PractisepageActivity.class.getName(), page.getComponent().getClassName());
        return page;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void practiceStartResultsAllSubmissionsAndADetail() throws Exception {
        ListeningPlayerTest.clipsPlayForOneSecond();
        ListeningPlayerTest.signUp("13900007104");
        Intent begin = new Intent(RuntimeEnvironment.getApplication(), PractiseBeginActivity.class)
                .putExtra("h_practiceid", "ls01");
        PractisepageActivity page = ListeningTest.start(PractisepageActivity.class, beginPractice(begin, "图书馆借书"));
        page.findViewById(R.id.practise_page_complete).performClick();
        PratiseResultActivity result = ListeningTest.start(PratiseResultActivity.class, shadowOf(page).getNextStartedActivity());
        // The nickname ends in the last four digits of the number signed up with.
        assertEquals("听友7104", ((TextView) result.findViewById(R.id.nickName)).getText().toString());
        assertEquals("3", ((TextView) result.findViewById(R.id.sentences)).getText().toString());
        ListeningTest.showsOnScreen(result.findViewById(R.id.add_pic));
        ListeningTest.showsOnScreen(result.findViewById(R.id.all_practise));

        result.findViewById(R.id.all_practise).performClick();
        AllPractiseActivity all = ListeningTest.start(AllPractiseActivity.class, shadowOf(result).getNextStartedActivity());
        ListView works = (ListView) all.findViewById(R.id.listview);
        assertEquals(2, rows(works));
        // Offsetting by the header count reaches the first submission rather than a header view.
        View first = ListeningTest.row(works, works.getHeaderViewsCount());
        assertEquals("听力达人", ((TextView) first.findViewById(R.id.user_name)).getText().toString());
        first.findViewById(R.id.cd_all_bg).performClick();

        ResultDetailActivity detail = ListeningTest.start(ResultDetailActivity.class, shadowOf(all).getNextStartedActivity());
        ViewGroup sentences = (ViewGroup) detail.findViewById(R.id.result_detail_lvshow);
        // The detail lists two sentence views as children of result_detail_lvshow, and the second
        // one is checked.
        assertEquals(2, sentences.getChildCount());
        View second = sentences.getChildAt(1);
        ListeningTest.showsOnScreen(second.findViewById(R.id.audio_icon));
        assertTrue(((TextView) detail.findViewById(R.id.progress_text)).getText().length() > 0);
        assertEquals("You need to show your student card and fill in this form.",
                ((TextView) second.findViewById(R.id.lrc_text)).getText().toString());
        // After the tap and a 300 ms clock advance, the wait polls the shared AudioPlayerHandler
        // until it reports playing.
        second.findViewById(R.id.audio_icon).performClick();
        ListeningPlayerTest.advance(300);
        ListeningPlayerTest.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AudioPlayerHandler.getInstance().isPlaying();
            }
        });
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void dictationPlaysSentencesTogglesTextAndUploadsPhotos() throws Exception {
        ListeningPlayerTest.clipsPlayForOneSecond();
        ListeningPlayerTest.signUp("13900007105");
        Intent begin = new Intent(RuntimeEnvironment.getApplication(), PractiseBeginActivity.class)
                .putExtra("h_practiceid", "ls03");
        PractisepageActivity page = ListeningTest.start(PractisepageActivity.class, beginPractice(begin, "新生入学"));
        ListView lines = (ListView) page.findViewById(R.id.listen_words_list_view);
        assertEquals(3, rows(lines));
        View line = ListeningTest.row(lines, 0);
        assertEquals("Welcome to the first day of the course.",
                ((TextView) line.findViewById(R.id.listenword_shadow_text)).getText().toString());

        // Each line plays its own clip; the cover over its text comes off and goes back.
        ListeningTest.row(lines, 1).findViewById(R.id.listenword_play_btn).performClick();
        ListeningPlayerTest.advance(100);
        // Playback is checked on mPlayer of the ListenwriteFragment held in practise_page_content.
        ListenwriteFragment dictation = (ListenwriteFragment) page.getSupportFragmentManager()
                .findFragmentById(R.id.practise_page_content);
        assertTrue(dictation.mPlayer.isPlaying());
        View cover = ListeningTest.row(lines, 1).findViewById(R.id.listenword_track_text);
        ListeningTest.row(lines, 1).findViewById(R.id.listenword_shadow_toggle).performClick();
        // The toggle hides listenword_track_text on the first tap and shows it again on the
        // second.
        assertEquals(View.GONE, cover.getVisibility());
        ListeningTest.row(lines, 1).findViewById(R.id.listenword_shadow_toggle).performClick();
        assertEquals(View.VISIBLE, cover.getVisibility());

        // A photo of the written dictation, picked in SelectPictureActivity, is uploaded for the practice.
        ListeningTest.showsOnScreen(page.findViewById(R.id.listen_piecure_add_iv));
        page.findViewById(R.id.listen_piecure_add_iv).performClick();
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(SelectPictureActivity.class.getName(), pick.getComponent().getClassName());
        // 0 is the default when the extra is absent, so expecting 4 also proves the extra is set.
        assertEquals(4, pick.getIntExtra("intent_location", 0));
        File photo = new File(FileUtils.getTemporaryFile(), "dictation.png");
        // A real 120 by 80 PNG is written, so the upload sends a decodable image.
        BufferedImage img = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(img, "png", photo);
        ArrayList<String> chosen = new ArrayList<String>();
        chosen.add(photo.getAbsolutePath());
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("intent_location_fournum", chosen));
        TestScreens.settle();
        // Receiving the result stores the chosen paths in the static LIST_P and shows the gallery.
        assertEquals(chosen, PractisepageActivity.LIST_P);
        assertEquals(View.VISIBLE, page.findViewById(R.id.listenwrite_piecure_gallery).getVisibility());
        ListeningTest.showsOnScreen(page.findViewById(R.id.listenwrite_voice_play_iv));
        // Queries page 1 at 20 per page straight from the server. Exactly one submission, by the
        // user just signed up, shows the upload reached it.
        PracticeobjectModel works = ServerApi.queryPracticeDetailPage("ls03", 1, 20);
        assertEquals(1, works.getPracticeList().size());
        assertEquals("听友7105", works.getPracticeList().get(0).getNickName());
        assertTrue(photo.exists());

        // Picked again while the network is down: the upload fails and the status text takes taps again.
        page.findViewById(R.id.listenwrite_voice_play_iv).performClick();
        Intent again = shadowOf(page).getNextStartedActivity();
        Interceptor down = TestScreens.networkDown();
        OkHttpUtil.mOkHttpClient.interceptors().add(0, down);
        try {
            shadowOf(page).receiveResult(again, Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra("intent_location_fournum", new ArrayList<String>(chosen)));
            TestScreens.settle();
            // After the failed upload, the status text is enabled again so it can take another
            // tap.
            assertTrue(page.findViewById(R.id.listenwrite_photo_submit_tv).isEnabled());
        } finally {
            OkHttpUtil.mOkHttpClient.interceptors().remove(down);
        }
    }
}
