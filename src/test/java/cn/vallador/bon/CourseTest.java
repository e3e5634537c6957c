/*
 * Covers the course screens under Robolectric: the home fragment's lists, the course detail with
 * its tabs, video, comments and collecting, and the older introduce, curriculum and video screens.
 * It also covers corpus levels and upload and the member's course and practice lists. Screens are
 * built from intents with the extras they read. Results are checked on visible texts, started
 * intents and services, toasts and the store, or by asking ArticleApi and ServerApi directly.
 * Loading runs in the background, so until polls while sleeping and advancing the main looper.
 * Tests that change answers put an interceptor at the front of OkHttpUtil's static client and
 * remove it in finally.
 */
package cn.vallador.bon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import cn.vallador.bon.api.ArticleApi;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.model.CorpusModel;
import cn.vallador.bon.model.CosCourse;
import cn.vallador.bon.model.CosCourseComment;
import cn.vallador.bon.model.CosPracticeListVo2;
import cn.vallador.bon.model.CourseCommentModel;
import cn.vallador.bon.model.FoundModel;
import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.serivce.PostService;
import cn.vallador.bon.ui.IeltsInfoCurriculumActivity;
import cn.vallador.bon.ui.IeltsInfoFragment;
import cn.vallador.bon.ui.IeltsInfoIntroRebuildActivity;
import cn.vallador.bon.ui.IeltsInfoIntroduceActivity;
import cn.vallador.bon.ui.IeltsInfoLearningDataListActivity;
import cn.vallador.bon.ui.IeltsInfoListenActivity;
import cn.vallador.bon.ui.IeltsInfoListeningActivity;
import cn.vallador.bon.ui.IeltsInfoUploadDataActivity;
import cn.vallador.bon.ui.IeltsInfoVideoActivity;
import cn.vallador.bon.ui.IeltsInfoViewCorporaActivity;
import cn.vallador.bon.ui.InltsDetailFragment;
import cn.vallador.bon.ui.MyInfoCourseActivity;
import cn.vallador.bon.ui.MyInfoPracticeActivity;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.ui.pullrefresh.PullToRefreshListView;
import cn.vallador.bon.utils.OkHttpUtil;

import com.squareup.okhttp.Interceptor;

import java.time.Duration;
import java.util.concurrent.Callable;

