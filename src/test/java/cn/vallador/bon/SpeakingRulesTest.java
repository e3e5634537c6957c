/*
 * Covers the speaking screens' rules and error paths: paging, filters, offline retry, local sample
 * copies, login gates, refused posts and the player, reusing helpers from SpeakingTest and
 * SpeakingTopicTest. Load-more is driven by calling the RefreshLayout's private loadListener
 * through reflection instead of dragging. rows() counts adapter items without header and footer,
 * so page sizes compare directly. answers() first uploads real answers through ServerApi, so
 * paging tests start from a known number of recordings. Offline cases switch the network with
 * network() and advance the main looper's clock so delayed loads and retries run.
 */
package cn.vallador.bon;

import static cn.vallador.bon.SpeakingTest.fragment;
import static cn.vallador.bon.SpeakingTest.next;
import static cn.vallador.bon.SpeakingTest.row;
import static cn.vallador.bon.SpeakingTest.texts;
import static cn.vallador.bon.SpeakingTopicTest.backgroundOf;
import static cn.vallador.bon.SpeakingTopicTest.login;
import static cn.vallador.bon.SpeakingTopicTest.network;
import static cn.vallador.bon.SpeakingTopicTest.playable;
import static cn.vallador.bon.SpeakingTopicTest.recordings;
import static cn.vallador.bon.SpeakingTopicTest.topic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.constant.ApiConstants;
import cn.vallador.bon.media.Track;
import cn.vallador.bon.model.CourseCommentModel;
import cn.vallador.bon.model.TalkAttModel;
import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.player.PlayerCallback;
import cn.vallador.bon.player.PlayerEngineImpl;
import cn.vallador.bon.ui.LoginActivity;
import cn.vallador.bon.ui.MainActivity;
import cn.vallador.bon.ui.MyTongueActivity;
import cn.vallador.bon.ui.ScreeningActivity;
import cn.vallador.bon.ui.StartPractActivity;
import cn.vallador.bon.ui.ToPicActivity;
import cn.vallador.bon.ui.TongueFragment;
import cn.vallador.bon.ui.TpDetailActivity;
import cn.vallador.bon.ui.TpEveryDayActivity;
import cn.vallador.bon.ui.TpListActivity;
import cn.vallador.bon.ui.TpPredActivity;
import cn.vallador.bon.ui.TpPredDetaActivity;
import cn.vallador.bon.ui.TpPredDetaFragment;
import cn.vallador.bon.ui.SwipeRefreshLayout.OnLoadListener;
import cn.vallador.bon.ui.SwipeRefreshLayout.RefreshLayout;
import cn.vallador.bon.utils.FileUtils;
import cn.vallador.bon.utils.OkHttpUtil;
import cn.vallador.bon.view.LinearListView;

