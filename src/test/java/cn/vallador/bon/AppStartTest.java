/*
 * Drives the app's launch in Robolectric by resolving the launcher intent, running SplashActivity,
 * then building each screen from the intent the previous one started. It checks that the guide is
 * shown on the first run and skipped on the second. Every step reads the previous screen's started
 * intent with getNextStartedActivity, so the screens must be built in this order. Native graphics
 * and the w360dp-h640dp qualifier let the main screen be drawn at phone size and saved as a
 * picture.
 */
package cn.vallador.bon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import cn.vallador.bon.ui.MainActivity;
import cn.vallador.bon.ui.NewGuideActivity;
import cn.vallador.bon.ui.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start from its launcher: the first run goes through the guide to the main screen, a later start
 * goes straight there. Also the README's start command: prints the visible texts and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends StubServerTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp") // the README's start command: a phone-sized screenshot
    public void firstRunGoesThroughGuideToMain() throws Exception {
        // The launcher intent must exist and name the splash screen; the same intent is reused for
        // the second start below.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launch);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Advancing the paused main looper by two seconds runs whatever the splash posted with a
        // delay, so by now it has started its next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NewGuideActivity.class.getName(), next.getComponent().getClassName());

        NewGuideActivity guide = Robolectric.buildActivity(NewGuideActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        // The guide has four pages; dragPastLastPage swipes beyond the last one and returns the
        // intent that swipe starts.
        assertEquals(4, pager.getAdapter().getCount());
        Intent main = TestScreens.dragPastLastPage(guide, pager);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        TestScreens.settle();
        // The guide has ended itself on hand-over rather than staying behind the main screen.
        assertTrue(guide.isFinishing());
        TestScreens.show(mainActivity, "target/start.png");
        android.util.DisplayMetrics screen = mainActivity.getResources().getDisplayMetrics();
        // Decor view pixels divided by density give dp. For example, 720 px at density 2.0 gives
        // 360, matching the qualifier's width, and the height likewise gives 640.
        assertEquals(360, Math.round(mainActivity.getWindow().getDecorView().getWidth() / screen.density));
        assertEquals(640, Math.round(mainActivity.getWindow().getDecorView().getHeight() / screen.density));

        // A later start skips the guide.
        Activity again = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Same launcher intent and same two-second wait, but after a completed first run the
        // splash must go straight to MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
