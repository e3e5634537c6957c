/*
 * Drives MainActivity under Robolectric to check the four-tab pager, the Listening tab's first
 * load, the session check on resume and the first Back press. Each test builds its own activity
 * with setup(). A tab change comes either from a fake drag in swipeLeft or from a click on a tab
 * layout, and the main looper is idled before any assertion. assertSelected compares each tab
 * icon's background resource against the parallel ICONS, NORMAL and SELECTED arrays, so all three
 * arrays must keep the same tab order. logIn stores a user returned by the server before an
 * activity starts, and the session tests begin from that stored user.
 */
package cn.vallador.bon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.ui.MainActivity;

import java.time.Duration;

import net.brivolio.base.util.DownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The main screen: its four tabs, the Listening tab's first load, the session check on resume, Back. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends StubServerTest {

    /**
     * Tab icon view ids, indexed by pager position 0 to 3; NORMAL and SELECTED hold the drawables
     * for the same positions.
     */
    private static final int[] ICONS = {R.id.study_image_view, R.id.tongue_image_view,
            R.id.listening_image_view, R.id.my_image_view};
    private static final int[] NORMAL = {R.drawable.tab_study, R.drawable.tab_tongue, R.drawable.tab_listen,
            R.drawable.tab_me};
    private static final int[] SELECTED = {R.drawable.tab_study_on, R.drawable.tab_tongue_on,
            R.drawable.tab_listen_on, R.drawable.tab_me_on};

    @Test
    public void tabBarAndSwipeSwitchPagesAndIcons() throws Exception {
        // setup() runs the activity through create, start and resume, so the pager and tab bar are
        // laid out before the checks.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        // Four pages, one for each entry in the icon arrays.
        assertEquals(4, pager.getAdapter().getCount());
        assertSelected(main, 0);

        // A drag of 0.7 of the pager's width moves it forward one page, from 0 to 1.
        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
        assertSelected(main, 1);

        // A tab click jumps straight to its page; idling the main looper runs any work the click
        // queued before the checks.
        main.findViewById(R.id.layout_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pager.getCurrentItem());
        assertSelected(main, 3);

        // Returning to the first tab also checks that the previously selected tab goes back to its
        // normal icon.
        main.findViewById(R.id.layout_study).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        assertSelected(main, 0);
    }

    @Test
    public void listeningLoadsOnItsFirstVisit() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        swipeLeft((ViewPager) main.findViewById(R.id.view_pager));
        TestScreens.settle();
        // After the swipe to page 1 and settling, the Listening practice name is still empty, so
        // merely reaching a neighbouring page does not load Listening.
        TextView practice = (TextView) main.findViewById(R.id.ltn_daytip_xx_name);
        assertEquals("", practice.getText().toString());

        // Only an explicit visit to the Listening tab fills the name from the server's answer.
        main.findViewById(R.id.layout_listening).performClick();
        TestScreens.settle();
        assertEquals("图书馆借书", practice.getText().toString());
    }

    @Test
    public void resumeDropsAUserTheServerRefuses() throws Exception {
        logIn("13800000003");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestScreens.settle();
        assertNotNull("an accepted session stays", ApplicationLoader.getUserInfo());

        // After ServerApi.logout the session is expected to be refused; the pause/resume pair
        // triggers the check, and the stored user must then be gone.
        ServerApi.logout();
        controller.pause().resume();
        TestScreens.settle();
        assertNull(ApplicationLoader.getUserInfo());
    }

    @Test
    public void offlineResumeChecksNoSession() throws Exception {
        logIn("13800000004");
        ServerApi.logout();
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the device look offline, so no session check runs at startup
        // and the user stays even though its session was logged out.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        TestScreens.settle();
        assertNotNull(ApplicationLoader.getUserInfo());
    }

    @Test
    public void firstBackShowsTheTipAndStays() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back is sent as a full down and up pair, as a real key press delivers it; the first
        // press must only show the exit tip.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // The exit window is shared by every MainActivity of this JVM: let it close, so no later
        // Back press exits the process.
        Thread.sleep(2100);
    }

    /** Logs in and stores the user the way LoginActivity does. */
    private static void logIn(String phone) {
        // Login must succeed with flag 0 before the user is stored; any other flag fails the test
        // here.
        UserInfoModel user = ServerApi.login(phone, "123456");
        assertEquals(0, user.getFlag());
        DownloadManager.get(RuntimeEnvironment.getApplication()).put("user_info", user);
    }

    private static void assertSelected(MainActivity main, int selected) {
        // Every tab is checked on each call: the selected one must show its _on drawable and the
        // others their normal one, and the message names the failing tab index.
        for (int i = 0; i < ICONS.length; i++) {
            ImageView icon = (ImageView) main.findViewById(ICONS[i]);
            assertEquals("tab " + i, i == selected ? SELECTED[i] : NORMAL[i],
                    shadowOf(icon.getBackground()).getCreatedFromResId());
        }
    }

    /**
     * Drags the pager leftwards by most of its width, as a finger would (the pager's own drag path), and
     * lets it settle: the pager finishes its scroll while the window draws, and Robolectric draws no frames.
     */
    private static void swipeLeft(ViewPager pager) {
        pager.beginFakeDrag();
        // A negative offset drags the content left, towards the next page; 0.7 of the width is
        // past the halfway point, so the pager settles forward.
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        View root = pager.getRootView();
        // draw() needs a canvas of the root's size; createBitmap rejects a zero width or height,
        // so the root must already be laid out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Five rounds of 300 ms, 1.5 s in all, each advancing the clock and then drawing, so the
        // pager's scroll can step on to its end.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            root.draw(canvas);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
