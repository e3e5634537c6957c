/*
 * Closes the profile screen when the toolbar's navigation button is pressed.
 */
package cn.vallador.bon.ui;

import android.view.View;

class MyInfoMationActivity$BackListener implements View.OnClickListener {
	final MyInfoMationActivity activity;
	MyInfoMationActivity$BackListener(MyInfoMationActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View arg0) {
		activity.finish();
	}
}
