package cn.vallador.bon.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * ACTION_CLOSE_SYSTEM_DIALOGS comes with the reason "homekey" when Home is pressed and
 * "recentapps" for the recent apps key. Either stops playback and resets both play controls.
 */
class ToPicActivity$HomeKeyReceiver extends BroadcastReceiver {
	final ToPicActivity activity;

	ToPicActivity$HomeKeyReceiver(ToPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
			String reason = intent.getStringExtra("reason");
			// Any other reason, or none, leaves playback running. Calling equals on the literal
			// copes with a missing extra.
			if ("homekey".equals(reason) || "recentapps".equals(reason)) {
				activity.restoreLayoutByTP();
			}
		}
	}
}
