/*
 * Robolectric tests drive the listening screens. Each test opens MainActivity or a list screen
 * through helpers that record the activity controller in the shared `opened` list, waits for
 * pending work, clicks views, and then reads the next started Intent from the activity's shadow to
 * check the target class and extras. Before each test the download folder is emptied, so the zip
 * files a test creates decide which rows show as downloaded. After each test every recorded screen
 * is paused, stopped and destroyed. Some tests remove the active network through the
 * ConnectivityManager shadow to check offline and cached behaviour.
 */
package cn.vallador.bon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.model.CosListenListModel;
import cn.vallador.bon.ui.BoserieDetailsActivity;
import cn.vallador.bon.ui.BoseriesActivity;
import cn.vallador.bon.ui.IeltsInfoListeningActivity;
import cn.vallador.bon.ui.InquiryDetailsActivity;
import cn.vallador.bon.ui.InquiryMoreActivity;
import cn.vallador.bon.ui.ListenCampActivity;
import cn.vallador.bon.ui.MainActivity;
import cn.vallador.bon.ui.MyCollecActivity;
import cn.vallador.bon.ui.OneDayPractiseActivity;
import cn.vallador.bon.ui.PractiseListActivity;
import cn.vallador.bon.ui.TrainingActivity;
import cn.vallador.bon.utils.FileUtils;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
import org.robolectric.shadows.ShadowDialog;

