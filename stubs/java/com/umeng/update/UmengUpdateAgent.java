// Stand-in for the Umeng update agent. There is no update server: every check answers
// "no update" (status 1) to the listener that is set.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    public static final int STATUS_NO_UPDATE = 1;

    private static UmengUpdateListener updateListener;

    /** Only matters for an update, which the stand-in never reports. */
    public static void setUpdateAutoPopup(boolean popup) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    /** The silent check on start: with no update there is nothing to show. */
    public static void update(Context context) {
    }

    /** The check the user asks for. */
    public static void forceUpdate(Context context) {
        if (updateListener != null) {
            updateListener.onUpdateReturned(STATUS_NO_UPDATE, new UpdateResponse());
        }
    }

    /** Only called for an update, which the stand-in never reports. */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
    }
}
