// Stand-in for the Umeng push message handler base class. The base does nothing with a message;
// the app's subclasses do the work.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.a.a_2;

public class UmengMessageHandler {
    /**
     * Empty, unlike the Umeng SDK, which shows notification messages and passes custom ones on to
     * dealWithCustomMessage.
     */
    public void handleMessage(Context context, a_2 msg) {
    }

    public void dealWithCustomMessage(Context context, a_2 msg) {
    }
}
