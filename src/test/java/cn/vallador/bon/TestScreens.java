package cn.vallador.bon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** What the tests do to screens: wait for background work, drag a pager, list visible texts, take a shot. */
public final class TestScreens {
    private TestScreens() {
    }

    /** Lets AsyncTasks and the stand-in server answer, then runs what they posted to the main thread. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Sets the screen up as on a device: its first layout (a pager adds its pages there) comes before the
     * answers of the tasks it starts, which then run as usual.
     */
    public static <T extends Activity> ActivityController<T> setupBeforeAnswers(ActivityController<T> c) {
        final List<Runnable> held = new ArrayList<Runnable>();
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            public void execute(Runnable r) {
                held.add(r);
            }
        });
        try {
            c.setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        } finally {
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
        for (Runnable r : held) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(r);
        }
        return c;
    }

    /** An interceptor that holds each answer whose address ends so for the given time, as a slow line would. */
    /** An interceptor that fails every request as if the network were down. */
    public static Interceptor networkDown() {
        return chain -> {
            throw new IOException("network down");
        };
    }

    /** An interceptor that answers every request with the given HTTP status and an empty body. */
    public static Interceptor answering(final int code) {
        return chain -> new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(code)
                .body(ResponseBody.create(null, "")).build();
    }

    /** An interceptor that answers the requests whose address ends so with the given body; others go on. */
    public static Interceptor answering(final String ending, final String body) {
        return answering(ending, body, new ArrayList<String>());
    }

    /** As answering(ending, body), keeping the form of each request it answers in asked. */
    public static Interceptor answering(final String ending, final String body, final List<String> asked) {
        return chain -> {
            if (!chain.request().urlString().endsWith(ending)) {
                return chain.proceed(chain.request());
            }
            okio.Buffer form = new okio.Buffer();
            if (chain.request().body() != null) {
                chain.request().body().writeTo(form);
            }
            asked.add(form.readUtf8());
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200)
                    .body(ResponseBody.create(null, body)).build();
        };
    }

    public static Interceptor slowAnswers(final String ending, final long millis) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                if (chain.request().urlString().endsWith(ending)) {
                    try {
                        Thread.sleep(millis);
                    } catch (InterruptedException e) {
                        throw new IOException(e);
                    }
                }
                return chain.proceed(chain.request());
            }
        };
    }

    /** Drags the pager to its last page and once more past it, as a finger would; returns the started intent. */
    public static Intent dragPastLastPage(Activity activity, ViewPager pager) {
        int last = pager.getAdapter().getCount() - 1;
        pager.setCurrentItem(last, false);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager.OnPageChangeListener l = listenerOf(pager);
        l.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
        l.onPageScrolled(last, 0f, 0);
        l.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        l.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
        l.onPageScrolled(last, 0.1f, 10);
        l.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static ViewPager.OnPageChangeListener listenerOf(ViewPager pager) {
        try {
            java.lang.reflect.Field f = ViewPager.class.getDeclaredField("mOnPageChangeListener");
            f.setAccessible(true);
            return (ViewPager.OnPageChangeListener) f.get(pager);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the shown TextViews, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<String>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Scrolled to as a user would, the part shows in the window inside the container: a tap on it lands there. */
    public static boolean showsInside(View container, View part) {
        part.requestRectangleOnScreen(new Rect(0, 0, part.getWidth(), part.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        ViewParent p = part.getParent();
        while (p instanceof View && p != container) {
            p = p.getParent();
        }
        return p == container && part.isShown() && part.getGlobalVisibleRect(new Rect());
    }

    /** Prints the visible texts of the activity and draws its window into a PNG. */
    public static void show(Activity activity, String png) throws Exception {
        View v = activity.getWindow().getDecorView();
        System.out.println("Visible texts of " + activity.getClass().getSimpleName() + ": " + visibleTexts(v));
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        FileOutputStream o = new FileOutputStream(png);
        try {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        } finally {
            o.close();
        }
    }

    /** Puts pictures in the device's image store, each row {path, album}. */
    public static void deviceImages(final String[]... rows) {
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor c = new MatrixCursor(projection);
                for (int i = 0; i < rows.length; i++) {
                    c.addRow(new Object[] {String.valueOf(i + 1), rows[i][0], rows[i][1]});
                }
                return c;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }
}
