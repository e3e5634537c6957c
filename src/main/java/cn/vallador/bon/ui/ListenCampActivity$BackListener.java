/*
 * Toolbar navigation handler that closes the listening-camp screen by finishing the activity it
 * was built with.
 */
package cn.vallador.bon.ui;

import android.view.View;

class ListenCampActivity$BackListener implements android.view.View.OnClickListener {

	 ListenCampActivity$BackListener( ListenCampActivity camp_Activity) {
		activity = camp_Activity;
	}

	public void onClick(View v) {
		activity.finish();

	}

	final ListenCampActivity activity;
}
