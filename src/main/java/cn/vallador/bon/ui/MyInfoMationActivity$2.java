package cn.vallador.bon.ui;

import android.view.View;

/**
 * Logout asks for confirmation instead of acting immediately.
 */
class MyInfoMationActivity$2 implements View.OnClickListener {
	final MyInfoMationActivity activity;
	MyInfoMationActivity$2(MyInfoMationActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.showAlertDialog(v);
	}
}
