/*
 * Closes the delete-cache confirmation dialog without deleting anything.
 * MyFragment.showAlertDialog puts it on the button labelled cancel.
 */
package cn.vallador.bon.ui;

import android.content.DialogInterface;

class MyFragment$CancelClearListener implements DialogInterface.OnClickListener {
	final MyFragment fragment;
	MyFragment$CancelClearListener(MyFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(DialogInterface dialog,
						int which) {
		dialog.dismiss();
	}
}