import com.squareup.okhttp.Interceptor;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.brivolio.base.util.DownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Speaking: the rules, branches and error paths under the jobs (paging, filters, offline, local copies, login,
 * refused calls, the player).
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakingRulesTest extends StubServerTest {

    /** The list's own rows, without header and footer. */
    static int rows(ListView list) {
        // With headers or footers the list wraps its adapter in a HeaderViewListAdapter;
        // unwrapping it gives the list's own count, so 20 rows plus a loading footer read 20, not
        // 21.
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter().getCount() : a.getCount();
    }

    /** A pull past the list's end, as RefreshLayout reports it. */
    static void loadMore(RefreshLayout layout) throws Exception {
        // loadListener is private, so reflection reads it; calling onLoad does what a pull past
        // the end would, without needing the list scrolled to its end.
        Field f = RefreshLayout.class.getDeclaredField("loadListener");
        f.setAccessible(true);
        ((OnLoadListener) f.get(layout)).onLoad();
        TestScreens.settle();
    }

    /** Uploads n answers of the logged-in member to the topic. */
    static void answers(String topicId, int n) throws Exception {
        // One 2048-byte file of zeros is uploaded n times; each upload must return 0, so a refused
        // one fails the setup.
        String answer = FileUtils.getTemporaryFile() + "/answer.m4a";
        FileOutputStream out = new FileOutputStream(answer);
        out.write(new byte[2048]);
        out.close();
        for (int i = 0; i < n; i++) {
            assertEquals(0, ServerApi.uploadTalkAudio(topicId, "Answer " + i, "00:05", "test", new String[] {answer}));
        }
    }

    @Test
    public void practiceSentAfterLoadMoreStartsAgainAtPageOne() throws Exception {
        // 21 answers are one more than a 20-row first page, so one load-more brings a second page
        // of 1.
        login("13900081021", "口语分页");
        answers("tp06", 21);
        ToPicActivity a = topic("tp06");
        RefreshLayout refresh = (RefreshLayout) a.findViewById(R.id.swip_refresh_2);
        loadMore(refresh);
        assertEquals(21, rows(recordings(a)));
        // bottom_layout_num2 opens StartPractActivity, and its OK result makes the topic reload
        // from page one.
        a.findViewById(R.id.bottom_layout_num2).performClick();
        shadowOf(a).receiveResult(next(a, StartPractActivity.class), Activity.RESULT_OK, null);
        TestScreens.settle();
        // With the page counter reset the next load-more asks for page two again and gets back to
        // 21; asking for page three would leave the 20 rows of the reload.
        loadMore(refresh);
        assertEquals(21, rows(recordings(a)));
    }

    @Test
    public void twoOfMyRecordingsPlayedInTurnAreEachSavedUnderItsOwnId() throws Exception {
        login("13900081022", "口语两段");
        answers("tp07", 2);
        // The interceptor slows the .m4a answers, so the second play starts while the first
        // download is still pending.
        Interceptor slow = TestScreens.slowAnswers(".m4a", 500);
        OkHttpUtil.mOkHttpClient.interceptors().add(slow);
        // try/finally removes the interceptor even when an assertion fails, since the static
        // client is shared with later tests.
        try {
            MyTongueActivity mine = Robolectric.buildActivity(MyTongueActivity.class).setup().get();
            TestScreens.settle();
            ListView list = (ListView) mine.findViewById(R.id.mytongue_listview);
            File[] saved = new File[2];
            for (int i = 0; i < 2; i++) {
                // Each recording is expected in the download folder under its own id with .mp3.
                saved[i] = new File(FileUtils.getDowanloadFolder(), ((TalkAttModel) list.getAdapter().getItem(i)).getId() + ".mp3");
                playable(saved[i].getPath());
            }
            // Two plays back to back; each must leave its own file, so one download must neither
            // replace nor cancel the other.
            row(list, 0).findViewById(R.id.get_info_play_im).performClick();
            row(list, 1).findViewById(R.id.get_info_play_im).performClick();
            TestScreens.settle();
            assertTrue(saved[0].exists());
            assertTrue(saved[1].exists());
        } finally {
            OkHttpUtil.mOkHttpClient.interceptors().remove(slow);
        }
    }

    @Test
    public void dailyTopicsLoadMoreAppendsTheNextPageAndStopsAfterTheLast() throws Exception {
        TpEveryDayActivity days = Robolectric.buildActivity(TpEveryDayActivity.class).setup().get();
        TestScreens.settle();
        ListView list = (ListView) days.findViewById(R.id.content_listView);
        // Per the comment below, 25 topics make 13 days: ten days of two topics fill the first
        // page, the other 5 topics fill 3 more days, and a second load-more adds none.
        assertEquals(10, rows(list));
        RefreshLayout refresh = (RefreshLayout) days.findViewById(R.id.refreshLayout);
        loadMore(refresh);
        assertEquals(13, rows(list));
        loadMore(refresh);
        assertEquals(13, rows(list));
        // 25 topics, two a day: the last day has one card and no second slot.
        View last = row(list, 12);
        assertEquals(View.VISIBLE, last.findViewById(2131494047).getVisibility());
        assertEquals(View.GONE, last.findViewById(2131494053).getVisibility());
    }

    @Test
    public void dailyTopicsPulledDownDuringALoadMoreShowThePageOneDaysAgain() throws Exception {
        TpEveryDayActivity days = Robolectric.buildActivity(TpEveryDayActivity.class).setup().get();
        TestScreens.settle();
        ListView list = (ListView) days.findViewById(R.id.content_listView);
        RefreshLayout refresh = (RefreshLayout) days.findViewById(R.id.refreshLayout);
        // The load-more is started but not settled, and a pull-down refresh is fired on top of it
        // before any answer arrives.
        Field f = RefreshLayout.class.getDeclaredField("loadListener");
        f.setAccessible(true);
        ((OnLoadListener) f.get(refresh)).onLoad();
        refresh.setRefreshing(true);
        ForumTest.refreshListener(refresh).onRefresh();
        TestScreens.settle();
        // After both finish the list shows the 10 page-one days rather than 13, and the spinner is
        // off.
        assertEquals(10, rows(list));
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void newFilterAfterLoadMoreStartsAgainAtPageOne() throws Exception {
        Intent p1 = new Intent().putExtra(ApiConstants.KEY_PART, "P1");
        TpListActivity topics = Robolectric.buildActivity(TpListActivity.class, p1).setup().get();
        TestScreens.settle();
        ListView list = (ListView) topics.findViewById(R.id.listView);
        loadMore((RefreshLayout) topics.findViewById(R.id.refresh_layout));
        // The filter screen's OK result with a type reloads page one under that filter: 4 matching
        // rows, the first showing the type.
        topics.findViewById(R.id.screening_layout_top).performClick();
        Intent screening = next(topics, ScreeningActivity.class);
        shadowOf(topics).receiveResult(screening, Activity.RESULT_OK, new Intent().putExtra("type", "日常生活"));
        TestScreens.settle();
        assertEquals(4, rows(list));
        assertTrue(texts(row(list, 0)).contains("日常生活"));
    }

    @Test
    public void topicOfflineOffersRetryThatLoadsThePageFromTheStart() throws Exception {
        network(-1);
        // Offline start: after 1 s of clock the retry view shows and the loading spinner is gone.
        ToPicActivity a = topic("tp01");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View retry = a.findViewById(R.id.retry_layout);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.normal_loading).getVisibility());

        // Back on Wi-Fi, a retry click loads from the start: the loading layout hides and the
        // topic's two recordings appear.
        network(ConnectivityManager.TYPE_WIFI);
        retry.performClick();
        TestScreens.settle();
        assertEquals(View.GONE, a.findViewById(R.id.normal_loading_layout).getVisibility());
        assertEquals(2, rows(recordings(a)));
    }

    @Test
    public void completeLocalSamplePlaysOfflineAndAStaleOneIsDroppedAndFetchedAgain() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        ToPicActivity a = topic("tp03");
        // The sample's local copy is named after the topic and sample, tp03s1.mp3, in the download
        // folder.
        String file = FileUtils.getDowanloadFolder() + "/tp03s1.mp3";
        playable(file);
        View sample = ((LinearListView) a.findViewById(R.id.talk_pract_qlist)).getChildAt(0)
                .findViewById(R.id.sample_play_layout);
        sample.performClick();
        TestScreens.settle();
        assertTrue(new File(file).exists());
        // restoreLayoutByTP resets the sample button before its background is checked.
        a.restoreLayoutByTP();
        assertEquals(2130903163, backgroundOf(sample));

        // Offline, a complete local copy still plays, and the button's background changes.
        network(-1);
        sample.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2130903155, backgroundOf(sample));

        // The sequence number recorded before the download no longer matches: the copy is deleted and
        // fetched again, which offline ends in the no-network tip.
        a.restoreLayoutByTP();
        DownloadManager.getInstance(a).setStatus("tp03s1.mp3", "-1");
        sample.performClick();
        // A second of clock lets the delete and the failed refetch run; the file is gone and the
        // no-network toast is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(new File(file).exists());
        assertEquals(a.getString(R.string.no_network_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeKeyStopsTheSampleAndResetsItsButton() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        ToPicActivity a = topic("tp04");
        playable(FileUtils.getDowanloadFolder() + "/tp04s1.mp3");
        View sample = ((LinearListView) a.findViewById(R.id.talk_pract_qlist)).getChildAt(0)
                .findViewById(R.id.sample_play_layout);
        sample.performClick();
        TestScreens.settle();
        assertEquals(2130903155, backgroundOf(sample));
        // The system sends ACTION_CLOSE_SYSTEM_DIALOGS with reason homekey when Home is pressed;
        // the screen must stop the sample and put back the button's earlier background.
        a.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2130903163, backgroundOf(sample));
    }

    @Test
    public void withoutUserPraiseRecordingAndCommentingOpenLogin() throws Exception {
        // No user is logged in here; each gated action must start LoginActivity instead of acting.
        ToPicActivity a = topic("tp01");
        row(recordings(a), 1).findViewById(R.id.talk_item_praise_icon).performClick();
        next(a, LoginActivity.class);
        a.findViewById(R.id.bottom_layout_num2).performClick();
        next(a, LoginActivity.class);

        // Reading the recording's comments needs no login, but sending one does.
        Intent i = new Intent().putExtra(ApiConstants.KEY_TALK_ID, "r2");
        TpDetailActivity d = Robolectric.buildActivity(TpDetailActivity.class, i).setup().get();
        TestScreens.settle();
        ((EditText) d.findViewById(R.id.comment_input)).setText("你好");
        d.findViewById(R.id.send_comment).performClick();
        next(d, LoginActivity.class);
    }

    @Test
    public void refusedCommentIsTakenBackOutOfTheList() throws Exception {
        UserInfoModel user = login("13900081011", "口语退回");
        Intent i = new Intent().putExtra(ApiConstants.KEY_TALK_ID, "r2");
        TpDetailActivity d = Robolectric.buildActivity(TpDetailActivity.class, i).setup().get();
        TestScreens.settle();
        ListView list = (ListView) d.findViewById(R.id.listView);
        TextView count = (TextView) d.findViewById(R.id.comment_count_text);
        String before = count.getText().toString();

        // Storing a secret key the server refuses makes the next post fail after it has been
        // shown.
        user.setSecretKey("expired");
        DownloadManager.get(RuntimeEnvironment.getApplication()).put("user_info", user);
        ((EditText) d.findViewById(R.id.comment_input)).setText("不会发出");
        d.findViewById(R.id.send_comment).performClick();
        // The comment is inserted at once as 1 row, then taken out when the refusal arrives; the
        // count text is restored, the error toast shows and the typed text stays for another try.
        assertEquals(1, rows(list));
        TestScreens.settle();
        assertEquals(0, rows(list));
        assertEquals(before, count.getText().toString());
        assertEquals(d.getString(R.string.post_error), ShadowToast.getTextOfLatestToast());
        assertEquals("不会发出", ((EditText) d.findViewById(R.id.comment_input)).getText().toString());
    }

    @Test
    public void answerPlaysBackAndIsNotSentWithoutRecordingOrWhenRefused() throws Exception {
        login("13900081012", "口语失败");
        // A topic id the server does not know makes the upload fail later on.
        Intent i = new Intent().putExtra(ApiConstants.KEY_TONGUE_PATY_ID, "no-such-topic");
        StartPractActivity p = Robolectric.buildActivity(StartPractActivity.class, i).setup().get();
        // Upload with no recording only toasts start_pract_no_record.
        p.findViewById(R.id.startpra_upload).performClick();
        assertEquals(p.getString(R.string.start_pract_no_record), ShadowToast.getTextOfLatestToast());

        String file = FileUtils.getTemporaryFile() + "/talk_record.m4a";
        playable(file);
        // Two record clicks start and stop a recording; the file is then written with 1024 bytes,
        // so a non-empty answer exists.
        p.findViewById(R.id.startpra_record).performClick();
        p.findViewById(R.id.startpra_record).performClick();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[1024]);
        out.close();
        TextView play = (TextView) p.findViewById(R.id.startpra_play);
        // Play toggles its label between stop and play.
        play.performClick();
        assertEquals(p.getString(R.string.start_pract_stop_play), play.getText().toString());
        play.performClick();
        assertEquals(p.getString(R.string.start_pract_play), play.getText().toString());

        View upload = p.findViewById(R.id.startpra_upload);
        // The upload button is disabled while sending and enabled again after the refusal, which
        // leaves the screen open with upload_failed.
        upload.performClick();
        assertFalse(upload.isEnabled());
        TestScreens.settle();
        assertTrue(upload.isEnabled());
        assertFalse(p.isFinishing());
        assertEquals(p.getString(R.string.upload_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadMoreWhileTheFirstPageLoadsKeepsThatPage() throws Exception {
        // Load-more fires right after setupBeforeAnswers; the list must still hold the first page,
        // 3 forecasts.
        TpPredActivity preds = TestScreens.setupBeforeAnswers(Robolectric.buildActivity(TpPredActivity.class)).get();
        loadMore((RefreshLayout) preds.findViewById(R.id.refreshLayout));
        assertEquals(3, rows((ListView) preds.findViewById(R.id.listView)));

        Intent p1 = new Intent().putExtra(ApiConstants.KEY_PART, "P1");
        TpListActivity topics = TestScreens.setupBeforeAnswers(Robolectric.buildActivity(TpListActivity.class, p1)).get();
        loadMore((RefreshLayout) topics.findViewById(R.id.refresh_layout));
        // The expected count comes from the server itself: the first page of P1 with page size 20.
        assertEquals(ServerApi.queryTalkPage("P1", null, 1, 20).getTalkList().size(),
                rows((ListView) topics.findViewById(R.id.listView)));
    }

    @Test
    public void predictionTabOpenedOfflineLoadsItsForecastOnRetry() throws Exception {
        network(-1);
        Intent i = new Intent().putExtra(ApiConstants.KEY_FORECAST_ID, "fc1");
        TpPredDetaActivity tabs = Robolectric.buildActivity(TpPredDetaActivity.class, i).setup().get();
        // Seven seconds of clock while offline let the tab's first load fail before the retry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        View part1 = fragment(tabs, TpPredDetaFragment.class).getView();
        network(ConnectivityManager.TYPE_WIFI);
        part1.findViewById(R.id.is_retry_layout).performClick();
        TestScreens.settle();
        // After the retry, the first row of the forecast list contains Part1.
        assertTrue(texts(row((ListView) part1.findViewById(R.id.lv), 0)).contains("Part1"));
    }

    @Test
    public void predictionTabsClosedBeforeTheirFirstLoadStayQuiet() throws Exception {
        Intent i = new Intent().putExtra(ApiConstants.KEY_FORECAST_ID, "fc1");
        ActivityController<TpPredDetaActivity> c = Robolectric.buildActivity(TpPredDetaActivity.class, i).setup();
        // Destroying right after setup, then advancing 2 s and settling, must raise nothing; with
        // no assertion the test passes when nothing throws.
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestScreens.settle();
    }

    @Test
    public void aSecondCommentSentBeforeTheFirstIsAnsweredIsSentToo() throws Exception {
        // The second comment is sent before the first is answered; querying r3's comments
        // afterwards must find both.
        login("13900081061", "口语两条");
        Intent i = new Intent().putExtra(ApiConstants.KEY_TALK_ID, "r3");
        TpDetailActivity d = Robolectric.buildActivity(TpDetailActivity.class, i).setup().get();
        TestScreens.settle();
        EditText input = (EditText) d.findViewById(R.id.comment_input);
        input.setText("第一条");
        d.findViewById(R.id.send_comment).performClick();
        input.setText("第二条");
        d.findViewById(R.id.send_comment).performClick();
        TestScreens.settle();
        List<String> sent = new ArrayList<String>();
        for (CourseCommentModel c : ServerApi.queryTalkComment("r3", 1, 20).getCommentList()) {
            sent.add(c.getContent());
        }
        assertTrue(sent.toString(), sent.contains("第一条") && sent.contains("第二条"));
    }

    @Test
    public void speakingHomeOfflineShowsTheCachedPageUnderTheErrorView() throws Exception {
        // CURRENT_STATE is static, so it is set to 0 before each MainActivity to start both alike.
        ApiConstants.CURRENT_STATE = 0;
        // The online visit to the speaking tab leaves a page for the offline visit to show.
        MainActivity online = Robolectric.buildActivity(MainActivity.class).setup().get();
        online.findViewById(R.id.layout_tongue).performClick();
        TestScreens.settle();

        network(-1);
        ApiConstants.CURRENT_STATE = 0;
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        offline.findViewById(R.id.layout_tongue).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View home = fragment(offline, TongueFragment.class).getView();
        // Offline, three daily topic rows from that page still show, with the error view and its
        // button visible.
        assertEquals(3, ((LinearListView) home.findViewById(R.id.dailypic_list)).getChildCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.error).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.error_btn).getVisibility());
    }

    @Test
    public void myRecordingsWithNoneShowTheNoDataImage() throws Exception {
        // A new member with no recordings: the loading view stays visible and shows
        // loading_nodata.
        login("13900081013", "口语新人");
        MyTongueActivity mine = Robolectric.buildActivity(MyTongueActivity.class).setup().get();
        TestScreens.settle();
        View loading = mine.findViewById(R.id.mytongue_loading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(R.drawable.loading_nodata, backgroundOf(loading.findViewById(R.id.loading_view_iv)));
    }

    @Test
    public void playerReportsProgressOnceASecondAndStopsOnStop() throws Exception {
        // AtomicInteger gives the anonymous callback counters it can change.
        final AtomicInteger progress = new AtomicInteger();
        final AtomicInteger stops = new AtomicInteger();
        PlayerEngineImpl player = new PlayerEngineImpl();
        player.setCallback(new PlayerCallback() {
            public void onTrackStart() {
            }

            public void onTrackPause() {
            }

            public void onTrackStop() {
                stops.incrementAndGet();
            }

            public void onTrackProgress(int position) {
                progress.incrementAndGet();
            }

            public void onTrackChanged(Track track) {
            }

            public void onTrackStreamError() {
            }

            public void onTrackBuffering(int percent) {
            }

            public void onDuration(int duration) {
            }
        });
        String path = FileUtils.getTemporaryFile() + "/long.mp3";
        // The media shadow is told the file lasts 60000 ms with no preparation delay, so play can
        // start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        player.play(path);
        // 3.5 s of clock yields three whole-second progress reports, at 1, 2 and 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertTrue(player.isPlaying());
        assertEquals(3, progress.get());
        // stop ends playback and reports onTrackStop exactly once.
        player.stop();
        assertFalse(player.isPlaying());
        assertEquals(1, stops.get());
    }
}