/** Listening tab: home, lists and their routes, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ListeningTest extends StubServerTest {

    /**
     * Builds MainActivity through keep so it is destroyed after the test. It clicks the listening
     * tab and settles before returning, so the tab's content has loaded when the caller looks at
     * it.
     */
    static MainActivity openListeningTab() throws Exception {
        MainActivity main = keep(Robolectric.buildActivity(MainActivity.class).setup()).get();
        main.findViewById(R.id.layout_listening).performClick();
        TestScreens.settle();
        return main;
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent from the shadow's queue. Consecutive
     * calls after consecutive clicks therefore each see only the intent from their own click. The
     * test fails here if the click started nothing.
     */
    static String startedClass(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        return next.getComponent().getClassName();
    }

    /** The list row at an adapter position (headers included), laid out as on screen. */
    static View row(ListView list, int position) {
        // A ListView creates child views only when it is laid out. Measuring and laying it out at
        // 480 by 4000 pixels makes many rows exist as children at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // Children are indexed from the first visible position, so subtracting it maps an adapter
        // position to its child. With no scrolling, position 1 is child 1. A row beyond the 4000
        // pixels gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * Builds the screen from the given intent, records its controller so closeAll tears it down,
     * and settles before handing it back.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
        T a = keep(TestScreens.setupBeforeAnswers(Robolectric.buildActivity(type, intent))).get();
        TestScreens.settle();
        return a;
    }

    /** Laid out at the test's size and scrolled to, as a user would, the view is whole on screen and shows its art or word. */
    static void showsOnScreen(View v) {
        // Advancing the main looper by one second runs work posted with delays up to that time, so
        // the geometry checked below is final.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Walking every ancestor that is a View lets each one finish a pending scroll, as a drawn
        // frame would, before the view is brought on screen.
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            ((View) p).computeScroll(); // as a frame's draw does: a pager's page change ends
        }
        // Passing true asks the ancestors to scroll immediately, without animation, so the whole
        // view rectangle comes into sight.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect r = new Rect();
        // The visible rectangle must be as tall as the view and not empty. A view clipped at the
        // top or bottom, or collapsed to zero height, fails here.
        assertTrue(v.getGlobalVisibleRect(r) && r.height() == v.getHeight() && r.height() > 0);
        // Beyond geometry, an ImageView must hold a drawable and a TextView must hold non-empty
        // text. Other view types are checked only for geometry.
        if (v instanceof ImageView) {
            assertNotNull(((ImageView) v).getDrawable());
        } else if (v instanceof TextView) {
            assertTrue(((TextView) v).getText().length() > 0);
        }
    }

    /** Screens a test opened; they are closed after it, so none stays subscribed to events or downloads. */
    static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    /**
     * Returns the same controller it was given, so a call can wrap a builder chain inline.
     */
    static <T extends Activity> ActivityController<T> keep(ActivityController<T> c) {
        opened.add(c);
        return c;
    }

    static void closeAll() {
        // Screens are closed newest first, so a screen started by another goes down before its
        // starter. A RuntimeException from one lifecycle call is swallowed, so the remaining
        // screens still get closed.
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished or destroyed by the test
            }
        }
        // The list is static and shared by every test, so it is emptied here to keep controllers
        // from carrying over into the next test.
        opened.clear();
    }

    @Before
    public void emptyDownloads() {
        // Tests create zip files named after practice titles to mark rows as downloaded. Clearing
        // the folder first means only the current test's files count.
        FileUtils.deleteFilesByDirectory(new File(FileUtils.getDowanloadFolder()));
    }

    @After
    public void closeScreens() {
        closeAll();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void homeLoadsCachesAndRoutes() throws Exception {
        // Runs at a 360 by 640 dp screen so the layout checks below reflect a phone.
        MainActivity main = openListeningTab();
        List<String> texts = TestScreens.visibleTexts(main.findViewById(R.id.ltn_one_day_practice_layout).getRootView());
        assertTrue(texts.toString(), texts.contains("图书馆借书"));
        assertTrue(texts.toString(), texts.contains("30天听力营"));
        // Something must be stored under the "h_listenmain" key once the home has loaded.
        assertNotNull(DownloadManager.get(main).getAsObject("h_listenmain"));

        // At a phone's size: today's practice on its card, the way to training, camp and news rows in a scrolling column.
        showsOnScreen(main.findViewById(R.id.ltn_one_day_practice_layout));
        assertTrue(TestScreens.visibleTexts(main.findViewById(R.id.ltn_one_day_practice_layout)).contains("图书馆借书"));
        showsOnScreen(main.findViewById(R.id.ltn_training_img));
        ViewGroup camps = (ViewGroup) main.findViewById(R.id.ltn_camp_list);
        ViewGroup news = (ViewGroup) main.findViewById(R.id.ltn_listen_inquiry_list);
        // The last child of each inner list must have a nonzero height, which shows that every row
        // got laid out rather than collapsed.
        assertTrue(camps.getChildAt(camps.getChildCount() - 1).getHeight() > 0);
        assertTrue(news.getChildAt(news.getChildCount() - 1).getHeight() > 0);
        // The news list's grandparent must still scroll down, meaning the home content runs past
        // the bottom of the 640 dp screen.
        assertTrue(((View) news.getParent().getParent()).canScrollVertically(1));

        // Each click's intent is read before the next click. Since reading consumes the intent,
        // every assertion is tied to one control.
        main.findViewById(R.id.ltn_one_day_practice_layout).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(IeltsInfoListeningActivity.class.getName(), play.getComponent().getClassName());
        // The practice card sends the whole serialized model under "onlypracticeid". Here it is
        // expected to carry id ls01.
        assertEquals("ls01", ((CosListenListModel) play.getSerializableExtra("onlypracticeid")).getId());
        main.findViewById(R.id.ltn_start_practice_btn).performClick();
        assertEquals(OneDayPractiseActivity.class.getName(), startedClass(main));
        // The label is checked before clicking: with this label the button opens the player screen
        // rather than a camp list.
        assertEquals("听今日练习", ((TextView) main.findViewById(R.id.ltn_series_camp_btn)).getText().toString());
        main.findViewById(R.id.ltn_series_camp_btn).performClick();
        assertEquals(IeltsInfoListeningActivity.class.getName(), startedClass(main));
        main.findViewById(R.id.ltn_listen_camp_more).performClick();
        assertEquals(ListenCampActivity.class.getName(), startedClass(main));
        main.findViewById(R.id.ltn_training_img).performClick();
        assertEquals(TrainingActivity.class.getName(), startedClass(main));
        main.findViewById(R.id.ltn_inquiry_more).performClick();
        assertEquals(InquiryMoreActivity.class.getName(), startedClass(main));
        ((ViewGroup) main.findViewById(R.id.ltn_listen_inquiry_list)).getChildAt(0).performClick();
        assertEquals(InquiryDetailsActivity.class.getName(), startedClass(main));
        ((ViewGroup) main.findViewById(R.id.ltn_camp_list)).getChildAt(0).performClick();
        // A camp row on the home sends the series list its id, cp1, under "listen_titleid".
        Intent camp = shadowOf(main).getNextStartedActivity();
        assertEquals(BoseriesActivity.class.getName(), camp.getComponent().getClassName());
        assertEquals("cp1", camp.getStringExtra("listen_titleid"));
    }

    @Test
    public void campsSeriesAndSeriesDetail() throws Exception {
        MainActivity main = openListeningTab();
        main.findViewById(R.id.ltn_listen_camp_more).performClick();
        ListenCampActivity camps = start(ListenCampActivity.class, shadowOf(main).getNextStartedActivity());
        ListView campList = (ListView) camps.findViewById(R.id.listen_camp_list);
        // Subtracting footer views from the adapter count leaves only the data rows: three camps.
        assertEquals(3, campList.getAdapter().getCount() - campList.getFooterViewsCount());
        // Camp rows route differently. Row 1 opens the series detail with cp2, while row 0 opens
        // the series list used next.
        row(campList, 1).performClick();
        Intent detail = shadowOf(camps).getNextStartedActivity();
        assertEquals(BoserieDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("cp2", detail.getStringExtra("listen_titleid"));
        row(campList, 0).performClick();

        // The series list is started from the intent left by clicking camp row 0.
        BoseriesActivity series = start(BoseriesActivity.class, shadowOf(camps).getNextStartedActivity());
        ListView seriesList = (ListView) series.findViewById(R.id.listview);
        assertTrue(TestScreens.visibleTexts(seriesList).contains("三个系列，每天一练。"));
        // Position 1 is clicked, and the expected intro text appears among the list's visible
        // texts.
        row(seriesList, 1).performClick();
        Intent sr1 = shadowOf(series).getNextStartedActivity();
        assertEquals("sr1", sr1.getStringExtra("listen_titleid"));

        BoserieDetailsActivity sets = start(BoserieDetailsActivity.class, sr1);
        ListView setList = (ListView) sets.findViewById(R.id.listview);
        // Headers and footers are both subtracted, leaving five practice sets in series sr1.
        assertEquals(5, setList.getAdapter().getCount() - setList.getHeaderViewsCount() - setList.getFooterViewsCount());
        View first = row(setList, 1);
        // performItemClick goes through the list's item click listener, as a tap would, instead of
        // the row's own click handler.
        setList.performItemClick(first, 1, 0);
        Intent play = shadowOf(sets).getNextStartedActivity();
        assertEquals(IeltsInfoListeningActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("ls01", ((CosListenListModel) play.getSerializableExtra("onlypracticeid")).getId());
    }

    /**
     * Passes row 0's view as the convert view for position 1. The info layout must end up visible,
     * so the adapter has to set that visibility for every row rather than keep what row 0 left
     * behind.
     */
    @Test
    public void campRowReusingTheFirstRowsViewShowsItsInfo() throws Exception {
        // An empty intent starts the camp list directly, without going through the home.
        ListenCampActivity camps = start(ListenCampActivity.class, new Intent());
        ListView list = (ListView) camps.findViewById(R.id.listen_camp_list);
        View first = list.getAdapter().getView(0, null, list);
        View reused = list.getAdapter().getView(1, first, list);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.item_listen_camp_info_layout).getVisibility());
    }

    @Test
    public void dailyListMarksDownloadedAndOpensPlayer() throws Exception {
        // A zip named after one practice's title, placed in the download folder, marks that
        // practice as downloaded. The flag check below expects row 1 to be marked and row 0 not.
        new File(FileUtils.getDowanloadFolder(), "租房咨询.zip").createNewFile();
        MainActivity main = openListeningTab();
        main.findViewById(R.id.ltn_start_practice_btn).performClick();
        OneDayPractiseActivity daily = start(OneDayPractiseActivity.class, shadowOf(main).getNextStartedActivity());
        ListView list = (ListView) daily.findViewById(R.id.listView);
        // Twenty daily practices remain after the footer is removed from the count.
        assertEquals(20, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.listenDownflag).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.listenDownflag).getVisibility());
        // Clicking position 1 hands the player that row's model, ls02, and the clicked position as
        // "index".
        list.performItemClick(row(list, 1), 1, 1);
        Intent play = shadowOf(daily).getNextStartedActivity();
        assertEquals(IeltsInfoListeningActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("ls02", ((CosListenListModel) play.getSerializableExtra("onlypracticeid")).getId());
        assertEquals(1, play.getIntExtra("index", -1));
    }

    @Test
    public void practiceByLevelTabs() throws Exception {
        // Each page's fragment is found by the tag "NormalFragment" plus its page index.
        PractiseListActivity levels = start(PractiseListActivity.class, new Intent());
        ListView first = (ListView) levels.getSupportFragmentManager().findFragmentByTag("NormalFragment0")
                .getView().findViewById(R.id.normalListView);
        assertEquals(9, first.getAdapter().getCount() - first.getFooterViewsCount());
        ((ViewPager) levels.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Settling after the page change lets page 1's fragment be created and load its list
        // before it is looked up.
        TestScreens.settle();
        ListView second = (ListView) levels.getSupportFragmentManager().findFragmentByTag("NormalFragment1")
                .getView().findViewById(R.id.normalListView);
        assertEquals(8, second.getAdapter().getCount() - second.getFooterViewsCount());
        // The first row on page 1 opens ls02, and the player receives "type" 1.
        second.performItemClick(row(second, 0), 0, 0);
        Intent play = shadowOf(levels).getNextStartedActivity();
        assertEquals("ls02", ((CosListenListModel) play.getSerializableExtra("onlypracticeid")).getId());
        assertEquals(1, play.getIntExtra("type", -1));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void myCollectionsListMarkDownloadedAndDeleteInEditMode() throws Exception {
        // A signed-up user collects ls03 and ls04. A return value of 0 from collect is asserted
        // for each.
        ListeningPlayerTest.signUp("13900007103");
        assertEquals(0, ServerApi.collect("ls03", null, null, "1"));
        assertEquals(0, ServerApi.collect("ls04", null, null, "1"));
        // Only this title gets a local zip, so exactly one of the two collected rows should show
        // as downloaded.
        new File(FileUtils.getDowanloadFolder(), "新生入学.zip").createNewFile();
        MainActivity main = keep(Robolectric.buildActivity(MainActivity.class).setup()).get();
        main.findViewById(R.id.layout_my).performClick();
        TestScreens.settle();
        main.findViewById(R.id.rl_my_collection).performClick();
        MyCollecActivity mine = start(MyCollecActivity.class, shadowOf(main).getNextStartedActivity());
        ListView list = (ListView) mine.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // Row 1 holds ls04, shown under its expected name and without a download flag. Row 2 holds
        // the downloaded item and shows the flag.
        View ls04 = row(list, 1);
        assertEquals("城市交通", ((TextView) ls04.findViewById(R.id.name)).getText().toString());
        assertEquals(View.GONE, ls04.findViewById(R.id.download).getVisibility());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.download).getVisibility());

        // The title is checked to be fully on screen before it is clicked, because clicking it
        // switches the list into edit mode.
        showsOnScreen(mine.findViewById(R.id.title_text));
        mine.findViewById(R.id.title_text).performClick();
        // In edit mode the checkboxes appear and the download flags are hidden.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.checkbox).getVisibility());
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.download).getVisibility());
        row(list, 1).findViewById(R.id.checkbox).performClick();
        mine.findViewById(R.id.delete).performClick();
        // The dialog's negativeButton confirms the delete, as the count dropping to one afterwards
        // shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        TestScreens.settle();
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The delete also reaches the server: ls04 is no longer collected, while ls03 still is.
        assertEquals("N", ServerApi.isCollected(null, null, "ls04").getIsCollection());
        assertEquals("Y", ServerApi.isCollected(null, null, "ls03").getIsCollection());
        // Deleting the last one: the empty layer lies over the list.
        row(list, 1).findViewById(R.id.checkbox).performClick();
        mine.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        TestScreens.settle();
        Rect empty = new Rect(), rows = new Rect();
        // Once the last item is deleted, the empty layout's visible rectangle must contain the
        // list's, so it covers the list completely.
        assertTrue(mine.findViewById(R.id.empty_layout).getGlobalVisibleRect(empty) && list.getGlobalVisibleRect(rows) && empty.contains(rows));
    }

    @Test
    public void selectAllBeforeTheCollectionsArriveKeepsTheScreen() throws Exception {
        // With no active network the collections never arrive. Select all then runs on an empty
        // list, and the screen must stay up with its label switched to deselect all.
        ConnectivityManager cm = (ConnectivityManager) ForumTest.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        MyCollecActivity mine = start(MyCollecActivity.class, new Intent());
        mine.findViewById(R.id.title_text).performClick();
        mine.findViewById(R.id.select_all).performClick();
        assertEquals(mine.getString(R.string.deselect_all), ((TextView) mine.findViewById(R.id.select_all)).getText().toString());
    }

    @Test
    public void seriesDetailOfflineDoesNotStayLoading() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Offline, the series detail must not leave its loading layer showing once the screen has
        // settled.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        BoserieDetailsActivity sets = start(BoserieDetailsActivity.class,
                new Intent(app, BoserieDetailsActivity.class).putExtra("listen_titleid", "sr1"));
        assertEquals(View.GONE, sets.findViewById(R.id.loadlayout).getVisibility());
    }

    @Test
    public void offlineTheHomeAndDailyListShowTheirCachedCopies() throws Exception {
        // The first pass runs online and opens the home and the daily list once. The offline
        // screens below then find something stored from that pass.
        MainActivity main = openListeningTab();
        main.findViewById(R.id.ltn_start_practice_btn).performClick();
        start(OneDayPractiseActivity.class, shadowOf(main).getNextStartedActivity());

        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity offline = openListeningTab();
        View home = offline.findViewById(R.id.ltn_one_day_practice_layout).getRootView();
        assertTrue(TestScreens.visibleTexts(home).contains("图书馆借书"));
        // Offline, the home shows the expected practice title while its loading layout is still
        // visible.
        assertEquals(View.VISIBLE, offline.findViewById(R.id.loadingLayout).getVisibility());
        offline.findViewById(R.id.ltn_start_practice_btn).performClick();
        OneDayPractiseActivity daily = start(OneDayPractiseActivity.class, shadowOf(offline).getNextStartedActivity());
        ListView list = (ListView) daily.findViewById(R.id.listView);
        // The daily list opened offline still shows all twenty practices.
        assertEquals(20, list.getAdapter().getCount() - list.getFooterViewsCount());
    }
}
