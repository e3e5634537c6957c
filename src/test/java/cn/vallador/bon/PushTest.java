/*
 * Checks the push path end to end: a message given to the push agent's message or
 * notification-click handler must start MainActivity, and MainActivity, started with that intent,
 * must open the screen the message's type names. open() builds the message body with json(), hands
 * it to the message handler and passes the started intent to throughMain. throughMain asserts the
 * intent targets MainActivity, launches MainActivity with it and returns whatever MainActivity
 * starts next, or null. The type tests then check the target class and the extras taken from
 * data1, data2 and data3.
 */
package cn.vallador.bon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.vallador.bon.constant.ApiConstants;
import cn.vallador.bon.push.MyPushIntentService;
import cn.vallador.bon.push.PushNavigator;
import cn.vallador.bon.ui.BoserieDetailsActivity;
import cn.vallador.bon.ui.BoseriesActivity;
import cn.vallador.bon.ui.InquiryDetailsActivity;
import cn.vallador.bon.ui.MainActivity;
import cn.vallador.bon.ui.OutLineActivity;
import cn.vallador.bon.ui.ToPicActivity;
import cn.vallador.bon.ui.TpPredDetaActivity;

import com.umeng.message.PushAgent;
import com.umeng.message.a.a_2;

import java.lang.reflect.Method;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push: a message handed to the handlers the app registered with the push agent opens MainActivity with the
 * message, and MainActivity opens the screen the message's type names.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends StubServerTest {

    @Test
    public void eachTypeOpensItsScreen() {
        // A url type opens the link itself as an ACTION_VIEW intent.
        Intent url = open("url", "http://127.0.0.1/news/n01", null, null);
        assertEquals(Intent.ACTION_VIEW, url.getAction());
        assertEquals("http://127.0.0.1/news/n01", url.getDataString());

        // home only brings up MainActivity, which then starts nothing further.
        assertNull(open("home", null, null, null));

        // For listening_practice, data1 picks the screen: 0 opens the series list and 1 the series
        // details; data2 and data3 become the title and its id.
        Intent series = open("listening_practice", "0", "校园生活", "sr1");
        assertEquals(BoseriesActivity.class.getName(), series.getComponent().getClassName());
        assertEquals("校园生活", series.getStringExtra("listen_title"));
        assertEquals("sr1", series.getStringExtra("listen_titleid"));
        Intent seriesSet = open("listening_practice", "1", "校园生活", "sr1");
        assertEquals(BoserieDetailsActivity.class.getName(), seriesSet.getComponent().getClassName());

        // listening_training passes data2 as outlineid and data3 as the int level; 2 here, whereas
        // 0 would also be what getIntExtra returns when the extra is missing.
        Intent outline = open("listening_training", "2", "8a7cf5244e28f391014e296780f50003", "2");
        assertEquals(OutLineActivity.class.getName(), outline.getComponent().getClassName());
        assertEquals("8a7cf5244e28f391014e296780f50003", outline.getStringExtra("outlineid"));
        assertEquals(2, outline.getIntExtra("outlineleves", 0));

        // The remaining types carry their id in data1 and, where used, the title in data2.
        Intent inquiry = open("inquirydetails", "n01", "雅思考试费用调整通知", null);
        assertEquals(InquiryDetailsActivity.class.getName(), inquiry.getComponent().getClassName());
        assertEquals("n01", inquiry.getStringExtra(ApiConstants.KEY_INQUIRY_ID));
        assertEquals("雅思考试费用调整通知", inquiry.getStringExtra(ApiConstants.KEY_INQUIRY_TITLE));

        Intent topic = open("tonguepic", "tp01", "Do you work or are you a student?", null);
        assertEquals(ToPicActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("tp01", topic.getStringExtra(ApiConstants.KEY_TONGUE_PATY_ID));

        Intent forecast = open("tonguepreed", "fc1", "9-12月口语预测", null);
        assertEquals(TpPredDetaActivity.class.getName(), forecast.getComponent().getClassName());
        assertEquals("fc1", forecast.getStringExtra(ApiConstants.KEY_FORECAST_ID));
        assertEquals("9-12月口语预测", forecast.getStringExtra(ApiConstants.KEY_FORECAST_TITLE));
    }

    @Test
    public void notificationClickReadsTheMessageFromItsExtras() {
        // For a notification click the message body goes in the B map under "data", while o holds
        // plain text rather than JSON.
        a_2 msg = new a_2();
        msg.o = "通知";
        msg.B = Collections.singletonMap("data", json("tonguepreed", "fc2", "新题速递", null));
        Application app = RuntimeEnvironment.getApplication();
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, msg);
        // The click starts MainActivity through the application context, so the intent is read
        // from the application's shadow.
        Intent target = throughMain(shadowOf(app).getNextStartedActivity());
        assertEquals(TpPredDetaActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("fc2", target.getStringExtra(ApiConstants.KEY_FORECAST_ID));
    }

    @Test
    public void unknownTargetsOpenNothing() {
        // data1 of 9 is neither 0 nor 1, and listening_training is given no data1; both still
        // start MainActivity but nothing after it.
        assertNull(open("listening_practice", "9", null, null));
        assertNull(open("listening_training", null, "8a7cf5244e28f391014e296780f50003", null));

        Application app = RuntimeEnvironment.getApplication();
        a_2 msg = new a_2();
        // An unknown type and a body that is not JSON must start no activity at all, not even
        // MainActivity.
        msg.o = json("no_such_type", "1", null, null);
        PushAgent.getInstance(app).getMessageHandler().handleMessage(app, msg);
        msg.o = "not json";
        PushAgent.getInstance(app).getMessageHandler().handleMessage(app, msg);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pushIntentServiceIsDeclaredAndRuns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MyPushIntentService.class);
        // resolveService finds the service only when the manifest declares it.
        assertNotNull(app.getPackageManager().resolveService(intent, 0));
        MyPushIntentService service = Robolectric.buildIntentService(MyPushIntentService.class, intent).create().get();
        // onHandleIntent is protected, so it is called through reflection on IntentService; the
        // test passes when it returns, since an exception inside it surfaces from invoke.
        Method onHandleIntent = android.app.IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        onHandleIntent.setAccessible(true);
        onHandleIntent.invoke(service, intent);
    }

    /**
     * Hands the message to the registered message handler, checks it starts MainActivity with the message,
     * starts MainActivity with that intent and returns what it opens (null when nothing).
     */
    private static Intent open(String type, String data1, String data2, String data3) {
        Application app = RuntimeEnvironment.getApplication();
        a_2 msg = new a_2();
        msg.o = json(type, data1, data2, data3);
        PushAgent.getInstance(app).getMessageHandler().handleMessage(app, msg);
        return throughMain(shadowOf(app).getNextStartedActivity());
    }

    private static Intent throughMain(Intent toMain) {
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // The extras are checked only when the intent carries any.
        if (toMain.getExtras() != null) {
            assertNotNull(toMain.getSerializableExtra(PushNavigator.KEY_PUSH_MESSAGE));
            assertNotNull(toMain.getStringExtra(PushNavigator.typeKey));
        }
        // MainActivity is built with the push intent and the looper idled, so the intent it
        // started next is the result.
        Activity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    private static String json(String type, String data1, String data2, String data3) {
        // For example ("home", null, "x", null) gives {"type":"home","data2":"x"}: null fields are
        // left out and the others keep their index. Values are not escaped, so they must hold no
        // quote or backslash.
        StringBuilder s = new StringBuilder("{\"type\":\"").append(type).append('"');
        String[] data = {data1, data2, data3};
        for (int i = 0; i < data.length; i++) {
            if (data[i] != null) {
                s.append(",\"data").append(i + 1).append("\":\"").append(data[i]).append('"');
            }
        }
        return s.append('}').toString();
    }
}
