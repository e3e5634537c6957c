// Stand-in for the Weibo SDK share API as the app's share screen holds it (obfuscated name i).
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public interface i extends IWeiboShareAPI {
    /** registerApp */
    boolean d();

    /** handleWeiboResponse */
    boolean a(Intent intent, h handler);
}
