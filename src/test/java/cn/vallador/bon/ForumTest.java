/*
 * Drives the forum screens through the server that ArticleApi and ServerApi reach. It covers
 * browsing the Q&A board, composing threads and replies, retrying and deleting pending posts,
 * viewing pictures, and sending guests to log in. Screens are started through start(), which
 * records each controller in the static started list so destroyStarted() can tear them down after
 * every test. Sending from a screen only starts a PostService intent, and runService() then runs
 * that service by hand, so assertions before it see the pending state and assertions after it see
 * the server's result. Login lives in the key-value store from DownloadManager.get under
 * user_info, and loggedOut() clears it before each test.
 */
package cn.vallador.bon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.vallador.bon.api.ArticleApi;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.constant.ApiConstants;
import cn.vallador.bon.model.ArticleListModel;
import cn.vallador.bon.model.ArticlePostModel;
import cn.vallador.bon.model.PostingModel;
import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.serivce.PostService;
import cn.vallador.bon.ui.AskContextActicity;
import cn.vallador.bon.ui.AskListActivity;
import cn.vallador.bon.ui.AskPostActivity;
import cn.vallador.bon.ui.PicViewFlipper;
import cn.vallador.bon.ui.pullrefresh.PullToRefreshListView;
import cn.vallador.bon.ui.InquiryDetailsActivity;
import cn.vallador.bon.ui.LoginActivity;
import cn.vallador.bon.ui.MyinfoLoginActivity;
import cn.vallador.bon.ui.SelectPictureActivity;
import cn.vallador.bon.ui.SuggestionActivity;
import cn.vallador.bon.utils.OkHttpUtil;

import com.squareup.okhttp.Interceptor;

import java.io.File;
import java.io.FileOutputStream;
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
import org.robolectric.shadows.ShadowToast;

/** Forum: the Q&A board, posting, threads with pictures, replies, suggestions (NewsAbroadTest has the rest of the part). */
@RunWith(RobolectricTestRunner.class)
public class ForumTest extends StubServerTest {
    /**
     * Module ids of the Q&A board and the suggestion board, passed to ArticleApi.getArticleList to
     * check where a thread ended up.
     */
    static final String ASK = "402881864cdae414014cdc1584d10002";
    static final String SUGGESTION = "402881864c179fda014c17a06acd0003";
    /**
     * A static counter, so each login() call uses a fresh phone number.
     */
    private static int phones;

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Registers a new member (1390011xxxx) and stores it as LoginActivity does. */
    static UserInfoModel login() {
        // ++phones is formatted with %04d, so the first call gives 13900110001 and the second
        // 13900110002.
        String tel = "1390011" + String.format("%04d", ++phones);
        // A verification code is fetched and verified before registering; both the verify result
        // and the register flag must be 0.
        int code = ServerApi.getVerificationCode(tel, "register").getVerificationCode();
        assertEquals(0, ServerApi.verifyVerificationCode(code, tel, null));
        UserInfoModel user = ServerApi.register(tel, "123456", "forum" + tel, null, null, null);
        assertEquals(0, user.getFlag());
        // Screens read the member from user_info, so storing the user here is what logs them in.
        DownloadManager.get(app()).put("user_info", user);
        return user;
    }

    /** Screens started by a test; destroyed after it, so none stays registered on EventBus. */
    static final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

    /**
     * setup() runs the screen through create, start and resume. The controller is kept for
     * destruction after the test, and TestScreens.settle runs before the screen is returned.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        T a = c.get();
        TestScreens.settle();
        return a;
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so each call checks and
     * consumes one started activity.
     */
    static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull(i);
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Runs the service intent the screen started. */
    static Intent runService(String action) throws Exception {
        // Takes the next service start the app made; its action tells which kind of post it
        // carries.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(action, service.getAction());
        // PostService is created and receives the intent once as start id 1; nothing is sent to
        // the server before this call.
        Robolectric.buildIntentService(PostService.class, service).create().startCommand(0, 1);
        TestScreens.settle();
        return service;
    }

    /**
     * Fails if the menu item is missing, then fires it as a tap would.
     */
    static void clickMenu(Toolbar toolbar, int id) {
        assertNotNull(toolbar.getMenu().findItem(id));
        toolbar.getMenu().performIdentifierAction(id, 0);
    }

    /** A finger dragging up by 100 px over the view, released. */
    static void dragUp(View v) {
        // Down at t, move at t+50 and up at t+100, with x fixed at 100 and y going from 300 to
        // 200.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 200, 0));
    }

