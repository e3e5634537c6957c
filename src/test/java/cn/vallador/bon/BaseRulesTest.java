/*
 * Exercises the shared base layer directly rather than through a screen. It covers the
 * DownloadManager store reached through several factory methods, ViewInject, StringUtils
 * formatting and parsing, and BaseListAdapter's list fields. It also covers CustomSingleDialog,
 * PullToRefreshListView paging and application start-up. Each test builds only what it needs on
 * the Robolectric application or a bare Activity, so a failure points at the base code. The store
 * and start-up tests also depend on ServerApi.login answering. The two private helpers at the end
 * render an adapter row and read a private field by reflection.
 */
package cn.vallador.bon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.push.NotificationClickHandler;
import cn.vallador.bon.push.PushMessageHandler;
import cn.vallador.bon.ui.LoginActivity;
import cn.vallador.bon.ui.MyInfoFeedbackActivity;
import cn.vallador.bon.ui.MyinfoLoginActivity;
import cn.vallador.bon.ui.pullrefresh.OnPullRefreshListener;
import cn.vallador.bon.ui.pullrefresh.PullToRefreshBase;
import cn.vallador.bon.ui.pullrefresh.PullToRefreshListView;

import com.umeng.message.PushAgent;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;
import net.brivolio.base.util.DownloadManager;
import net.brivolio.base.util.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shared base every part rests on: the one store, view injection, formatting, list and paging rules, start-up. */
@RunWith(RobolectricTestRunner.class)
public class BaseRulesTest extends StubServerTest {

    /**
     * The Robolectric application, the context every store factory here is given.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void oneStoreUnderEveryNameHoldsTheLoggedInUser() {
        // Settings written through one factory and form are read through the others, as the screens do.
        DownloadManager.getInstance(app).putValue("h_wifi", "1");
        // The cast to Object picks the toInt(Object) overload, so the check holds whatever type
        // getValue returns.
        assertEquals(1, StringUtils.toInt((Object) DownloadManager.of(app).getValue("h_wifi")));
        DownloadManager.getCache(app).setStatus("word_show", "EN");
        // Written with setStatus on getCache and read with getAsString on get, so both must reach
        // the same store.
        assertEquals("EN", DownloadManager.get(app).getAsString("word_show"));

        // LoginActivity on flag 0: the user goes under "user_info"; every later call reads it back.
        UserInfoModel user = ServerApi.login("13800000002", "123456");
        assertEquals(0, user.getFlag());
        DownloadManager.get(app).put("user_info", user);
        // getUserInfo reads the user_info entry back; token, secret key and member data must
        // survive the round trip.
        UserInfoModel back = ApplicationLoader.getUserInfo();
        assertEquals(user.getToken(), back.getToken());
        assertEquals(user.getSecretKey(), back.getSecretKey());
        assertNotNull(back.getMemberAct());
        // A stored user without token and secret key is no session.
        DownloadManager.getInstance(app).putObject("user_info", new UserInfoModel());
        // An empty UserInfoModel under the key makes getUserInfo return null instead of that
        // object.
        assertNull(ApplicationLoader.getUserInfo());

        // Logout / a lost session removes the user; clear empties the store.
        DownloadManager.get(app).put("user_info", user);
        DownloadManager.getInstance(app).remove("user_info");
        assertNull(ApplicationLoader.getUserInfo());
        // remove took only user_info: the h_wifi setting is still there and reads back as the
        // string "1".
        assertEquals("1", DownloadManager.get(app).getString("h_wifi"));
        DownloadManager.get(app).clear();
        assertNull(DownloadManager.get(app).getObject("word_show"));
        // After clear, the missing h_wifi value parses to 0, the same as null.
        assertEquals(0, StringUtils.toInt((Object) DownloadManager.get(app).getValue("h_wifi")));
    }

    /**
     * Each annotation form is checked on a real activity, by identity against findViewById.
     */
    @Test
    public void viewInjectionFillsPrivateFieldsAndSkipsViewsNotFound() throws Exception {
        // @ViewInject(id = R.id.x)
        MyinfoLoginActivity login = Robolectric.buildActivity(MyinfoLoginActivity.class).setup().get();
        // field reads the private field by reflection, so the check needs no getter on the
        // activity.
        assertSame(login.findViewById(R.id.inc_login_toolbar), field(login, "toolbar"));
        assertSame(login.findViewById(R.id.myinfo_login_textresiters), field(login, "registerView"));
        // @ViewInject(R.id.x)
        MyInfoFeedbackActivity feedback = Robolectric.buildActivity(MyInfoFeedbackActivity.class).setup().get();
        assertSame(feedback.findViewById(R.id.ask_keynote_img), field(feedback, "keynoteImage"));
        // @BindId(R.id.x)
        LoginActivity bind = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertSame(bind.findViewById(R.id.button_login), field(bind, "loginButton"));

        // A root that holds none of the ids leaves the fields as they are.
        View toolbar = login.findViewById(R.id.inc_login_toolbar);
        // Injecting from an empty FrameLayout finds none of the ids; the field keeps its earlier
        // view instead of being set to null.
        ViewInject.inject(new FrameLayout(login), login);
        assertSame(toolbar, field(login, "toolbar"));
    }

