// Stand-in for the Umeng analytics SDK entry point (obfuscated name g, as the app calls it).
// Analytics only log here: nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class g {
    private static final String TAG = "UmengAnalytics";
    private static boolean debug;

    /** setDebugMode */
    public static void f(boolean debugMode) {
        debug = debugMode;
    }

    /** onPageStart */
    public static void a(String page) {
        log("page start " + page);
    }

    /** onPageEnd */
    public static void b(String page) {
        log("page end " + page);
    }

    /** onResume */
    public static void a(Context context) {
        log("resume " + context.getClass().getSimpleName());
    }

    /** onPause */
    public static void b(Context context) {
        log("pause " + context.getClass().getSimpleName());
    }

    /** onEvent */
    public static void b(Context context, String eventId) {
        log("event " + eventId);
    }

    private static void log(String text) {
        if (debug) {
            Log.d(TAG, text);
        }
    }
}