    static List<String> texts(View v) {
        return TestScreens.visibleTexts(v);
    }

    @Before
    public void loggedOut() {
        // Each test starts logged out, with no cached board list and no cached pending post.
        DownloadManager.get(app()).remove("user_info");
        DownloadManager.get(app()).remove("h_ask");
        DownloadManager.get(app()).remove("h_ask_post");
        // A static flag on the screen class, so it is set back to true before each test.
        AskListActivity.mCPostBL = true;
    }

    @After
    public void destroyScreens() {
        destroyStarted();
    }

    static void destroyStarted() {
        for (ActivityController<?> c : started) {
            // Pause, stop and destroy in lifecycle order for every started screen; the list is
            // then emptied for the next test.
            c.pause().stop().destroy();
        }
        started.clear();
    }

    @Test
    public void browseBoardCachesReloadsLoadsMoreAndMarksRead() throws Exception {
        AskListActivity a = start(AskListActivity.class, new Intent());
        ListView list = (ListView) a.findViewById(R.id.listView);
        // The first page holds 20 threads.
        assertEquals(20, list.getAdapter().getCount());
        assertTrue(texts(list).toString(), texts(list).contains("听力 Section 3 总是跟不上怎么办"));
        // The loaded list is cached under h_ask.
        assertNotNull(DownloadManager.get(a).getAsObject("h_ask"));

        // Scrolled to the end, a drag up loads page 2.
        list.setSelection(19);
        TestScreens.settle();
        dragUp(a.findViewById(R.id.swipe_container));
        TestScreens.settle();
        // Fetches up to 40 threads. There must be more than 20 for a second page to exist, and
        // after loading it the list shows all of them.
        int all = ArticleApi.getArticleList(ASK, 1, 40).getArticleList().size();
        assertTrue(all > 20);
        assertEquals(all, list.getAdapter().getCount());

        // Pull down reloads page 1.
        SwipeRefreshLayout.OnRefreshListener refresh = refreshListener(a.findViewById(R.id.swipe_container));
        refresh.onRefresh();
        TestScreens.settle();
        // The refresh replaces the list with page 1 only, so it is back to 20 rows.
        assertEquals(20, list.getAdapter().getCount());

        // A row opens the thread and is marked read.
        list.setSelection(0);
        TestScreens.settle();
        String id = ((ArticleListModel) list.getAdapter().getItem(0)).getId();
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = next(a, AskContextActicity.class);
        assertEquals(id, open.getStringExtra("forArticleId"));
        // Board rows pass t_flag false; the default of true makes this check fail if the extra is
        // missing.
        assertFalse(open.getBooleanExtra("t_flag", true));
        // Opening a thread stores its id as true in the read_record preferences.
        assertTrue(a.getSharedPreferences("read_record", Context.MODE_PRIVATE).getBoolean(id, false));

        // The next start shows the cached "h_ask" list before any load.
        ActivityController<AskListActivity> again = Robolectric.buildActivity(AskListActivity.class).setup();
        // Added to started so it is destroyed with the rest; the list already has rows straight
        // after setup, before any load settles.
        started.add(again);
        assertTrue(((ListView) again.get().findViewById(R.id.listView)).getAdapter().getCount() > 0);
    }

