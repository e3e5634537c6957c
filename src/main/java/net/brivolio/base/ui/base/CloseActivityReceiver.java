/*
 * Receiver that finishes one activity when the close-all broadcast arrives. It holds the activity
 * weakly so that registration does not keep a destroyed activity alive.
 */
package net.brivolio.base.ui.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

/** 关闭activity广播receiver，动态注册（一定要注意关闭） */
class CloseActivityReceiver extends BroadcastReceiver{

	/** 关闭所有activity的广播 */
	public static final String ACTION_CLOSE = "net.funcunjian.news.broad.closeActivity";
	
	WeakReference<Activity> activityRef;
	
	public CloseActivityReceiver(Activity activity) {
		if (activity != null) {
			activityRef = new WeakReference<Activity>(activity);
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Other actions are ignored, and a null activity at construction leaves the receiver
		// inert.
		if (intent==null||!ACTION_CLOSE.equals(intent.getAction())) {
			return;
		}
		if (activityRef==null) {
			return;
		}
		Activity activity = activityRef.get();
		if (activity!=null) {
			activity.finish();
			// Zero resources suppress the exit animation.
			activity.overridePendingTransition(0, 0);
		}
	}

}
