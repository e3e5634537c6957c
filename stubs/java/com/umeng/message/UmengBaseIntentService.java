// Stand-in for the Umeng push intent service: each intent it receives goes to a(Context, Intent),
// which the app's service overrides.
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public class UmengBaseIntentService extends IntentService {
    public UmengBaseIntentService() {
        super("UmengBaseIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        a(this, intent);
    }

    /** onMessage */
    protected void a(Context context, Intent intent) {
    }
}