    /** A small JPEG in the app's files, as the picker would return it. */
    static String picture(String name) throws Exception {
        // An 8x8 red bitmap saved as a JPEG at quality 90; the absolute path is returned.
        File f = new File(app().getFilesDir(), name);
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        FileOutputStream o = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.JPEG, 90, o);
        o.close();
        return f.getAbsolutePath();
    }

    /** Fills AskPostActivity: title, content with one emoji, one picture from the picker; then sends. */
    static void writeThread(AskPostActivity p, String title, String picture) {
        ((EditText) p.findViewById(R.id.ask_keynote_title)).setText(title);
        EditText content = (EditText) p.findViewById(R.id.ask_keynote_context);
        content.setText("有人一起练口语吗");
        // The cursor goes to the end, so the emoji chosen below is appended after the text.
        content.setSelection(content.length());
        content.performClick();
        p.findViewById(R.id.only_btn_face).performClick();
        // Running pending main-thread work lets the emoji panel become visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, p.findViewById(R.id.only_foot_emoji).getVisibility());
        ViewPager emoji = (ViewPager) p.findViewById(R.id.only_foot_emoji_vPager);
        GridView page = (GridView) emoji.getChildAt(0);
        // Tapping the first cell of the first emoji page inserts its code at the cursor.
        page.performItemClick(null, 0, 0);
        assertEquals("有人一起练口语吗[emoji_1]", content.getText().toString());

        p.findViewById(R.id.ask_keynote_img).performClick();
        // The picker is started for a result; the test answers it with the path list under
        // intent_selected_picture instead of running SelectPictureActivity.
        Intent pick = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals(SelectPictureActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(picture);
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("intent_selected_picture", picked));
        // Discards one started-activity entry so it does not reach later next() checks.
        shadowOf(p).getNextStartedActivity();
        shadowOf(Looper.getMainLooper()).idle();
        // One picked picture gives a grid count of 2.
        assertEquals(2, ((GridView) p.findViewById(R.id.ask_keynote_gridview)).getAdapter().getCount());
        // Sending is the action_release item on the composer's toolbar.
        clickMenu((Toolbar) p.findViewById(R.id.inc_actionbar_tieba), R.id.action_release);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches the module's first 50 threads on the server by exact title; returns null if none
     * matches.
     */
    static ArticleListModel findThread(String module, String title) {
        for (ArticleListModel t : ArticleApi.getArticleList(module, 1, 50).getArticleList()) {
            if (title.equals(t.getTitle())) {
                return t;
            }
        }
        return null;
    }

    @Test
    public void postThreadWithPictureAndEmojiBecomesStoredThread() throws Exception {
        login();
        AskListActivity list = start(AskListActivity.class, new Intent());
        clickMenu((Toolbar) list.findViewById(R.id.toolbar), R.id.action_add);
        Intent post = next(list, AskPostActivity.class);
        // The suggtionId extra p_post marks a Q&A board post, and the same value comes back as the
        // service action.
        assertEquals("p_post", post.getStringExtra("suggtionId"));
        AskPostActivity p = start(AskPostActivity.class, post);
        writeThread(p, "求口语搭档", picture("post1.jpg"));
        // Sending closes the composer at once; the upload happens later in PostService.
        assertTrue(p.isFinishing());

        // The pending row sits below the one pinned thread while PostService uploads.
        ListView rows = (ListView) list.findViewById(R.id.listView);
        // Row 0 is the pinned thread, so the new post is row 1, with no id until it is stored.
        ArticleListModel pending = (ArticleListModel) rows.getAdapter().getItem(1);
        assertEquals("求口语搭档", pending.getTitle());
        assertNull(pending.getId());
        assertTrue(texts(rows).toString(), texts(rows).contains("正在上传..."));
        Intent service = runService("p_post");
        // The service intent carries the post with its single image file.
        assertEquals(1, ((PostingModel) service.getSerializableExtra("post")).getImageFile().length);

        ArticleListModel stored = findThread(ASK, "求口语搭档");
        assertNotNull(stored);
        assertEquals("有人一起练口语吗[emoji_1]", ArticleApi.getArticleInfo(stored.getId(), 1, 20).getPostInfo().getContent());
        // The stored picture comes back as a server path starting with a slash.
        assertTrue(stored.getPictures().startsWith("/"));
        // After the upload the pending row takes the stored id, loses its uploading label, and the
        // h_ask_post cache is cleared.
        assertEquals(stored.getId(), pending.getId());
        assertFalse(texts(rows).contains("正在上传..."));
        assertNull(DownloadManager.get(app()).getAsObject("h_ask_post"));
    }

    @Test
    public void failedPostRetriesFromCacheAndPendingRowDeletes() throws Exception {
        UserInfoModel user = login();
        AskListActivity list = start(AskListActivity.class, new Intent());
        ListView rows = (ListView) list.findViewById(R.id.listView);
        AskPostActivity p = start(AskPostActivity.class, new Intent().putExtra("suggtionId", "p_post"));
        writeThread(p, "重发的帖子", picture("post2.jpg"));

        // The server refuses a stale login: the row shows the fail icon.
        String token = user.getToken();
        user.setToken("stale");
        DownloadManager.get(app()).put("user_info", user);
        runService("p_post");
        assertNull(findThread(ASK, "重发的帖子"));
        // The child index is the position minus the first visible position, so row 1 is found even
        // after the list has scrolled.
        View row = rows.getChildAt(1 - rows.getFirstVisiblePosition());
        assertEquals(View.VISIBLE, row.findViewById(R.id.icon_show_fail).getVisibility());

        // A tap resends the post kept under "h_ask_post".
        user.setToken(token);
        DownloadManager.get(app()).put("user_info", user);
        // A tap on a failed row resends the post instead of opening the thread, so no activity
        // starts.
        rows.performItemClick(row, 1, 0);
        assertNull(shadowOf(list).getNextStartedActivity());
        runService("p_post");
        assertNotNull(findThread(ASK, "重发的帖子"));
        // The resent row now has a server id.
        assertNotNull(((ArticleListModel) rows.getAdapter().getItem(1)).getId());

        // A second post, still pending: a long press deletes its row.
        p = start(AskPostActivity.class, new Intent().putExtra("suggtionId", "p_post"));
        writeThread(p, "删掉的帖子", picture("post3.jpg"));
        assertEquals("删掉的帖子", ((ArticleListModel) rows.getAdapter().getItem(1)).getTitle());
        int count = rows.getAdapter().getCount();
        // Cleared so that the only service start runService sees next is the one the popup's
        // delete makes.
        shadowOf(app()).clearStartedServices();
        // The listener is called directly with position 1 to open the row's popup.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(1 - rows.getFirstVisiblePosition()), 1, 0);
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.button_delete).performClick();
        assertEquals(count - 1, rows.getAdapter().getCount());
        assertFalse("删掉的帖子".equals(((ArticleListModel) rows.getAdapter().getItem(1)).getTitle()));
        assertNull(DownloadManager.get(app()).getAsObject("h_ask_post"));
        // Deleting a pending post also starts a p_delete service.
        runService("p_delete");
    }

    /** Opens a thread as the board's rows do; the first load starts 500 ms after the screen. */
    static AskContextActicity openThread(String id) throws Exception {
        // 600 ms of looper time covers the first load, which starts 500 ms after the screen.
        AskContextActicity a = start(AskContextActicity.class,
                new Intent().putExtra("forArticleId", id).putExtra("t_flag", false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TestScreens.settle();
        return a;
    }

    /** The thread's list, laid out tall enough to hold every row. */
    static ListView replies(Activity a) {
        return tall(a, R.id.rotate_header_listview);
    }

    static ListView tall(Activity a, int pullListId) {
        ListView list = ((PullToRefreshListView) a.findViewById(pullListId)).getRefreshableView();
        // Measured and laid out at 480 by 4000 px, so every reply row becomes a child view that
        // can be found by index or text.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    @Test
    public void readThreadShowsRepliesAndOpensPictures() throws Exception {
        AskContextActicity a = openThread("a09");
        ListView list = replies(a);
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("小作文图表题怎么开头"));
        assertTrue(shown.contains("楼主"));
        // The wrapped adapter, without the list's header rows, holds two entries for this thread.
        assertEquals(2, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        assertTrue(shown.contains("2楼"));
        assertTrue(shown.toString(), shown.contains("发表在1楼"));

        GridView pictures = (GridView) a.findViewById(R.id.ask_main_middgridview);
        // Tapping the first picture opens the flipper with the thread's picture paths in the pic
        // extra.
        pictures.getChildAt(0).performClick();
        Intent view = next(a, PicViewFlipper.class);
        assertEquals("/forum/pic/a09.jpg", view.getStringArrayListExtra("pic").get(0));
        PicViewFlipper flipper = start(PicViewFlipper.class, view);
        // With one picture, the counter reads 1/1 and the pager has one page.
        assertEquals("1/1", ((TextView) flipper.findViewById(R.id.pic_viewflipper_num)).getText().toString());
        assertEquals(1, ((ViewPager) flipper.findViewById(R.id.pic_viewflipper_pager)).getAdapter().getCount());
    }

    @Test
    public void replyToThreadAndToFloorTurnsSent() throws Exception {
        UserInfoModel user = login();
        AskContextActicity a = openThread("a12");
        ListView list = replies(a);
        EditText input = (EditText) a.findViewById(R.id.emoji_paste_edittext);
        input.setText("谢谢分享");
        a.findViewById(R.id.emoji_text_send).performClick();
        // The local reply row shows the sending label until runService runs, and the sent label
        // after it.
        assertTrue(texts(replies(a)).contains("发帖中"));
        runService("r_post");
        assertTrue(texts(replies(a)).contains("发帖成功"));

        // A floor's reply button quotes it: "@nick" hint, the quote on the local row and on the server.
        String nick = ((ArticlePostModel) list.getAdapter().getItem(1)).getMemberNickName();
        list.getChildAt(1).findViewById(R.id.ask_comment_replybtn).performClick();
        // The input's hint becomes @ followed by the quoted nickname.
        assertEquals("@" + nick, input.getHint().toString());
        input.setText("同意楼上");
        a.findViewById(R.id.emoji_text_send).performClick();
        assertTrue(texts(replies(a)).contains("用户" + nick));
        runService("r_post");
        List<ArticlePostModel> stored = ArticleApi.getArticleInfo("a12", 1, 20).getReplyPostInfo();
        // The newest reply is last, so it holds the floor reply and the one before it holds the
        // plain reply.
        ArticlePostModel mine = stored.get(stored.size() - 1);
        assertEquals("同意楼上", mine.getReplyContent());
        assertEquals(user.getNickName(), mine.getMemberNickName());
        assertEquals(nick, mine.getPreNickName());
        assertEquals("谢谢分享", stored.get(stored.size() - 2).getReplyContent());
    }

    @Test
    public void missingThreadClosesAndRefusedReplyIsNotShownSent() throws Exception {
        // An unknown thread id shows the tip_no_post toast and closes the screen.
        AskContextActicity gone = openThread("no-such-thread");
        assertEquals(gone.getString(R.string.tip_no_post), ShadowToast.getTextOfLatestToast());
        assertTrue(gone.isFinishing());

        // A reply the server refuses (stale login) stays "sending" and is not stored.
        UserInfoModel user = login();
        AskContextActicity a = openThread("a15");
        user.setToken("stale");
        DownloadManager.get(app()).put("user_info", user);
        ((EditText) a.findViewById(R.id.emoji_paste_edittext)).setText("被拒的回复");
        a.findViewById(R.id.emoji_text_send).performClick();
        // The server refuses the reply, so the row keeps the sending label and the reply is not
        // among the stored ones.
        runService("r_post");
        assertFalse(texts(replies(a)).contains("发帖成功"));
        assertTrue(texts(replies(a)).contains("发帖中"));
        for (ArticlePostModel r : ArticleApi.getArticleInfo("a15", 1, 20).getReplyPostInfo()) {
            assertFalse("被拒的回复".equals(r.getReplyContent()));
        }
    }

    @Test
    public void replySentBeforeTheThreadLoadsIsPostedOnce() throws Exception {
        login();
        // Started without openThread's 600 ms wait, so the reply is sent before the first load.
        AskContextActicity a = start(AskContextActicity.class,
                new Intent().putExtra("forArticleId", "a11").putExtra("t_flag", false));
        ((EditText) a.findViewById(R.id.emoji_paste_edittext)).setText("先回一句");
        a.findViewById(R.id.emoji_text_send).performClick();
        // The first load comes in while the reply is still being sent: the row stays, the reply is not sent again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TestScreens.settle();
        assertTrue(texts(replies(a)).contains("发帖中"));
        runService("r_post");
        // No second r_post was started, so the load did not resend the reply.
        assertNull(shadowOf(app()).getNextStartedService());
        assertTrue(texts(replies(a)).contains("发帖成功"));
    }

    @Test
    public void aPlainReplyAfterAFloorReplyQuotesNoFloor() throws Exception {
        login();
        AskContextActicity a = openThread("a18");
        EditText input = (EditText) a.findViewById(R.id.emoji_paste_edittext);
        // Quoting floor 1 first sets up a quote that the second, plain send must not carry over.
        replies(a).getChildAt(1).findViewById(R.id.ask_comment_replybtn).performClick();
        input.setText("回二楼");
        a.findViewById(R.id.emoji_text_send).performClick();
        runService("r_post");
        input.setText("回楼主");
        a.findViewById(R.id.emoji_text_send).performClick();
        runService("r_post");
        List<ArticlePostModel> stored = ArticleApi.getArticleInfo("a18", 1, 20).getReplyPostInfo();
        assertEquals("回楼主", stored.get(stored.size() - 1).getReplyContent());
        // After a floor reply, a plain send quotes no one, so the newest reply's preNickName is
        // null.
        assertNull(stored.get(stored.size() - 1).getPreNickName());
    }

    @Test
    public void aThreadThatCannotLoadStopsSpinning() throws Exception {
        // The interceptor from TestScreens.networkDown goes on the shared static client and is
        // removed in finally so later tests are not affected.
        Interceptor down = TestScreens.networkDown();
        OkHttpUtil.mOkHttpClient.interceptors().add(down);
        try {
            AskContextActicity a = openThread("a11");
            // After the failed load the pull list is no longer refreshing.
            assertFalse(((PullToRefreshListView) a.findViewById(R.id.rotate_header_listview)).isPullRefreshing());
        } finally {
            OkHttpUtil.mOkHttpClient.interceptors().remove(down);
        }
    }

    @Test
    public void aSecondTapOnARetryingPostDoesNotSendItAgain() throws Exception {
        UserInfoModel user = login();
        AskListActivity list = start(AskListActivity.class, new Intent());
        ListView rows = (ListView) list.findViewById(R.id.listView);
        writeThread(start(AskPostActivity.class, new Intent().putExtra("suggtionId", "p_post")), "只发一次", picture("post4.jpg"));
        user.setToken("stale");
        DownloadManager.get(app()).put("user_info", user);
        runService("p_post");
        View row = rows.getChildAt(1 - rows.getFirstVisiblePosition());
        // Two taps on the failed row must lead to only one p_post start.
        rows.performItemClick(row, 1, 0);
        rows.performItemClick(row, 1, 0);
        assertEquals("p_post", shadowOf(app()).getNextStartedService().getAction());
        assertNull(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void suggestionListPostsThroughFeedbackBoard() throws Exception {
        login();
        SuggestionActivity s = start(SuggestionActivity.class, new Intent());
        // The suggestion list, like a thread, loads after a delay, so 600 ms of looper time is run
        // first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TestScreens.settle();
        ListView list = ((PullToRefreshListView) s.findViewById(R.id.sug_listview)).getRefreshableView();
        assertTrue(texts(list).toString(), texts(list).contains("希望增加夜间模式"));
        int before = list.getAdapter().getCount();

        clickMenu((Toolbar) s.findViewById(R.id.inc_sug_toolbar), R.id.action_release);
        Intent post = next(s, AskPostActivity.class);
        assertEquals("f_post", post.getStringExtra("suggtionId"));
        AskPostActivity p = start(AskPostActivity.class, post);
        writeThread(p, "希望支持横屏", picture("sug.jpg"));
        // The new suggestion appears right away as one more row, before it is uploaded.
        assertEquals(before + 1, list.getAdapter().getCount());
        runService("f_post");
        assertNotNull(findThread(SUGGESTION, "希望支持横屏"));
        // With f_post the thread is stored on the suggestion board and not on the Q&A board.
        assertNull(findThread(ASK, "希望支持横屏"));
    }

    @Test
    public void guestsAreSentToLogIn() throws Exception {
        AskListActivity list = start(AskListActivity.class, new Intent());
        clickMenu((Toolbar) list.findViewById(R.id.toolbar), R.id.action_add);
        // A guest who taps add is sent to LoginActivity.
        next(list, LoginActivity.class);

        AskPostActivity p = start(AskPostActivity.class, new Intent().putExtra("suggtionId", "p_post"));
        clickMenu((Toolbar) p.findViewById(R.id.inc_actionbar_tieba), R.id.action_release);
        // An empty title gives the ask_title_null toast, so this check comes before the login
        // check.
        assertEquals(p.getString(R.string.ask_title_null), ShadowToast.getTextOfLatestToast());
        ((EditText) p.findViewById(R.id.ask_keynote_title)).setText("标题");
        ((EditText) p.findViewById(R.id.ask_keynote_context)).setText("内容");
        clickMenu((Toolbar) p.findViewById(R.id.inc_actionbar_tieba), R.id.action_release);
        // With a title and content filled in, a guest is told to log in and sent to
        // MyinfoLoginActivity, while the composer stays open.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        next(p, MyinfoLoginActivity.class);
        assertFalse(p.isFinishing());

        AskContextActicity thread = openThread("a01");
        ((EditText) thread.findViewById(R.id.emoji_paste_edittext)).setText("回复");
        thread.findViewById(R.id.emoji_text_send).performClick();
        next(thread, MyinfoLoginActivity.class);
        // A guest's reply starts no service.
        assertNull(shadowOf(app()).getNextStartedService());

        // Commenting on a news item also sends a guest to log in.
        InquiryDetailsActivity news = start(InquiryDetailsActivity.class, new Intent().putExtra(ApiConstants.KEY_INQUIRY_ID, "n02"));
        news.findViewById(R.id.inquiry_details_comment).performClick();
        next(news, MyinfoLoginActivity.class);
    }

    /**
     * Reads the private mListener field of SwipeRefreshLayout, so this depends on that field name
     * in the support library used.
     */
    static SwipeRefreshLayout.OnRefreshListener refreshListener(View layout) throws Exception {
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) f.get(layout);
    }
}
