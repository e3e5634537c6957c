// Stand-in for the Umeng feedback push helper (obfuscated name h.b_2). There is no feedback server,
// so no push is ever a feedback message: both checks answer false and the caller handles the
// message itself.
package com.umeng.fb.h;

import android.content.Context;
import android.content.Intent;

public class b_2 {
    private static b_2 instance;

    /** getInstance */
    public static synchronized b_2 a(Context context) {
        if (instance == null) {
            instance = new b_2();
        }
        return instance;
    }

    /** enable or disable feedback push: no feedback push ever comes */
    public void b(boolean enable) {
    }

    /** setFBPushIntent: the screen a feedback push would open */
    public void a(Class<?> activity, boolean withNotification) {
    }

    /** onFBMessage(Intent): true when the intent is a feedback push */
    public boolean a(Intent intent) {
        return false;
    }

    /** dealFBMessage: true when the message is a feedback push */
    public boolean a(a_2 message) {
        return false;
    }
}
