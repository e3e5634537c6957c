/*
 * Exercises the news list and article reached from the Listening tab, the study-abroad school list
 * and introduction, and the picture picker, reusing ForumTest's helpers to start screens, read
 * their texts and follow started intents. Navigation is checked by taking the next started intent
 * with next() and building the target screen from that same intent, so extras pass from screen to
 * screen. The @Before hook removes the stored user, so a test is logged out unless it calls
 * login(). The @After hook calls ForumTest.destroyStarted, and a controller built by hand is added
 * to ForumTest.started so it is destroyed too.
 */
package cn.vallador.bon;

import static cn.vallador.bon.ForumTest.login;
import static cn.vallador.bon.ForumTest.next;
import static cn.vallador.bon.ForumTest.picture;
import static cn.vallador.bon.ForumTest.runService;
import static cn.vallador.bon.ForumTest.start;
import static cn.vallador.bon.ForumTest.started;
import static cn.vallador.bon.ForumTest.tall;
import static cn.vallador.bon.ForumTest.texts;
import static cn.vallador.bon.ForumTest.dragUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.vallador.bon.constant.ApiConstants;
import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.ui.AboardIntroductionActivity;
import cn.vallador.bon.ui.AboardMainFragment;
import cn.vallador.bon.ui.InquiryDetailsActivity;
import cn.vallador.bon.ui.InquiryMoreActivity;
import cn.vallador.bon.ui.InquiryPostActivity;
import cn.vallador.bon.ui.MainActivity;
import cn.vallador.bon.ui.MyInfoShearImageViewActivity;
import cn.vallador.bon.ui.SelectPictureActivity;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.utils.OkHttpUtil;

import com.squareup.okhttp.Interceptor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.brivolio.base.util.DownloadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** News from the Listening tab, a school's introduction, the picture picker. */
@RunWith(RobolectricTestRunner.class)
public class NewsAbroadTest extends StubServerTest {

    @Before
    public void loggedOut() {
        // Each test starts logged out; a test that needs a member calls login itself.
        DownloadManager.get(ForumTest.app()).remove("user_info");
    }

    @After
    public void destroyScreens() {
        // Tears down the screens collected in ForumTest.started, including controllers that a test
        // added by hand.
        ForumTest.destroyStarted();
    }

    @Test
    public void newsFromListeningTabReadAndComment() throws Exception {
        UserInfoModel user = login();
        MainActivity main = start(MainActivity.class, new Intent());
        // Clicking the Listening tab and settling loads that tab, including the entry that opens
        // the full news list.
        main.findViewById(R.id.layout_listening).performClick();
        TestScreens.settle();
        main.findViewById(R.id.ltn_inquiry_more).performClick();
        // next reads the intent main started, which is expected to target InquiryMoreActivity, and
        // start builds that screen from it.
        InquiryMoreActivity more = start(InquiryMoreActivity.class, next(main, InquiryMoreActivity.class));
        ListView list = (ListView) more.findViewById(R.id.list_view);
        // The first page holds 20 news rows.
        assertEquals(20, list.getAdapter().getCount());
        assertTrue(texts(list).toString(), texts(list).contains("雅思考试费用调整通知"));
        // The loaded list must also be stored under "i_inquiry" in DownloadManager.
        assertNotNull(DownloadManager.getInstance(more).getObject("i_inquiry"));

        // Clicking the first row opens its article, and the article id passed in the extra is that
        // row's id, n01.
        list.getChildAt(0).performClick();
        Intent open = next(more, InquiryDetailsActivity.class);
        assertEquals("n01", open.getStringExtra(ApiConstants.KEY_INQUIRY_ID));
        // Built by hand rather than with start(), so the test keeps the controller to pause and
        // resume it around the comment screen; it is added to started for teardown.
        ActivityController<InquiryDetailsActivity> dc = Robolectric.buildActivity(InquiryDetailsActivity.class, open).setup();
        started.add(dc);
        InquiryDetailsActivity d = dc.get();
        // Advancing the clock 600 ms lets any delayed load run before the article list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TestScreens.settle();
        assertTrue(texts(tall(d, R.id.inquiry_details_listview)).contains("雅思考试费用调整通知"));

        // Share: the dialog hands the article to WeChat.
        d.findViewById(R.id.inquiry_details_share).performClick();
        // The share click shows a dialog; choosing the session target must close it and start the
        // share entry activity.
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.share_scene_session_layout).performClick();
        assertFalse(share.isShowing());
        assertEquals("cn.vallador.bon.wxapi.WXEntryActivity", shadowOf(d).getNextStartedActivity().getComponent().getClassName());

