/*
 * Passes a click on the logout text to the activity, which shows the confirmation dialog.
 */
package cn.vallador.bon.ui;

import android.view.View;

class MyInfoMationActivity$LogoutClickListener implements View.OnClickListener {
	final MyInfoMationActivity activity;
	MyInfoMationActivity$LogoutClickListener(MyInfoMationActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.showAlertDialog(v);
	}
}