import net.brivolio.base.util.DownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Courses, video lessons, corpus material, my courses: screens started from their intents. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest extends StubServerTest {

    /** The fragment's host: IeltsInfoFragment has none in the app. */
    public static class Host extends BaseTitleActivity {
        @Override
        protected int getLayoutId() {
            // No layout resource is given; initViews sets the content view itself.
            return 0;
        }

        @Override
        protected void initViews() {
            FrameLayout frame = new FrameLayout(this);
            // The frame takes android.R.id.custom so the fragment transaction has a container id
            // to add into.
            frame.setId(android.R.id.custom);
            setContentView(frame);
            // commitNow adds the fragment at once, so its views exist when setup() returns and the
            // test looks them up.
            getSupportFragmentManager().beginTransaction().add(android.R.id.custom, new IeltsInfoFragment()).commitNow();
        }
    }

    /**
     * Returns the i-th laid-out child, the row on screen, which matches data index i only while
     * the list starts at its first row.
     */
    private static View row(View list, int i) {
        return ((ViewGroup) list).getChildAt(i);
    }

    @Test
    public void homeShowsFoundAndOpensCourseAndPractice() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        View courses = host.findViewById(R.id.ielts_btm_course_lv);
        // shows polls until the course list displays the title, since the home loads it in the
        // background.
        assertTrue(shows(courses, "雅思听力精讲"));
        // The loaded FoundModel is cached under h_found, and that copy is what the offline start
        // below shows.
        FoundModel cached = (FoundModel) DownloadManager.getInstance(host).getObject("h_found");
        assertEquals("c1", cached.getCourse().get(0).getId());

        // The first visible course row opens its detail with the course id in the extras; the
        // first practice row opens the listening screen.
        row(courses, 0).performClick();
        Intent course = shadowOf(host).getNextStartedActivity();
        assertEquals(IeltsInfoIntroRebuildActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("c1", course.getStringExtra("couseid"));
        row(host.findViewById(R.id.ielts_btm_exercises_lv), 0).performClick();
        assertEquals(IeltsInfoListenActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // Offline, a second start shows the cached home and a notice.
        ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the next start run as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Host again = Robolectric.buildActivity(Host.class).setup().get();
        assertTrue(TestScreens.visibleTexts(again.findViewById(R.id.ielts_btm_course_lv)).contains("雅思听力精讲"));
        assertEquals(again.getString(R.string.ac_itles_remark), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Counter that makes each loginNew phone number unique within the run.
     */
    private static int phones;

    /** Registers a new member (1390077xxxx) with the SMS code the stand-in issues and stores it as LoginActivity does. */
    static UserInfoModel loginNew() {
        // The counter is padded to four digits: the third call gives 13900770003.
        String tel = "1390077" + String.format("%04d", ++phones);
        // The code issued for register is verified before register uses the phone; each step must
        // answer 0, or flag 0 for the user.
        int code = ServerApi.getVerificationCode(tel, "register").getVerificationCode();
        assertEquals(0, ServerApi.verifyVerificationCode(code, tel, null));
        UserInfoModel user = ServerApi.register(tel, "123456", "courses" + tel, null, null, null);
        assertEquals(0, user.getFlag());
        // Stored under user_info, the key the screens read the session from.
        DownloadManager.get(RuntimeEnvironment.getApplication()).put("user_info", user);
        return user;
    }

    /** Lets background work and the stand-in answer until the condition holds (at most 10 s). */
    static boolean until(Callable<Boolean> condition) throws Exception {
        // Up to 100 rounds: the sleep lets background threads run, and idling 100 ms of
        // main-looper time delivers what they posted.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Checked once more after the loop, so a timeout returns false for the caller's assertTrue
        // to fail on.
        return condition.call();
    }

    static boolean shows(View v, String text) throws Exception {
        return until(() -> TestScreens.visibleTexts(v).contains(text));
    }

    /** Like shows, for a view that the screen may add only once its data has come. */
    static boolean shows(Activity a, int id, String text) throws Exception {
        // findViewById runs on each poll because the view may not exist until the data arrives.
        return until(() -> a.findViewById(id) != null && TestScreens.visibleTexts(a.findViewById(id)).contains(text));
    }

    /**
     * Advances the main looper by ms, then settles any remaining work.
     */
    static void idle(long ms) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        TestScreens.settle();
    }

    @Test
    public void courseDetailShowsTabsPlaysCommentsAndCollects() throws Exception {
        // A session is needed for commenting and collecting on this screen.
        loginNew();
        Intent intent = new Intent().putExtra("couseid", "c1").putExtra("titlename", "雅思听力精讲");
        IeltsInfoIntroRebuildActivity a = Robolectric.buildActivity(IeltsInfoIntroRebuildActivity.class, intent).setup().get();
        // 详情: teacher and related courses; 列表: the three chapters; 评论
        assertTrue(shows(a.findViewById(R.id.learing_partone_username), "Lily老师"));
        ListView chapters = (ListView) a.findViewById(R.id.learing_parttwo_listview);
        // The chapter list's adapter counts the three chapters plus two rows that are not
        // chapters.
        assertEquals(3 + 2, chapters.getAdapter().getCount());
        VideoView video = (VideoView) a.findViewById(R.id.video_view_small);

        // Tapping chapter 2 plays it.
        chapters.performItemClick(chapters.getChildAt(2), 2, 2);
        // Position and id 2 select chapter 2 of course c1; 1.5 s lets its load finish before the
        // video path is read.
        idle(1500);
        assertEquals("http://www.video-course.example/course/video/c1ch2.mp4", shadowOf(video).getVideoPath());

        // Comment: sent through PostService "p_comments"; the comment tab reloads on its result.
        a.findViewById(R.id.courserebuild_subject_pinglun).performClick();
        TestScreens.settle();
        ((EditText) a.findViewById(R.id.learing_partthree_edittext)).setText("讲得很清楚");
        a.findViewById(R.id.learing_send).performClick();
        // Sending starts PostService instead of posting directly; Robolectric only records started
        // services, so the test captures the intent and runs the service itself.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("p_comments", service.getAction());
        // startCommand hands the intent to the service with flags 0 and start id 1.
        Robolectric.buildIntentService(PostService.class, service).create().startCommand(0, 1);
        TestScreens.settle();
        ListView comments = ((PullToRefreshListView) a.findViewById(R.id.learing_partthree_listview)).getRefreshableView();
        // After the reload, the new comment sits at adapter position 1.
        assertEquals("讲得很清楚", ((CosCourseComment) comments.getAdapter().getItem(1)).getContent());

        // Collect: 0 the first time, 18 once collected.
        a.findViewById(R.id.courserebuild_main_one_image).performClick();
        TestScreens.settle();
        assertEquals(a.getString(R.string.ietls_collectionsuccessful), ShadowToast.getTextOfLatestToast());
        // The first collect also stores l_fav_class as "1"; a second tap gets the
        // already-collected notice.
        assertEquals("1", DownloadManager.get(a).getString("l_fav_class"));
        a.findViewById(R.id.courserebuild_main_one_image).performClick();
        TestScreens.settle();
        assertEquals(a.getString(R.string.ietls_collectionexist), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedCommentReloadEndsThePull() throws Exception {
        loginNew();
        Intent intent = new Intent().putExtra("couseid", "c1");
        IeltsInfoIntroRebuildActivity a = Robolectric.buildActivity(IeltsInfoIntroRebuildActivity.class, intent).setup().get();
        assertTrue(shows(a.findViewById(R.id.learing_partone_username), "Lily老师"));
        a.findViewById(R.id.courserebuild_subject_pinglun).performClick();
        TestScreens.settle();
        PullToRefreshListView pull = (PullToRefreshListView) a.findViewById(R.id.learing_partthree_listview);
        // networkDown makes requests through the shared client fail; it goes at the front of the
        // interceptors.
        Interceptor down = TestScreens.networkDown();
        OkHttpUtil.mOkHttpClient.interceptors().add(0, down);
        try {
            // A pull started in code on the comment tab; the failed reload must end it, or the
            // list would stay refreshing.
            pull.doPullRefreshing(true, 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(until(() -> !pull.isPullRefreshing()));
            // The older course screen: a failed detail load ends its first pull too.
            IeltsInfoIntroduceActivity intro = Robolectric.buildActivity(IeltsInfoIntroduceActivity.class, intent).setup().get();
            PullToRefreshListView introPull = (PullToRefreshListView) intro.findViewById(R.id.courseintroduce_ptr_listview);
            // After 500 ms the first pull has started and is still running; it must end once the
            // detail load fails.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertTrue(introPull.isPullRefreshing());
            assertTrue(until(() -> !introPull.isPullRefreshing()));
        } finally {
            OkHttpUtil.mOkHttpClient.interceptors().remove(down);
        }
    }

    @Test
    public void guestCollectOrCommentGoesToLogin() throws Exception {
        // With no user_info, the screen runs as a guest.
        DownloadManager.get(RuntimeEnvironment.getApplication()).remove("user_info");
        Intent intent = new Intent().putExtra("couseid", "c3");
        IeltsInfoIntroRebuildActivity a = Robolectric.buildActivity(IeltsInfoIntroRebuildActivity.class, intent).setup().get();
        a.findViewById(R.id.courserebuild_main_one_image).performClick();
        // Collecting sends a guest to login, and the send button does the same below.
        assertEquals("MyinfoLoginActivity", started(a));
        ((EditText) a.findViewById(R.id.learing_partthree_edittext)).setText("好");
        a.findViewById(R.id.learing_send).performClick();
        assertEquals("MyinfoLoginActivity", started(a));
        // No PostService may start, so nothing is queued for a guest.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    /**
     * Returns the simple class name of the next started activity, or null; each call consumes that
     * intent, so repeated checks see later starts.
     */
    private static String started(android.app.Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        // The greedy pattern drops everything through the last dot, so .ui.MyinfoLoginActivity
        // becomes MyinfoLoginActivity.
        return next == null ? null : next.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    @Test
    public void olderFlowIntroduceCurriculumAndVideoWithComments() throws Exception {
        DownloadManager.get(RuntimeEnvironment.getApplication()).remove("user_info");
        IeltsInfoIntroduceActivity intro = Robolectric.buildActivity(IeltsInfoIntroduceActivity.class,
                new Intent().putExtra("couseid", "c2")).setup().get();
        assertTrue(shows(intro.findViewById(R.id.courseintroduce_ptr_listview), "Tom老师"));
        // "begin" opens the first chapter.
        intro.findViewById(R.id.ieltd_courseintroduce_beginimg).performClick();
        TestScreens.settle();
        Intent video = shadowOf(intro).getNextStartedActivity();
        assertEquals(IeltsInfoVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("c2ch1", video.getStringExtra("chapterId"));
        // The menu opens the chapter list, which sends a guest to login for a member chapter (loginFlag "Y").
        ((Toolbar) intro.findViewById(R.id.inc_courseintroduce_tbar)).getMenu().performIdentifierAction(R.id.action_curriculum, 0);
        Intent curriculum = shadowOf(intro).getNextStartedActivity();
        // Built from the intent the menu started.
        IeltsInfoCurriculumActivity c = Robolectric.buildActivity(IeltsInfoCurriculumActivity.class, curriculum).setup().get();
        ListView chapters = (ListView) c.findViewById(R.id.curriculum_scrollview);
        assertTrue(shows(chapters, "第3讲 实战"));
        // Position 0 is open to a guest. Position 1 needs login, and after loginNew the same tap
        // opens c2ch2.
        chapters.performItemClick(null, 0, 0);
        assertEquals("IeltsInfoVideoActivity", started(c));
        chapters.performItemClick(null, 1, 1);
        assertEquals("MyinfoLoginActivity", started(c));
        loginNew();
        chapters.performItemClick(null, 1, 1);
        assertEquals("c2ch2", shadowOf(c).getNextStartedActivity().getStringExtra("chapterId"));

        // The video screen: getCourseChapter fills title and comments; a comment goes through postComment.
        IeltsInfoVideoActivity v = Robolectric.buildActivity(IeltsInfoVideoActivity.class, video).setup().get();
        // Built from the begin button's intent, the screen shows chapter c2ch1's title once
        // getCourseChapter answers.
        assertTrue(shows(v.findViewById(R.id.earningvideo_top_titleretrela_ltext), "第1讲 入门"));
        ((EditText) v.findViewById(R.id.earningvideo_btm_rela_editext)).setText("第一讲不错");
        v.findViewById(R.id.earningvideo_btm_rela_text).performClick();
        TestScreens.settle();
        assertEquals(v.getString(R.string.ask_post_successful), ShadowToast.getTextOfLatestToast());
        // Checked on the server side: the first of c2ch1's first 20 comments is the one just sent.
        CourseCommentModel page = ArticleApi.getCourseComments("c2ch1", 1, 20);
        assertEquals("第一讲不错", page.getComment().get(0).getContent());
    }

    @Test
    public void aCourseDetailWithoutCollectionFlagOrTeacherStillShows() throws Exception {
        DownloadManager.get(RuntimeEnvironment.getApplication()).remove("user_info");
        // answering replies to getCourseDetail with only a title and a click count, leaving out
        // the collection flag and teacher.
        Interceptor bare = TestScreens.answering("getCourseDetail", "{\"flag\":0,\"title\":\"只有标题\",\"clicks\":3}");
        OkHttpUtil.mOkHttpClient.interceptors().add(0, bare);
        try {
            IeltsInfoIntroduceActivity intro = Robolectric.buildActivity(IeltsInfoIntroduceActivity.class,
                    new Intent().putExtra("couseid", "c2")).setup().get();
            // The toolbar showing the bare title proves that the sparse detail was applied.
            assertTrue(until(() -> "只有标题".equals(
                    String.valueOf(((Toolbar) intro.findViewById(R.id.inc_courseintroduce_tbar)).getTitle()))));
            IeltsInfoCurriculumActivity c = Robolectric.buildActivity(IeltsInfoCurriculumActivity.class,
                    new Intent().putExtra("couseid", "c2")).setup().get();
            // The curriculum screen, built while the same interceptor answers, must not finish
            // itself.
            assertFalse(c.isFinishing());
        } finally {
            OkHttpUtil.mOkHttpClient.interceptors().remove(bare);
        }
    }

    @Test
    public void aFailedHomeRefreshKeepsTheCachedCoursesAndCache() throws Exception {
        // A first start fills the h_found cache while the network works.
        Robolectric.buildActivity(Host.class).setup();
        TestScreens.settle();
        Interceptor down = TestScreens.networkDown();
        OkHttpUtil.mOkHttpClient.interceptors().add(0, down);
        try {
            Host again = Robolectric.buildActivity(Host.class).setup().get();
            // 2.5 s covers the failed refresh; afterwards the cached courses still show and the
            // cache entry remains.
            idle(2500);
            assertTrue(TestScreens.visibleTexts(again.findViewById(R.id.ielts_btm_course_lv)).contains("雅思听力精讲"));
            assertNotNull(DownloadManager.getInstance(again).getObject("h_found"));
        } finally {
            OkHttpUtil.mOkHttpClient.interceptors().remove(down);
        }
    }

    @Test
    public void courseDetailComesBackAfterTheProcessWasKilled() throws Exception {
        Intent intent = new Intent().putExtra("couseid", "c1").putExtra("titlename", "雅思听力精讲");
        ActivityController<IeltsInfoIntroRebuildActivity> c = Robolectric.buildActivity(IeltsInfoIntroRebuildActivity.class, intent).setup();
        assertTrue(shows(c.get(), R.id.learing_partone_username, "Lily老师"));
        Bundle saved = new Bundle();
        // pause, saveInstanceState and stop follow the lifecycle up to where the process would be
        // killed, filling saved.
        c.pause().saveInstanceState(saved).stop();
        // A new activity from the same intent is set up with saved, as on recreation after the
        // process died.
        IeltsInfoIntroRebuildActivity again = Robolectric.buildActivity(IeltsInfoIntroRebuildActivity.class, intent).setup(saved).get();
        assertTrue(shows(again, R.id.learing_partone_username, "Lily老师"));
    }

    @Test
    public void aCourseWithoutIconOrSummaryStillShowsItsTeacher() throws Exception {
        ActivityController<IeltsInfoIntroRebuildActivity> c = Robolectric.buildActivity(IeltsInfoIntroRebuildActivity.class,
                new Intent().putExtra("couseid", "c1")).setup();
        assertTrue(shows(c.get(), R.id.learing_partone_username, "Lily老师"));
        // A course with only a teacher name and no icon or summary.
        CosCourse bare = new CosCourse();
        bare.setTeacherName("Ann老师");
        ((InltsDetailFragment) c.get().getSupportFragmentManager().findFragmentByTag("InltsDetailFragment0")).setmCosCourse(bare);
        // pause then resume makes the detail fragment show the course it was given.
        c.pause().resume();
        assertTrue(shows(c.get(), R.id.learing_partone_username, "Ann老师"));
    }

    @Test
    public void courseDetailOpenedWithoutNetworkShowsTheNotice() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline before the screen is built, so its first load meets no network.
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent intent = new Intent().putExtra("couseid", "c1");
        IeltsInfoIntroRebuildActivity a = Robolectric.buildActivity(IeltsInfoIntroRebuildActivity.class, intent).setup().get();
        TestScreens.settle();
        assertEquals(a.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCommentTabOpensOnTheNextCourseToo() throws Exception {
        IeltsInfoIntroRebuildActivity first = Robolectric.buildActivity(IeltsInfoIntroRebuildActivity.class,
                new Intent().putExtra("couseid", "c1")).setup().get();
        TestScreens.settle();
        // The comment tab is opened on the first course before the second screen is built.
        first.findViewById(R.id.courserebuild_subject_pinglun).performClick();
        IeltsInfoIntroRebuildActivity next = Robolectric.buildActivity(IeltsInfoIntroRebuildActivity.class,
                new Intent().putExtra("couseid", "c2")).setup().get();
        TestScreens.settle();
        next.findViewById(R.id.courserebuild_subject_pinglun).performClick();
        // Index 2 of the pager is the third tab, the comments.
        assertEquals(2, ((ViewPager) next.findViewById(R.id.ac_courserebuild_viewpager)).getCurrentItem());
    }

    @Test
    public void aSentLessonCommentShowsOnceAmongTheOthers() throws Exception {
        loginNew();
        IeltsInfoVideoActivity v = Robolectric.buildActivity(IeltsInfoVideoActivity.class,
                new Intent().putExtra("chapterId", "c1ch1")).setup().get();
        assertTrue(shows(v.findViewById(R.id.earningvideo_top_titleretrela_ltext), "第1讲 入门"));
        ((EditText) v.findViewById(R.id.earningvideo_btm_rela_editext)).setText("听完再做一遍");
        v.findViewById(R.id.earningvideo_btm_rela_text).performClick();
        TestScreens.settle();
        ListView comments = ((PullToRefreshListView) v.findViewById(R.id.earningvideo_prc_listview)).getRefreshableView();
        // Data rows are the adapter count less the header and footer views.
        int rows = comments.getAdapter().getCount() - comments.getHeaderViewsCount() - comments.getFooterViewsCount();
        // There are as many rows as the server has comments, so the sent comment is not added a
        // second time on the screen.
        assertEquals(ArticleApi.getCourseComments("c1ch1", 1, 20).getComment().size(), rows);
        // The first data row, right after the headers, is the new comment.
        assertEquals("听完再做一遍", ((CourseCommentModel) comments.getAdapter().getItem(comments.getHeaderViewsCount())).getContent());
    }

    @Test
    public void corpusLevelsListAndUpload() throws Exception {
        IeltsInfoLearningDataListActivity levels = Robolectric.buildActivity(IeltsInfoLearningDataListActivity.class,
                new Intent().putExtra("typeID", "ct1").putExtra("typename", "口语素材")).setup().get();
        ExpandableListView groups = (ExpandableListView) levels.findViewById(R.id.study_slideexpandable);
        // Waits until the groups are loaded and show their names.
        assertTrue(shows(groups, "人物类"));
        // Tapping the first group view expands it; after 100 ms the view at child index 1 opens
        // the corpus list for cs11.
        groups.getChildAt(0).performClick();
        idle(100);
        groups.getChildAt(1).performClick();
        Intent list = shadowOf(levels).getNextStartedActivity();
        assertEquals("cs11", list.getStringExtra("corposId"));

        IeltsInfoViewCorporaActivity corpora = Robolectric.buildActivity(IeltsInfoViewCorporaActivity.class, list).setup().get();
        ListView words = (ListView) corpora.findViewById(R.id.viewcorpora_listview);
        assertTrue(shows(words, "supportive"));
        assertEquals("supportive", ((CorpusModel) words.getAdapter().getItem(0)).getWord());
        ((Toolbar) corpora.findViewById(R.id.inc_uploadcorpus)).getMenu().performIdentifierAction(R.id.action_upload, 0);
        // The upload menu starts the upload screen, and its intent is reused for both attempts
        // below.
        Intent upload = shadowOf(corpora).getNextStartedActivity();

        // 0: uploaded, the screen closes.
        loginNew();
        // Built after loginNew, so the release runs with a valid session.
        IeltsInfoUploadDataActivity u = Robolectric.buildActivity(IeltsInfoUploadDataActivity.class, upload).setup().get();
        ((EditText) u.findViewById(R.id.item_upload_texttitle)).setText("sibling");
        ((Toolbar) u.findViewById(R.id.inc_viewcorpora_toolbar)).getMenu().performIdentifierAction(R.id.action_release, 0);
        TestScreens.settle();
        assertTrue(u.isFinishing());
        CorpusModel page = ArticleApi.getCorpusList("cs11", 1, 20);
        // The uploaded word is the last entry of cs11's first page.
        assertEquals("sibling", page.getCorpsInfo().get(page.getCorpsInfo().size() - 1).getWord());

        // 1 (the session is no longer valid): a tip and the login screen.
        UserInfoModel stale = new UserInfoModel();
        // A stored user whose token and key are no longer valid, so the server answers 1 to the
        // release.
        stale.setToken("gone");
        stale.setSecretKey("gone");
        DownloadManager.get(RuntimeEnvironment.getApplication()).put("user_info", stale);
        u = Robolectric.buildActivity(IeltsInfoUploadDataActivity.class, upload).setup().get();
        ((EditText) u.findViewById(R.id.item_upload_texttitle)).setText("cousin");
        ((Toolbar) u.findViewById(R.id.inc_viewcorpora_toolbar)).getMenu().performIdentifierAction(R.id.action_release, 0);
        TestScreens.settle();
        assertEquals(u.getString(R.string.ielts_materials_failure), ShadowToast.getTextOfLatestToast());
        assertEquals("MyinfoLoginActivity", started(u));
    }

    @Test
    public void tappingTheHeaderOrFooterOfMyCoursesOpensNothing() throws Exception {
        UserInfoModel user = loginNew();
        // Collecting c1 with type argument 2 gives the member one course; 0 is success.
        assertEquals(0, (int) ArticleApi.addCollection("c1", user.getToken(), user.getSecretKey(), "2"));
        MyInfoCourseActivity mine = Robolectric.buildActivity(MyInfoCourseActivity.class).setup().get();
        ListView courses = ((PullToRefreshListView) mine.findViewById(R.id.mycourse_listview)).getRefreshableView();
        assertTrue(shows(courses, "雅思听力精讲"));
        // Position 0 is the header and the last position the footer; neither may start an
        // activity.
        courses.performItemClick(null, 0, 0);
        courses.performItemClick(null, courses.getAdapter().getCount() - 1, 0);
        assertEquals(null, shadowOf(mine).getNextStartedActivity());
    }

    @Test
    public void myCoursesAndMyPractice() throws Exception {
        // A new member has no courses (6): the empty view.
        UserInfoModel user = loginNew();
        MyInfoCourseActivity empty = Robolectric.buildActivity(MyInfoCourseActivity.class).setup().get();
        // isShown is true only once the empty view and all its ancestors are visible.
        assertTrue(until(() -> empty.findViewById(R.id.fm_course_emptylinerlayout).isShown()));
        // A collected course is listed and opens its detail.
        assertEquals(0, (int) ArticleApi.addCollection("c2", user.getToken(), user.getSecretKey(), "2"));
        MyInfoCourseActivity mine = Robolectric.buildActivity(MyInfoCourseActivity.class).setup().get();
        ListView courses = ((PullToRefreshListView) mine.findViewById(R.id.mycourse_listview)).getRefreshableView();
        assertTrue(shows(courses, "口语 Part 2 突破"));
        // Position 1 is the first course, after the header at 0.
        courses.performItemClick(null, 1, 1);
        Intent detail = shadowOf(mine).getNextStartedActivity();
        assertEquals(IeltsInfoIntroRebuildActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("c2", detail.getStringExtra("couseid"));

        // My practice: a member with practice records sees them and opens one.
        UserInfoModel m5 = ServerApi.login("13800000005", "123456");
        // Switches the session to a member who has practice records.
        DownloadManager.get(RuntimeEnvironment.getApplication()).put("user_info", m5);
        MyInfoPracticeActivity practice = Robolectric.buildActivity(MyInfoPracticeActivity.class).setup().get();
        ListView sets = ((PullToRefreshListView) practice.findViewById(R.id.mypractice_listview)).getRefreshableView();
        // More than 2 items means at least one set beyond the header and footer; item 1 is the
        // first set.
        assertTrue(until(() -> sets.getAdapter() != null && sets.getAdapter().getCount() > 2));
        String name = ((CosPracticeListVo2) sets.getAdapter().getItem(1)).getName();
        assertTrue(TestScreens.visibleTexts(sets).contains(name));
        sets.performItemClick(null, 1, 1);
        Intent listen = shadowOf(practice).getNextStartedActivity();
        assertEquals(IeltsInfoListeningActivity.class.getName(), listen.getComponent().getClassName());
        // The practice id travels as a Serializable extra.
        assertNotNull(listen.getSerializableExtra("onlypracticeid"));
    }

    @Test
    public void myCoursesAsksForTheNextPageAtTheEnd() throws Exception {
        loginNew();
        java.util.List<String> asked = new java.util.ArrayList<String>();
        // answering serves page 1 of 2 for getIOfCourse and records each such request in asked.
        Interceptor pages = TestScreens.answering("getIOfCourse", "{\"flag\":0,\"myCourse\":[{\"id\":\"c1\","
                + "\"title\":\"雅思听力精讲\"}],\"page\":{\"currentPage\":1,\"totalPage\":2}}", asked);
        OkHttpUtil.mOkHttpClient.interceptors().add(0, pages);
        try {
            MyInfoCourseActivity mine = Robolectric.buildActivity(MyInfoCourseActivity.class).setup().get();
            PullToRefreshListView pull = (PullToRefreshListView) mine.findViewById(R.id.mycourse_listview);
            assertTrue(shows(pull.getRefreshableView(), "雅思听力精讲"));
            // An idle scroll state at the end of page 1 of 2 asks for page 2.
            pull.onScrollStateChanged(pull.getRefreshableView(), ListView.OnScrollListener.SCROLL_STATE_IDLE);
            assertTrue(until(() -> asked.size() == 2));
            // The second request carries currentPage=2, one past the served page.
            assertTrue(asked.get(1).contains("currentPage=2"));
        } finally {
            OkHttpUtil.mOkHttpClient.interceptors().remove(pages);
        }
    }

    @Test
    public void myPracticeStaysOpenOnAVolumeKey() throws Exception {
        MyInfoPracticeActivity practice = Robolectric.buildActivity(MyInfoPracticeActivity.class).setup().get();
        // The key goes to the screen's own onKeyDown, and a volume key must not finish it.
        practice.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(practice.isFinishing());
    }
}
