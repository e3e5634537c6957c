// Stand-in for the Umeng push registrar. No push server is reached, so the device never gets a
// registration id and the empty string is returned, as the SDK does before registration.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
    public static String getRegistrationId(Context context) {
        return "";
    }
}
