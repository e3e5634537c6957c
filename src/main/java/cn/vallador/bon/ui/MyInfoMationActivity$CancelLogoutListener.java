/*
 * Closes the logout confirmation dialog and leaves the user logged in. It sits on the button
 * labelled cancel.
 */
package cn.vallador.bon.ui;

import android.content.DialogInterface;

class MyInfoMationActivity$CancelLogoutListener implements DialogInterface.OnClickListener {
	final MyInfoMationActivity activity;
	MyInfoMationActivity$CancelLogoutListener(MyInfoMationActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		dialog.dismiss();

	}
}