    @Test
    public void stringUtilsFormatsDatesTimesAndNumbers() {
        // Built in the JVM's default zone, so the expected strings hold in any zone as long as
        // formatting uses the same one; the seconds are set for the MM/dd HH:mm:ss case.
        Calendar c = Calendar.getInstance();
        c.set(2016, Calendar.MARCH, 5, 8, 9, 10);
        long t = c.getTimeInMillis();
        assertEquals("2016-03-05 08:09", StringUtils.formatTime(t, "yyyy-MM-dd HH:mm"));
        assertEquals("03/05 08:09:10", StringUtils.formatDate(t, "MM/dd HH:mm:ss"));
        // Play and record positions in milliseconds.
        assertEquals("01:05", StringUtils.formatTime(65000, "mm:ss"));
        // Dates and times as the server sends them.
        assertEquals("2016-03-05", StringUtils.formatDate("2016-03-05 08:09:10", "yyyy-MM-dd"));
        assertEquals("03-05", StringUtils.formatDate("2016-03-05", "MM-dd", true));
        assertEquals("08:09", StringUtils.formatDateTime("08:09:10", "HH:mm", false));
        // The time in whole seconds, as a decimal string, formats to the same day as t itself.
        assertEquals("2016-03-05", StringUtils.formatDate(String.valueOf(t / 1000), "yyyy-MM-dd"));

        // Relative display time.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // Each past time is one more second back so it lands clearly inside its bucket: 5 min 1 s,
        // 3 h 1 s and 2 d 1 s give the 5-minute, 3-hour and 2-day texts.
        long now = System.currentTimeMillis();
        assertEquals("刚刚", StringUtils.formatTime(f.format(new Date(now))));
        assertEquals("5分钟前", StringUtils.formatDisplayTime(f.format(new Date(now - 5 * 60000L - 1000))));
        assertEquals("3小时前", StringUtils.formatTime(f.format(new Date(now - 3 * 3600000L - 1000))));
        assertEquals("2天前", StringUtils.formatTime(f.format(new Date(now - 2 * 86400000L - 1000))));
        // A date long past falls back to the plain yyyy-MM-dd date.
        assertEquals("2016-03-05", StringUtils.formatTime("2016-03-05 08:09:10"));

        // Flags and counts read from JSON or the store.
        assertEquals(0, StringUtils.toInt((String) null));
        // A null String, an empty string and a null Object all give 0; toInteger also gives 0 for
        // empty, not null.
        assertEquals(0, StringUtils.toInt(""));
        assertEquals(0, StringUtils.toInt((Object) null));
        assertEquals(18, StringUtils.toInt("18"));
        assertEquals(Integer.valueOf(0), StringUtils.toInteger(""));
    }

    @Test
    public void listAdapterListIsTheSameUnderEveryName() {
        // Subclasses read their rows as data, dataList, mList or datas; refresh and append must reach all.
        BaseListAdapter<String> adapter = new BaseListAdapter<String>(app, Arrays.asList("a", "b")) {
            @Override
            public int getItemResource() {
                return android.R.layout.simple_list_item_1;
            }

            @Override
            public View getItemView(int position, View convertView, ViewHolder holder) {
                TextView text = holder.getView(android.R.id.text1);
                // Each row repeats the item once per field name, so "bbbb" at position 1 proves
                // that all four names refer to the same list.
                text.setText(data.get(position) + dataList.get(position) + mList.get(position) + datas.get(position));
                return convertView;
            }
        };
        assertEquals("bbbb", text(adapter, 1));
        // refresh replaces the rows with x and y, and append adds z: 3 rows, with y at 1 and z at
        // 2 under every name.
        adapter.refresh(new ArrayList<String>(Arrays.asList("x", "y")));
        adapter.append("z");
        assertEquals(3, adapter.getCount());
        assertEquals("yyyy", text(adapter, 1));
        assertEquals("zzzz", text(adapter, 2));
        // Removing position 0 shifts z up to position 1.
        adapter.remove(0);
        assertEquals("zzzz", text(adapter, 1));
    }

