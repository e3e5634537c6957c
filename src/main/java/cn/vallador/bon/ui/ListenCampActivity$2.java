package cn.vallador.bon.ui;

import android.view.View;

/**
 * Toolbar back arrow: closes the camp list screen.
 */
class ListenCampActivity$2 implements android.view.View.OnClickListener {

	 ListenCampActivity$2( ListenCampActivity camp_Activity) {
		activity = camp_Activity;
	}

	public void onClick(View v) {
		activity.finish();

	}

	final ListenCampActivity activity;
}