        // Comment: InquiryPostActivity -> PostService "p_comments"; back on the article it shows, then reloads.
        d.findViewById(R.id.inquiry_details_comment).performClick();
        // Pausing the article mimics it going to the background while InquiryPostActivity is in
        // front, so the later resume is what brings in the pending comment.
        dc.pause();
        InquiryPostActivity p = start(InquiryPostActivity.class, next(d, InquiryPostActivity.class));
        ((EditText) p.findViewById(R.id.inquiry_post_edit_view)).setText("费用又涨了");
        p.findViewById(R.id.inquiry_post_submit_view).performClick();
        // Submitting finishes the post screen at once; the comment itself is sent later by the
        // service.
        assertTrue(p.isFinishing());
        // On resume, before the service has run, the article must show the comment with the
        // sending label.
        dc.resume();
        shadowOf(Looper.getMainLooper()).idle();
        String sending = d.getString(R.string.inquiry_comment_sending);
        assertTrue(texts(tall(d, R.id.inquiry_details_listview)).contains(sending));
        // After the p_comments job runs, the sending label is gone and the comment shows with the
        // member's nickname.
        runService("p_comments");
        List<String> shown = texts(tall(d, R.id.inquiry_details_listview));
        assertFalse(shown.contains(sending));
        assertTrue(shown.toString(), shown.contains("费用又涨了"));
        assertTrue(shown.contains(user.getNickName()));
    }

    /** Host for AboardMainFragment, which has none in the app. */
    public static class AbroadHost extends BaseTitleActivity {
        @Override
        protected int getLayoutId() {
            // The content view comes from initViews, which sets up its own FrameLayout.
            return 0;
        }

        @Override
        protected void initViews() {
            FrameLayout frame = new FrameLayout(this);
            // A fixed id gives the fragment transaction a container to target.
            frame.setId(android.R.id.custom);
            setContentView(frame);
            // commitNow attaches the fragment synchronously, so its views exist by the time
            // initViews returns.
            getSupportFragmentManager().beginTransaction().add(android.R.id.custom, new AboardMainFragment()).commitNow();
        }
    }

    @Test
    public void schoolIntroductionShowsItsFourPages() throws Exception {
        AbroadHost host = start(AbroadHost.class, new Intent());
        // The school list loads after startup; 600 ms of clock followed by settling lets it fill.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TestScreens.settle();
        ListView schools = tall(host, R.id.studyaboard_listview);
        assertTrue(texts(schools).toString(), texts(schools).contains("伦敦大学学院"));
        // performItemClick at position 1 drives the list's item listener, and the school in that
        // row has id sch1.
        schools.performItemClick(schools.getChildAt(1), 1, 0);
        Intent open = next(host, AboardIntroductionActivity.class);
        assertEquals("sch1", open.getStringExtra("schoolid"));

        AboardIntroductionActivity a = start(AboardIntroductionActivity.class, open);
        // The introduction's toolbar shows the school's name.
        assertEquals("伦敦大学学院", ((Toolbar) a.findViewById(R.id.ac_aboard_maintop)).getTitle().toString());
        ViewPager pages = (ViewPager) a.findViewById(R.id.aboard_mainviewpager);
        // Four pages; the first shows the location, and the request tab must move the pager to
        // page 1 with the score requirement.
        assertEquals(4, pages.getAdapter().getCount());
        assertTrue(texts(pages).toString().contains("位于英国·伦敦"));
        a.findViewById(R.id.abtab_request).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pages.getCurrentItem());
        assertTrue(texts(pages).toString().contains("雅思总分 6.5"));
        // The tab indicator images swap when page 1 is chosen: imageViewone shows and imageView
        // hides.
        assertEquals(View.VISIBLE, a.findViewById(R.id.imageViewone).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.imageView).getVisibility());
    }

    @Test
    public void pickPicturesByAlbumAndReturnThem() throws Exception {
        String a = picture("camera1.jpg");
        String b = picture("download1.jpg");
        // Two pictures in two albums are registered as device images, each given as a path and its
        // album name.
        TestScreens.deviceImages(new String[] {a, "Camera"}, new String[] {b, "Download"});
        // selectedPicture is static and shared across screens, so it is reset before the picker
        // reads it.
        SelectPictureActivity.selectedPicture = new ArrayList<String>();
        SelectPictureActivity pick = start(SelectPictureActivity.class, new Intent());
        GridView grid = (GridView) pick.findViewById(R.id.gridview);
        // The grid starts on all pictures, two of them.
        assertEquals(2, grid.getAdapter().getCount());

        // The album list: all pictures, then one row per album.
        pick.findViewById(R.id.tv_dir).performClick();
        ListView dirs = (ListView) pick.findViewById(R.id.list_dir);
        // Three rows: the all-pictures entry, then Camera and Download, so position 2 is Download.
        assertEquals(3, dirs.getAdapter().getCount());
        // Choosing Download filters the grid to its single picture and renames the album button.
        dirs.performItemClick(null, 2, 0);
        assertEquals("Download", ((TextView) pick.findViewById(R.id.tv_dir)).getText().toString());
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        TextView ok = (TextView) pick.findViewById(R.id.btn_ok);
        // The done button reads select_picture_done formatted with the chosen count 1 and 9.
        assertEquals(pick.getString(R.string.select_picture_done, 1, 9), ok.getText().toString());
        ok.performClick();
        // Confirming returns RESULT_OK with the chosen paths and also writes them back to the
        // static selectedPicture.
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals(Arrays.asList(b), shadowOf(pick).getResultIntent().getStringArrayListExtra("intent_selected_picture"));
        assertEquals(Arrays.asList(b), SelectPictureActivity.selectedPicture);
    }

    @Test
    public void pickerForPracticeAndAvatar() throws Exception {
        String a = picture("practice.jpg");
        TestScreens.deviceImages(new String[] {a, "Camera"});
        // intent_location 4: a fresh choice, returned under "intent_location_fournum".
        SelectPictureActivity.selectedPicture = new ArrayList<String>(Arrays.asList("/old.jpg"));
        SelectPictureActivity practice = start(SelectPictureActivity.class, new Intent().putExtra("intent_location", 4));
        ((GridView) practice.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        practice.findViewById(R.id.btn_ok).performClick();
        assertEquals(Arrays.asList(a), shadowOf(practice).getResultIntent().getStringArrayListExtra("intent_location_fournum"));

        // intent_location 1: one tap goes on to the avatar crop screen.
        SelectPictureActivity avatar = start(SelectPictureActivity.class, new Intent().putExtra("intent_location", 1));
        // In avatar mode the done button is hidden; one tap opens the crop screen with the
        // picture's path and finishes the picker.
        assertEquals(View.GONE, avatar.findViewById(R.id.btn_ok).getVisibility());
        ((GridView) avatar.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        assertEquals(a, next(avatar, MyInfoShearImageViewActivity.class).getStringExtra("path"));
        assertTrue(avatar.isFinishing());
    }

    @Test
    public void newsListLoadsSecondPage() throws Exception {
        // Started with no extras, the news list's first page has 20 rows.
        InquiryMoreActivity more = start(InquiryMoreActivity.class, new Intent());
        ListView list = (ListView) more.findViewById(R.id.list_view);
        assertEquals(20, list.getAdapter().getCount());
        // Selecting the last row puts the list at its end before the drag.
        list.setSelection(19);
        TestScreens.settle();
        dragUp(more.findViewById(R.id.refresh_layout));
        TestScreens.settle();
        // The second page adds 5 rows, giving 25.
        assertEquals(25, list.getAdapter().getCount());
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        InquiryMoreActivity more = start(InquiryMoreActivity.class, new Intent());
        ListView list = (ListView) more.findViewById(R.id.list_view);
        list.setSelection(19);
        TestScreens.settle();
        Interceptor down = TestScreens.networkDown();
        // Index 0 puts the failing interceptor ahead of the client's others; it is removed before
        // the second drag so the retry can reach the server.
        OkHttpUtil.mOkHttpClient.interceptors().add(0, down);
        dragUp(more.findViewById(R.id.refresh_layout));
        TestScreens.settle();
        OkHttpUtil.mOkHttpClient.interceptors().remove(down);
        dragUp(more.findViewById(R.id.refresh_layout));
        TestScreens.settle();
        // 25 rows after the retry show that the second page was asked for again and appended once,
        // not skipped after the failure.
        assertEquals(25, list.getAdapter().getCount());
    }
}
