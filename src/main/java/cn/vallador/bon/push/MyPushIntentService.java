package cn.vallador.bon.push;

import android.content.Context;
import android.content.Intent;

import cn.vallador.bon.ui.FeedBackActivity;

import com.umeng.fb.h.b_2;
import com.umeng.message.UmengBaseIntentService;

/**
 * Umeng push intent service that runs the base handling in a, then calls b_2.a(context).a with
 * FeedBackActivity.class and true, and passes the intent to b_2.a(context).a.
 */
public class MyPushIntentService extends UmengBaseIntentService {
	private static final String TAG = MyPushIntentService.class.getName();

    @Override
    protected void a(Context context, Intent intent) {
        super.a(context, intent);
        b_2.a(context).a(FeedBackActivity.class,true);
        if (b_2.a(context).a(intent)) return;
    }

}
