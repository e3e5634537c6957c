/*
 * Robolectric tests that drive the speaking and training screens through their real layouts and
 * adapters, and check what each screen shows and which activity each click starts. Each test
 * builds its activities with Robolectric, settles pending work with TestScreens.settle, then reads
 * views, texts and started intents. The small static helpers locate attached fragments, bind
 * adapter rows, read visible texts and take the next started intent. The assertions expect fixed
 * ids and texts such as "tp01" and "fc1". Tests that need a signed-in user call
 * SpeakingTopicTest.login mid-test, so steps before the login see the anonymous screens.
 */
package cn.vallador.bon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.constant.ApiConstants;
import cn.vallador.bon.model.TalkAttModel;
import cn.vallador.bon.ui.ListenCampActivity;
import cn.vallador.bon.ui.ListeningFragment;
import cn.vallador.bon.ui.LoginActivity;
import cn.vallador.bon.ui.MainActivity;
import cn.vallador.bon.ui.MyFragment;
import cn.vallador.bon.ui.MyTongueActivity;
import cn.vallador.bon.ui.OutLineActivity;
import cn.vallador.bon.ui.PractiseBanActivity;
import cn.vallador.bon.ui.PractiseBeginActivity;
import cn.vallador.bon.ui.ScreeningActivity;
import cn.vallador.bon.ui.ToPicActivity;
import cn.vallador.bon.ui.TongueFragment;
import cn.vallador.bon.ui.TpDetailActivity;
import cn.vallador.bon.ui.TpEveryDayActivity;
import cn.vallador.bon.ui.TpListActivity;
import cn.vallador.bon.ui.TpPredActivity;
import cn.vallador.bon.ui.TpPredDetaActivity;
import cn.vallador.bon.ui.TpPredDetaFragment;
import cn.vallador.bon.ui.TrainingActivity;
import cn.vallador.bon.utils.FileUtils;
import cn.vallador.bon.view.LinearListView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import net.brivolio.base.util.DownloadManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Speaking tab, the topic lists: home, daily topics, Part 1 / Part 2 with the filter, predictions.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakingTest extends StubServerTest {

    /**
     * Runs before every test and puts the static ApiConstants.CURRENT_STATE back to 0, so a value
     * set by an earlier test does not leak into the next one.
     */
    @Before
    public void firstTab() {
        ApiConstants.CURRENT_STATE = 0;
    }

    /**
     * Scans the fragments currently attached to the support manager and returns the first that is
     * an instance of type, so subclasses also match. It must be called after the click or setup
     * that attaches the fragment. Otherwise the test fails with an AssertionError naming the
     * simple class.
     */
    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Row i of a list, bound by the app's own adapter (headers included in the index). */
    static View row(ListView list, int i) {
        // Passing null as convertView makes the adapter build a new row, so positions not laid out
        // on screen can be read too. The view returned is detached: clicks on it run its
        // listeners, but it is not the list's own child.
        return list.getAdapter().getView(i, null, list);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls check launches in
     * the order the clicks made them. It fails with "nothing started" when a click launched
     * nothing, and it compares fully qualified class names.
     */
    static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", i);
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    static List<String> texts(View v) {
        return TestScreens.visibleTexts(v);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void speakingHomeShowsTopicsPredictionsAndOpensEachEntry() throws Exception {
        // setup() runs the activity through create, start and resume and makes it visible, so
        // views and fragments exist once it returns.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layout_tongue).performClick();
        TestScreens.settle();
        View home = fragment(main, TongueFragment.class).getView();
        LinearListView daily = (LinearListView) home.findViewById(R.id.dailypic_list);
        LinearListView predict = (LinearListView) home.findViewById(R.id.predict_list);
        // LinearListView lays out each item as a real child, so getChildCount gives the rows
        // shown: three of each here.
        assertEquals(3, daily.getChildCount());
        assertEquals(3, predict.getChildCount());
        // At a phone's size both lists are as tall as their rows, the column scrolls, the entries have words.
        assertTrue(daily.getHeight() >= daily.getChildAt(2).getBottom());
        assertTrue(predict.getHeight() >= predict.getChildAt(2).getBottom());
        // A direction of 1 asks whether the view can still scroll downward, so the content must be
        // taller than the 640dp screen.
        assertTrue(home.canScrollVertically(1));
        assertTrue(texts(home).containsAll(java.util.Arrays.asList("Part 1", "Part 2",
                main.getString(R.string.tab4_tongue_every_day), main.getString(R.string.tongue_diagnosis_forecast))));
        ViewGroup banners = (ViewGroup) home.findViewById(R.id.tg_banners);
        // The pager is the first child of tg_banners, and its adapter must hold two banner pages.
        assertEquals(2, ((ViewPager) banners.getChildAt(0)).getAdapter().getCount());
        assertTrue(texts(home).contains("Do you work or are you a student?"));
        assertTrue(texts(home).contains("9-12月口语预测"));
        // The home data must have been stored under KEY_TONGUE_MAIN in the DownloadManager cache
        // while the tab loaded.
        assertNotNull(DownloadManager.get(main).getAsObject(ApiConstants.KEY_TONGUE_MAIN));

        // Each click is paired with next(), which consumes that click's intent, so a click that
        // starts nothing or starts the wrong screen fails right at its own line.
        daily.getChildAt(0).performClick();
        assertEquals("tp01", next(main, ToPicActivity.class).getStringExtra(ApiConstants.KEY_TONGUE_PATY_ID));
        predict.getChildAt(0).performClick();
        assertEquals("fc1", next(main, TpPredDetaActivity.class).getStringExtra(ApiConstants.KEY_FORECAST_ID));
        home.findViewById(R.id.tp_everyday_header).performClick();
        next(main, TpEveryDayActivity.class);
        home.findViewById(R.id.tp_predict_header).performClick();
        next(main, TpPredActivity.class);
        // The Part 2 entry passes "P2" under KEY_PART. The filter test below starts the same list
        // with "P1".
        home.findViewById(R.id.part_entry2).performClick();
        assertEquals("P2", next(main, TpListActivity.class).getStringExtra(ApiConstants.KEY_PART));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void dailyTopicsAreGroupedByDateAndOpenATopic() throws Exception {
        TpEveryDayActivity days = Robolectric.buildActivity(TpEveryDayActivity.class).setup().get();
        TestScreens.settle();
        ListView list = (ListView) days.findViewById(R.id.content_listView);
        // getChildAt reads a row already laid out by the list, unlike row(), so this relies on
        // settle having run the layout.
        View first = list.getChildAt(0);
        assertTrue(texts(first).contains("Do you work or are you a student?"));
        assertTrue(texts(first).contains("Part1"));
        // each card's title lies in the card that opens the topic
        assertTrue(TestScreens.showsInside(first.findViewById(2131494047), first.findViewById(2131494049)));
        assertTrue(TestScreens.showsInside(first.findViewById(2131494053), first.findViewById(2131494055)));
        // Clicking the second card must open "tp02", while the home screen's first daily item
        // opens "tp01", so each row holds more than one topic.
        first.findViewById(2131494053).performClick();
        Intent topic = next(days, ToPicActivity.class);
        assertEquals("tp02", topic.getStringExtra(ApiConstants.KEY_TONGUE_PATY_ID));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void partListFiltersByTheTypeChosenOnTheScreeningScreen() throws Exception {
        Intent p1 = new Intent().putExtra(ApiConstants.KEY_PART, "P1");
        TpListActivity topics = Robolectric.buildActivity(TpListActivity.class, p1).setup().get();
        TestScreens.settle();
        ListView list = (ListView) topics.findViewById(R.id.listView);
        // The unfiltered count must be above 2, so that a filter can narrow it and the later check
        // shown < all has room.
        int all = list.getAdapter().getCount();
        assertTrue(all > 2);
        View topic = list.getChildAt(0);
        assertTrue(TestScreens.showsInside(topic.findViewById(R.id.item_tszx_detail_rlayout), topic.findViewById(R.id.item_tszx_textview)));

        topics.findViewById(R.id.screening_layout_top).performClick();
        Intent filter = next(topics, ScreeningActivity.class);
        // The screening intent carries the part under the plain key "part", not under KEY_PART.
        assertEquals("P1", filter.getStringExtra("part"));
        // Building ScreeningActivity from the captured intent gives it exactly the extras the list
        // sent.
        ScreeningActivity screening = Robolectric.buildActivity(ScreeningActivity.class, filter).setup().get();
        TestScreens.settle();
        GridView grid = (GridView) screening.findViewById(R.id.screening_gridview);
        View cell = grid.getAdapter().getView(0, null, grid);
        // The filter type is taken as the first visible text of grid cell 0, and the result must
        // return that same string.
        String type = texts(cell).get(0);
        grid.performItemClick(cell, 0, 0);
        assertTrue(screening.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screening).getResultCode());
        assertEquals(type, shadowOf(screening).getResultIntent().getStringExtra("type"));

        // receiveResult hands the screening result back to the list through the captured request
        // intent. The list must then reload with only matching rows.
        shadowOf(topics).receiveResult(filter, Activity.RESULT_OK, shadowOf(screening).getResultIntent());
        TestScreens.settle();
        int shown = list.getAdapter().getCount();
        // For example, if all is 5, then shown must be between 1 and 4, and every row must show
        // the chosen type's text.
        assertTrue(shown > 0 && shown < all);
        for (int i = 0; i < shown; i++) {
            assertTrue(texts(row(list, i)).contains(type));
        }
    }

    @Test
    public void predictionsOpenTheirPartTabsAndTopics() throws Exception {
        TpPredActivity preds = Robolectric.buildActivity(TpPredActivity.class).setup().get();
        TestScreens.settle();
        ListView list = (ListView) preds.findViewById(R.id.listView);
        assertEquals(3, list.getAdapter().getCount());
        // Only the name view inside the row is clicked, and it must open the detail for forecast
        // "fc1".
        row(list, 0).findViewById(R.id.predNameTv).performClick();
        Intent detail = next(preds, TpPredDetaActivity.class);
        assertEquals("fc1", detail.getStringExtra(ApiConstants.KEY_FORECAST_ID));

        TpPredDetaActivity tabs = Robolectric.buildActivity(TpPredDetaActivity.class, detail).setup().get();
        // Moves the main looper's clock forward one second, so work posted with a delay of up to a
        // second runs before the views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestScreens.settle();
        // The first TpPredDetaFragment attached is treated as the Part 1 tab, and its rows must be
        // labelled "Part1".
        TpPredDetaFragment part1 = fragment(tabs, TpPredDetaFragment.class);
        ListView topics = (ListView) part1.getView().findViewById(R.id.lv);
        assertTrue(topics.getAdapter().getCount() > 0);
        View first = row(topics, 0);
        assertTrue(texts(first).contains("Part1"));
        first.performClick();
        assertEquals("tp01", next(tabs, ToPicActivity.class).getStringExtra(ApiConstants.KEY_TONGUE_PATY_ID));
    }

    @Test
    public void myRecordingsNeedLoginThenListPlayPraiseAndOpenDetail() throws Exception {
        // The controller is kept so that MainActivity can be paused and resumed after the login
        // further down.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        main.findViewById(R.id.layout_my).performClick();
        fragment(main, MyFragment.class).getView().findViewById(R.id.rl_my_tongue).performClick();
        // Before any login, the my-recordings entry sends the user to LoginActivity instead of the
        // list.
        next(main, LoginActivity.class);

        SpeakingTopicTest.login("13900081006", "我的口语");
        String answer = FileUtils.getTemporaryFile() + "/mine.m4a";
        // Writes 4096 zero bytes as the answer file, then uploads it for topic "tp03". A return of
        // 0 is expected from the upload.
        FileOutputStream out = new FileOutputStream(answer);
        out.write(new byte[4096]);
        out.close();
        assertEquals(0, ServerApi.uploadTalkAudio("tp03", "I cook.", "00:05", "test", new String[] {answer}));
        // Pauses and resumes MainActivity after the login, so the second click runs with the
        // signed-in state.
        c.pause().resume();
        fragment(main, MyFragment.class).getView().findViewById(R.id.rl_my_tongue).performClick();
        MyTongueActivity mine = Robolectric.buildActivity(MyTongueActivity.class, next(main, MyTongueActivity.class))
                .setup().get();
        TestScreens.settle();
        ListView list = (ListView) mine.findViewById(R.id.mytongue_listview);
        // Exactly one recording must be listed: the upload just made, showing the nickname given
        // at login and the topic's question.
        assertEquals(1, list.getAdapter().getCount());
        View rec = row(list, 0);
        assertTrue(texts(rec).contains("我的口语"));
        assertTrue(texts(rec).contains("Do you like your hometown?"));

        // The local path is built from the download folder, the recording's model id and ".mp3".
        // SpeakingTopicTest.playable is given that path before play is pressed.
        String local = FileUtils.getDowanloadFolder() + "/" + ((TalkAttModel) list.getAdapter().getItem(0)).getId() + ".mp3";
        SpeakingTopicTest.playable(local);
        rec.findViewById(R.id.get_info_play_im).performClick();
        TestScreens.settle();
        // After play starts, the button's background must switch to the pause icon.
        assertEquals(R.mipmap.userpause_icon, SpeakingTopicTest.backgroundOf(rec.findViewById(R.id.get_info_play_im)));

        rec.findViewById(R.id.talk_praise_icon_iv).performClick();
        TestScreens.settle();
        // The row is bound again because rec was bound before the praise. A fresh bind must show a
        // count of "1".
        assertEquals("1", ((TextView) row(list, 0).findViewById(R.id.talk_count_praise_tv)).getText().toString());
        rec.performClick();
        next(mine, TpDetailActivity.class);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void trainingPlanIsLockedWithoutUserAndOpensOutlinesChaptersCampAndLevels() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layout_listening).performClick();
        TestScreens.settle();
        // This training intent is reused for three TrainingActivity instances: signed out, signed
        // in before practice and signed in after practice.
        fragment(main, ListeningFragment.class).getView().findViewById(R.id.ltn_training_img).performClick();
        Intent training = next(main, TrainingActivity.class);
        TrainingActivity locked = Robolectric.buildActivity(TrainingActivity.class, training).setup().get();
        View basic = locked.findViewById(R.id.basic);
        // Signed out, the basic level shows only its background cover, and its chapter content is
        // GONE.
        assertEquals(View.VISIBLE, basic.findViewById(R.id.background).getVisibility());
        assertEquals(View.GONE, basic.findViewById(R.id.content).getVisibility());
        // The four buttons' labels must not be empty.
        for (int id : new int[] {R.id.BTN_basis, R.id.tvb_basisup, R.id.tvb_intensify, R.id.BTN_listencamp}) {
            assertTrue(((TextView) locked.findViewById(id)).getText().length() > 0);
        }
        assertNotNull(((ImageView) locked.findViewById(R.id.IMBTN_practiseban)).getDrawable());

        locked.findViewById(R.id.IMBTN_practiseban).performClick();
        PractiseBanActivity ban = Robolectric.buildActivity(PractiseBanActivity.class,
                next(locked, PractiseBanActivity.class)).setup().get();
        TestScreens.settle();
        assertTrue(texts(ban.findViewById(R.id.ban_basic_intro)).get(0).startsWith("基础"));
        assertTrue(texts(ban.findViewById(R.id.ban_breaked_intro)).size() > 0);

        // Logs in as a different user from the recordings test, who has not started any practice.
        SpeakingTopicTest.login("13900081007", "训练计划");
        // A member who has not started: the level card opens the outline with its rows and the level's text.
        TrainingActivity card = Robolectric.buildActivity(TrainingActivity.class, training).setup().get();
        View level = card.findViewById(R.id.basic);
        assertTrue(TestScreens.showsInside(level.findViewById(R.id.background), level.findViewById(R.id.title)));
        level.findViewById(R.id.background).performClick();
        ActivityController<OutLineActivity> outline = Robolectric.buildActivity(OutLineActivity.class,
                next(card, OutLineActivity.class)).setup();
        TestScreens.settle();
        ListView rows = (ListView) outline.get().findViewById(R.id.outline_listview);
        // Row 0 must hold the level text formatted with the level-1 name. Row 1 must hold a
        // chapter title.
        assertTrue(texts(row(rows, 0)).contains(outline.get().getString(R.string.details_level_page_level_text,
                outline.get().getString(R.string.practise_home_level_1))));
        assertTrue(texts(row(rows, 1)).contains("图书馆借书"));
        // The outline is fully destroyed before the practice starts and a new plan screen is
        // built.
        outline.pause().stop().destroy();
        // Starts practice "ls01" with a null first argument and zeros, and expects a non-null
        // result.
        assertNotNull(ServerApi.startPractice(null, "ls01", 0, 0));
        TrainingActivity plan = Robolectric.buildActivity(TrainingActivity.class, training).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestScreens.settle();
        basic = plan.findViewById(R.id.basic);
        assertEquals(View.VISIBLE, basic.findViewById(R.id.content).getVisibility());
        // isShown is false when the view or any ancestor is not visible, so the title must be
        // hidden once the level is in progress.
        assertFalse(basic.findViewById(R.id.title).isShown());
        View basisUp = plan.findViewById(R.id.basisup);
        // The next level, basisup, stays behind its background cover.
        assertEquals(View.VISIBLE, basisUp.findViewById(R.id.background).getVisibility());
        ListView chapters = (ListView) basic.findViewById(R.id.listview);
        chapters.performItemClick(row(chapters, 0), 0, 0);
        // The first chapter must open PractiseBeginActivity with "h_practiceid" equal to "ls01",
        // the practice started above.
        assertEquals("ls01", next(plan, PractiseBeginActivity.class).getStringExtra("h_practiceid"));
        plan.findViewById(R.id.BTN_basis).performClick();
        assertNotNull(next(plan, OutLineActivity.class).getStringExtra("outlineid"));
        // The listen-camp button must start ListenCampActivity. Only the class of that launch is
        // checked.
        plan.findViewById(R.id.BTN_listencamp).performClick();
        next(plan, ListenCampActivity.class);
    }
}
