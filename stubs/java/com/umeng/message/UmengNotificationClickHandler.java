// Stand-in for the Umeng notification click handler base class. The base does nothing with a
// message; the app's subclass does the work.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.a.a_2;

public class UmengNotificationClickHandler {
    /**
     * Empty, unlike the Umeng SDK, which dispatches a click to launchApp, openUrl, openActivity or
     * dealWithCustomAction.
     */
    public void handleMessage(Context context, a_2 msg) {
    }

    public void openUrl(Context context, a_2 msg) {
    }

    public void openActivity(Context context, a_2 msg) {
    }

    public void launchApp(Context context, a_2 msg) {
    }

    public void dealWithCustomAction(Context context, a_2 msg) {
    }
}
