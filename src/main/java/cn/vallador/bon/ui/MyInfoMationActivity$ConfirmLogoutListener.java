/*
 * Runs when the user confirms logout. It reports event 1030 through EventTracker, calls clear() on
 * the DownloadManager instance for the activity and then finishes the profile screen.
 */
package cn.vallador.bon.ui;

import android.content.DialogInterface;

import cn.vallador.bon.analytics.EventTracker;

import net.brivolio.base.util.DownloadManager;

class MyInfoMationActivity$ConfirmLogoutListener implements DialogInterface.OnClickListener {
	final MyInfoMationActivity activity;
	MyInfoMationActivity$ConfirmLogoutListener(MyInfoMationActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		EventTracker.getInstance(activity.currentActivity)
				.reportEvent1030();
		DownloadManager.getInstance(activity.currentActivity)
				.clear();
		activity.finish();
	}
}
