/*
 * Robolectric tests for the Me tab and the account screens it opens. The helpers act on screens as
 * a user would: start builds a screen from the intent an earlier screen queued, type and click act
 * on views, and menu taps the toolbar action. until, nextStarted, finished, toast and smsCode poll
 * the main looper and sleep between checks so background requests can answer. The logged-in user
 * is kept in the DownloadManager store under user_info, so logIn and registerAccount prepare
 * accounts through ServerApi before a screen reads them.
 */
package cn.vallador.bon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.api.WeixinShare;
import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.model.VerificationCodeModel;
import cn.vallador.bon.ui.AboutActivity;
import cn.vallador.bon.ui.FeedBackActivity;
import cn.vallador.bon.ui.FindPwdActivity;
import cn.vallador.bon.ui.LoginActivity;
import cn.vallador.bon.ui.MainActivity;
import cn.vallador.bon.ui.MyInfoMationActivity;
import cn.vallador.bon.ui.MyInfoShearImageViewActivity;
import cn.vallador.bon.ui.MyInfoSysSettingActivity;
import cn.vallador.bon.ui.SelectPictureActivity;
import cn.vallador.bon.ui.WBShareActivity;
import cn.vallador.bon.utils.FileUtils;
import cn.vallador.bon.wxapi.WXEntryActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import net.brivolio.base.util.DownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Me tab and the account screens it opens: phone login, profile and log out, avatar, settings,
 * feedback, about. Also the helpers the other account tests use.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest extends StubServerTest {

    // ---- helpers ----

    static DownloadManager store() {
        // The DownloadManager for the application; these tests read and write the user_info,
        // word_show and h_wifi keys in it.
        return DownloadManager.get(RuntimeEnvironment.getApplication());
    }

    /**
     * Null when nobody is logged in, as the logged-out assertions expect.
     */
    static UserInfoModel storedUser() {
        return store().get("user_info");
    }

    /** Logs in through ServerApi and stores the user as LoginActivity does. */
    static UserInfoModel logIn(String phone, String password) {
        UserInfoModel user = ServerApi.login(phone, password);
        // Flag 0 is a successful login; any other flag fails the test before anything is stored.
        assertEquals(0, user.getFlag());
        store().put("user_info", user);
        // word_show holds the user's language, the same value logInWithPhoneStoresUserAndLanguage
        // reads after a login through the screen.
        store().put("word_show", user.getLanguage());
        return user;
    }

    /** A new member through the SMS-code registration calls (password 123456). */
    static void registerAccount(String phone, String nick) {
        // Requests a register code, verifies it with the code the server returned, then registers;
        // each step must answer 0 or the test fails.
        VerificationCodeModel code = ServerApi.getVerificationCode(phone, "register");
        assertEquals(0, code.getFlag());
        assertEquals(0, ServerApi.verifyVerificationCode(code.getVerificationCode(), phone, null));
        assertEquals(0, ServerApi.register(phone, "123456", nick, null, null, null).getFlag());
    }

    /** The app's start with the Me tab shown. */
    static MainActivity meTab() throws Exception {
        // A new process starts on tab 0; the static outlives the previous test's activity.
        cn.vallador.bon.constant.ApiConstants.CURRENT_STATE = 0;
        // setup runs the lifecycle through resume; settle lets the start-up work finish before the
        // Me tab is tapped.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestScreens.settle();
        // Tapping layout_my switches to the Me tab; the second settle lets the tab load.
        main.findViewById(R.id.layout_my).performClick();
        TestScreens.settle();
        return main;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Takes the intent an earlier screen queued; the intent must exist and name the expected
        // class.
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(type, intent).setup().get();
        // Moves the main looper's clock 100 ms ahead so work posted during setup runs before the
        // test acts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return a;
    }

    static void until(String what, Callable<Boolean> done) throws Exception {
        // Each round runs pending main-looper work, checks, then sleeps 100 ms of real time so
        // background threads can post results; 100 rounds give about ten seconds.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(100);
        }
        // The message names what never happened.
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Waits for the background work of a screen to start its next screen. */
    static Intent nextStarted(final Activity a) throws Exception {
        // A one-element array lets the anonymous Callable hand back the intent, since it can only
        // capture final locals.
        final Intent[] next = new Intent[1];
        until("a started screen", new Callable<Boolean>() {
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns, so the caller is the only
                // one to see it.
                next[0] = shadowOf(a).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    static void finished(final Activity a) throws Exception {
        until(a.getClass().getSimpleName() + " to finish", new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        });
    }

    static void toast(final int text) throws Exception {
        // Resolves the text once. Only the latest toast is compared, so an earlier toast with the
        // same text does not count.
        final String want = RuntimeEnvironment.getApplication().getString(text);
        until("tip " + want, new Callable<Boolean>() {
            public Boolean call() {
                return want.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Sets the text directly on the EditText, with no key events.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        // performClick returns true only when a click listener ran, so clicking a view that has
        // none fails the test.
        assertTrue(a.findViewById(id).performClick());
    }

    /** Taps the first item of the screen's toolbar menu. */
    static void menu(Activity a) {
        // Idles first so work posted by the screen has run before the menu is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Takes the first Toolbar found depth first in the decor view.
        Toolbar toolbar = find(a.getWindow().getDecorView(), Toolbar.class);
        Menu m = toolbar.getMenu();
        assertTrue("empty toolbar menu", m.size() > 0);
        // Runs the first item's action as a tap would, with flags 0.
        m.performIdentifierAction(m.getItem(0).getItemId(), 0);
    }

    static <V> V find(View v, Class<V> type) {
        // Depth-first search: returns the view itself when it matches, otherwise the first match
        // among its children in order, otherwise null.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Each image button has art and a place on screen. */
    static void shown(View root, int... ids) {
        // Idles first so layout has run. Each image needs a drawable, must be shown along with all
        // its ancestors, and must have a height above zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int id : ids) {
            ImageView image = (ImageView) root.findViewById(id);
            assertNotNull(image.getDrawable());
            assertTrue(image.isShown() && image.getHeight() > 0);
        }
    }

    /** Confirms the shown CustomDialog (its negative slot carries "ok"). */
    static void confirmDialog() {
        // Takes the most recent dialog, which must still be showing.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue(d.findViewById(R.id.negativeButton).performClick());
    }

    /** A package-private field of a screen, e.g. the SMS code a request was answered with. */
    static Object field(Object o, String name) throws Exception {
        // Walks from the object's class up through each superclass; the first class that declares
        // the name wins.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                // setAccessible lets the read ignore the field's access level.
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // No class in the chain declares the field.
        throw new NoSuchFieldException(name);
    }

    /** Waits for the code request of a screen and returns the code it was answered with. */
    static String smsCode(final Object screen, final String field) throws Exception {
        // The field stays null until the screen's code request is answered.
        until("the SMS code", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return field(screen, field) != null;
            }
        });
        // String.valueOf turns whatever getVerificationCode returns into the text that is typed
        // into the code field.
        return String.valueOf(((VerificationCodeModel) field(screen, field)).getVerificationCode());
    }

    static File fileIn(String folder, String name, int size) throws Exception {
        File f = new File(folder, name);
        FileOutputStream out = new FileOutputStream(f);
        // Writes size zero bytes; the folder must already exist.
        out.write(new byte[size]);
        out.close();
        return f;
    }

    // ---- jobs ----

    @Test
    public void meTabLoggedOutSendsUserRowsToLoginAndOpensTheOthers() throws Exception {
        MainActivity main = meTab();
        assertEquals(main.getString(R.string.not_logged_in), text(main, R.id.tv_login_state));
        // These rows need a user, so each must open LoginActivity instead.
        int[] needUser = {R.id.email_login_rl_head, R.id.head_slidingmenu_view_my_rl_head, R.id.rl_my_tongue,
                R.id.rl_my_collection};
        for (int id : needUser) {
            click(main, id);
            // Each getNextStartedActivity call takes that click's intent off the queue.
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        click(main, R.id.rl_setting);
        assertEquals(MyInfoSysSettingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main, R.id.rl_feedback);
        assertEquals(FeedBackActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main, R.id.rl_rate_us);
        // The rate row starts an intent whose data is a market URI with the app's package.
        assertEquals("market://details?id=cn.vallador.bon", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void meTabLoggedInShowsUserAndClearsTheDownloadCache() throws Exception {
        // Stores a user before the Me tab loads, so the tab shows that user's nickname.
        logIn("13800000004", "123456");
        // A 4096-byte file in the download folder keeps the cache label above 0B.
        File cached = fileIn(FileUtils.getDowanloadFolder(), "tacct-cache.bin", 4096);
        final MainActivity main = meTab();
        assertEquals(storedUser().getNickName(), text(main, R.id.tv_login_state));
        assertFalse("0B".equals(text(main, R.id.tv_cache_size)));
        click(main, R.id.email_login_rl_head);
        assertEquals(MyInfoMationActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        click(main, R.id.rl_clear_cache);
        confirmDialog();
        // The cache is cleared only after the dialog is confirmed, and the label updates later, so
        // the test polls for 0B and then checks the file is gone.
        until("the cache to be cleared", new Callable<Boolean>() {
            public Boolean call() {
                return "0B".equals(text(main, R.id.tv_cache_size));
            }
        });
        assertFalse(cached.exists());
    }

    @Test
    public void meTabSharesTheAppThroughTheShareDialog() throws Exception {
        MainActivity main = meTab();
        click(main, R.id.rl_share_us);
        Dialog share = ShadowDialog.getLatestDialog();
        // All five share targets must have art and a height on screen.
        shown(share.getWindow().getDecorView(), R.id.wxfriend, R.id.wxfrdc, R.id.wb, R.id.qq, R.id.qzone);
        assertTrue(share.findViewById(R.id.wxfriend).performClick());
        // WeixinShare.sharing is 1 after the tap and back to 0 once WXEntryActivity handles the
        // answer.
        assertEquals(1, WeixinShare.sharing);
        WXEntryActivity answer = start(WXEntryActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals(0, WeixinShare.sharing);
        assertTrue(answer.isFinishing());

        click(main, R.id.rl_share_us);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.wb).performClick());
        // The Weibo target starts WBShareActivity, which finishes and shows the success toast.
        WBShareActivity weibo = start(WBShareActivity.class, shadowOf(main).getNextStartedActivity());
        assertTrue(weibo.isFinishing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logInWithPhoneStoresUserAndLanguage() throws Exception {
        MainActivity main = meTab();
        click(main, R.id.email_login_rl_head);
        // Reaches LoginActivity from the Me tab header, as a user would.
        LoginActivity login = start(LoginActivity.class, shadowOf(main).getNextStartedActivity());
        type(login, R.id.phone, "13800000005");
        type(login, R.id.password, "123456");
        click(login, R.id.button_login);
        // The login request runs in the background, so the test waits for the screen to finish
        // before reading the store.
        finished(login);
        assertEquals("13800000005", storedUser().getMobile());
        assertNotNull(storedUser().getToken());
        assertEquals(storedUser().getLanguage(), store().getString("word_show"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void logInRulesAndServerAnswers() throws Exception {
        // The Config qualifiers set a 360 by 640 dp screen for this test's layout.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shown(login.getWindow().getDecorView(), R.id.action_weixin, R.id.action_qq, R.id.action_weibo);
        // These checks are local and answered at once: an empty account, a seven-digit phone when
        // the field loses focus, then an empty password.
        click(login, R.id.button_login);
        assertEquals(login.getString(R.string.account_empty), ShadowToast.getTextOfLatestToast());
        type(login, R.id.phone, "1380000");
        // Calls the focus listener with hasFocus false, as leaving the field would.
        login.findViewById(R.id.phone).getOnFocusChangeListener().onFocusChange(login.findViewById(R.id.phone), false);
        assertEquals(login.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast());
        type(login, R.id.phone, "13800000005");
        click(login, R.id.button_login);
        assertEquals(login.getString(R.string.password_empty), ShadowToast.getTextOfLatestToast());

        // Server answers need toast waits: first a wrong password, then a phone the server reports
        // as locked; nothing is stored.
        type(login, R.id.password, "654321");
        click(login, R.id.button_login);
        toast(R.string.invalid_username_or_password);
        type(login, R.id.phone, "13900007799");
        click(login, R.id.button_login);
        toast(R.string.account_locking);
        assertFalse(login.isFinishing());
        assertNull(storedUser());
    }

    @Test
    public void meTabDropsAUserTheServerNoLongerKnows() throws Exception {
        UserInfoModel stale = logIn("13800000006", "123456");
        // The real login is stored again with its token replaced, so the stored user no longer
        // matches the server.
        stale.setToken("expired-token");
        store().put("user_info", stale);
        final MainActivity main = meTab();
        // The Me tab checks the stored user with the server. On rejection it shows the logged-out
        // label and clears user_info.
        until("the logged-out cover", new Callable<Boolean>() {
            public Boolean call() {
                return main.getString(R.string.not_logged_in).equals(text(main, R.id.tv_login_state));
            }
        });
        assertNull(storedUser());
    }

    @Test
    public void profileShowsTheUserAndLogsOut() throws Exception {
        logIn("13800000003", "123456");
        MainActivity main = meTab();
        click(main, R.id.email_login_rl_head);
        MyInfoMationActivity info = start(MyInfoMationActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals(storedUser().getNickName(), text(info, R.id.head_slidingmenu_view_my_tv_myinformation_nickname));
        // The phone is masked: 13800000003 shows its first three and last four digits, with four
        // asterisks between.
        assertEquals("138****0003", text(info, R.id.head_slidingmenu_view_my_tv_myinformation_mobile));
        // The three third-party rows must appear in this order, each with its unbound label, among
        // the screen's visible texts.
        assertTrue(TestScreens.visibleTexts(info.getWindow().getDecorView()).toString().contains("微信, 未绑定, 微博, 未绑定, QQ, 未绑定"));

        click(info, R.id.rl_slidingmenu_view_my_layout_head);
        Intent avatar = shadowOf(info).getNextStartedActivity();
        assertEquals(SelectPictureActivity.class.getName(), avatar.getComponent().getClassName());
        // The avatar row opens SelectPictureActivity with intent_location 1.
        assertEquals(1, avatar.getIntExtra("intent_location", 0));
        click(info, R.id.tv_change_word);
        Intent change = shadowOf(info).getNextStartedActivity();
        assertEquals(FindPwdActivity.class.getName(), change.getComponent().getClassName());
        // Change password opens FindPwdActivity in the changeword mode.
        assertEquals("changeword", change.getStringExtra("re_password"));

        // Log out asks for confirmation; confirming finishes the profile screen and clears the
        // stored user.
        click(info, R.id.tv_exit);
        confirmDialog();
        assertTrue(info.isFinishing());
        assertNull(storedUser());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // NATIVE's BitmapFactory.decodeFile needs java.io opened to Robolectric
    public void changeAvatarUploadsTheCropAndStoresTheIcon() throws Exception {
        // Registers and logs in a new member whose icon the test then changes.
        registerAccount("13900007730", "头像tacct");
        logIn("13900007730", "123456");
        // A 400 by 300 blue JPEG is written to the files folder and handed to
        // TestScreens.deviceImages as the picture the picker should list.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        TestScreens.deviceImages(new String[] {picture.getAbsolutePath(), "Camera"});

        MainActivity main = meTab();
        click(main, R.id.head_slidingmenu_view_my_rl_head);
        final SelectPictureActivity select = start(SelectPictureActivity.class, shadowOf(main).getNextStartedActivity());
        final GridView grid = (GridView) select.findViewById(R.id.gridview);
        // The picker loads its list in the background, so the test waits for exactly one entry.
        until("the pictures", new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getCount() == 1;
            }
        });
        // Taps position 0 with no view; the crop screen must receive the picture's path.
        grid.performItemClick(null, 0, 0);
        Intent crop = shadowOf(select).getNextStartedActivity();
        assertEquals(picture.getAbsolutePath(), crop.getStringExtra("path"));

        MyInfoShearImageViewActivity shear = start(MyInfoShearImageViewActivity.class, crop);
        // The crop screen's toolbar action uploads the result; once the screen finishes, the
        // stored icon path must start with /upload/icon/.
        menu(shear);
        finished(shear);
        String icon = storedUser().getIcon();
        assertTrue(icon, icon.startsWith("/upload/icon/"));
        // The server keeps the new icon: a new login reads it back.
        assertEquals(icon, ServerApi.login("13900007730", "123456").getIcon());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void settingsToggleWifiCheckUpdateClearCacheShowVersion() throws Exception {
        MainActivity main = meTab();
        click(main, R.id.rl_setting);
        final MyInfoSysSettingActivity settings = start(MyInfoSysSettingActivity.class,
                shadowOf(main).getNextStartedActivity());
        // The toolbar is on top and each row shows what it does.
        assertEquals(0, settings.findViewById(R.id.fm_systemsetting_tbar).getTop());
        for (int row : new int[] {R.id.systemsettingone_one, R.id.systemsettingtwo_one, R.id.systemsettingtwo_two}) {
            assertFalse(TestScreens.visibleTexts(settings.findViewById(row)).isEmpty());
        }
        assertTrue(text(settings, R.id.systemsettingtwo_one_rtext).startsWith(settings.getString(R.string.version_name)));

        // Each tap flips h_wifi between 1 and 0; the first tap also toasts new_network.
        click(settings, R.id.systemsettingone_one);
        assertEquals("1", store().getString("h_wifi"));
        assertEquals(settings.getString(R.string.new_network), ShadowToast.getTextOfLatestToast());
        click(settings, R.id.systemsettingone_one);
        assertEquals("0", store().getString("h_wifi"));

        click(settings, R.id.systemsettingtwo_one);
        assertEquals(settings.getString(R.string.no_update_version), ShadowToast.getTextOfLatestToast());

        // With nothing to clear, the row toasts no_update_cache. After a 2048-byte temp file is
        // added, the row asks for confirmation before clearing.
        click(settings, R.id.systemsettingtwo_two);
        assertEquals(settings.getString(R.string.no_update_cache), ShadowToast.getTextOfLatestToast());
        File temp = fileIn(FileUtils.getTemporaryFile(), "tacct.tmp", 2048);
        click(settings, R.id.systemsettingtwo_two);
        confirmDialog();
        // Clearing finishes after the confirm, so the test polls until the label reads 0B.
        until("the cleared cache", new Callable<Boolean>() {
            public Boolean call() {
                return "0B".equals(text(settings, R.id.systemsettingtwo_two_rtext));
            }
        });
        assertFalse(temp.exists());
    }

    @Test
    public void feedbackListsTheUsersReplyOnceSent() throws Exception {
        MainActivity main = meTab();
        click(main, R.id.rl_feedback);
        FeedBackActivity feedback = start(FeedBackActivity.class, shadowOf(main).getNextStartedActivity());
        type(feedback, R.id.input_content, "听力材料能再多一些吗");
        // After sending, settle lets the request finish; the input must be empty and the last list
        // item must hold the sent text.
        click(feedback, R.id.but_send_content);
        TestScreens.settle();
        assertEquals("", text(feedback, R.id.input_content));
        ListView list = (ListView) feedback.findViewById(R.id.fb_listview);
        int last = list.getAdapter().getCount() - 1;
        assertEquals("听力材料能再多一些吗",
                ((com.umeng.fb.model.Reply) list.getAdapter().getItem(last)).content);

        // Back, then open it again: the conversation is shown, not a crash.
        feedback.finish();
        click(main, R.id.rl_feedback);
        FeedBackActivity again = start(FeedBackActivity.class, shadowOf(main).getNextStartedActivity());
        TestScreens.settle();
        ListView shown = (ListView) again.findViewById(R.id.fb_listview);
        assertEquals("听力材料能再多一些吗",
                ((com.umeng.fb.model.Reply) shown.getAdapter().getItem(shown.getAdapter().getCount() - 1)).content);
    }

    @Test
    public void aboutShowsTheServersTextAndTheVersion() throws Exception {
        MainActivity main = meTab();
        click(main, R.id.rl_about);
        final AboutActivity about = start(AboutActivity.class, shadowOf(main).getNextStartedActivity());
        // The about text arrives from the server, so the test polls until it appears; the version
        // label is checked without a wait.
        until("the about text", new Callable<Boolean>() {
            public Boolean call() {
                return text(about, R.id.tv_about_content).startsWith("雅思备考助手");
            }
        });
        assertTrue(text(about, R.id.tv_about_version).startsWith(about.getString(R.string.version_name)));
    }
}