    @Test
    public void singleDialogButtonsCarryTheirTextAndListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] pressed = new int[1];
        android.app.Dialog dialog = new cn.vallador.bon.utils.CustomSingleDialog.Builder(activity, 1)
                .setPositiveButton("重试", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface d, int which) {
                        // Records the which value the dialog passes, checked below to be
                        // BUTTON_POSITIVE.
                        pressed[0] = which;
                    }
                }).create();
        TextView positive = (TextView) dialog.findViewById(R.id.positiveButton);
        assertEquals("重试", positive.getText().toString());
        positive.performClick();
        assertEquals(android.content.DialogInterface.BUTTON_POSITIVE, pressed[0]);
        // Only a positive button was set, so the negative button is gone from the layout.
        assertEquals(View.GONE, dialog.findViewById(R.id.negativeButton).getVisibility());
    }

    @Test
    public void pullToRefreshLoadsMoreOnlyWhileThereIsMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView pull = new PullToRefreshListView(activity);
        final int[] calls = new int[2];
        pull.setOnRefreshListener(new OnPullRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls[0]++;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls[1]++;
            }
        });
        // Pull-up is off and scroll loading on, so loads come only from stopping at the end of the
        // list.
        pull.setPullLoadEnabled(false);
        pull.setScrollLoadEnabled(true);
        ListView list = pull.getRefreshableView();
        // Two short rows, so after layout the list already shows its last row and an idle scroll
        // state counts as being at the end.
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("1", "2")));
        activity.setContentView(pull);
        // Idling runs layout so the list has its rows before the scroll callbacks are fed.
        shadowOf(activity.getMainLooper()).idle();

        // At the last row: one load, none more while it runs.
        pull.onScrollStateChanged(list, ListView.OnScrollListener.SCROLL_STATE_IDLE);
        pull.onScrollStateChanged(list, ListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, calls[1]);
        // Page loaded: the next stop at the bottom loads again.
        pull.onPullUpRefreshComplete();
        pull.onScrollStateChanged(list, ListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(2, calls[1]);
        // Past the last page the screens say so: no more loads until a refresh says there is more.
        pull.setHasMoreData(false);
        pull.onPullUpRefreshComplete();
        pull.onScrollStateChanged(list, ListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(2, calls[1]);
        // A pull-down refresh started in code; idling delivers onPullDownToRefresh, and the pull
        // keeps running until it is completed.
        pull.doPullRefreshing(true, 0);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(1, calls[0]);
        assertTrue(pull.isPullRefreshing());
        pull.setHasMoreData(true);
        pull.onPullDownRefreshComplete();
        pull.onScrollStateChanged(list, ListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Only with more data set again and the pull-down completed does the next idle load again,
        // making the third call.
        assertEquals(3, calls[1]);
    }

    @Test
    public void applicationStartsThroughTheStandInsAndGuardsTheDeviceId() {
        // Start-up registers the app's own message handler and notification click handler on the
        // push agent.
        assertSame(app, ApplicationLoader.getInstance());
        PushAgent agent = PushAgent.getInstance(app);
        assertTrue(agent.getMessageHandler() instanceof PushMessageHandler);
        assertTrue(agent.getNotificationClickHandler() instanceof NotificationClickHandler);

        // Android 10+ refuses the device id: the base parameters go without it and calls still work.
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("860000000000001");
        assertEquals("860000000000001", ApplicationLoader.getImei());
        // Without the phone-state permission getImei gives null, yet a login with a wrong password
        // still gets its server answer, flag 2, instead of failing.
        shadowOf(tm).setReadPhoneStatePermission(false);
        try {
            assertNull(ApplicationLoader.getImei());
            assertEquals(2, ServerApi.login("13800000002", "wrong").getFlag());
        } finally {
            // The permission is given back even when an assertion fails.
            shadowOf(tm).setReadPhoneStatePermission(true);
        }
    }

    /**
     * Renders a fresh row at position with no convertView and returns its text1, so each call sees
     * the adapter's current rows.
     */
    private static String text(BaseListAdapter<String> adapter, int position) {
        View row = adapter.getView(position, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        return ((TextView) row.findViewById(android.R.id.text1)).getText().toString();
    }

    /**
     * getDeclaredField looks only at the object's own class, so the field must be declared there,
     * not inherited.
     */
    private static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
