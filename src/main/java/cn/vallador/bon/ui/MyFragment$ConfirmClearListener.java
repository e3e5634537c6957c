/*
 * Handles the OK button of the delete-cache dialog: it closes the dialog and then asks the
 * fragment to start its delete task.
 */
package cn.vallador.bon.ui;

import android.content.DialogInterface;

class MyFragment$ConfirmClearListener implements DialogInterface.OnClickListener {
	final MyFragment fragment;
	MyFragment$ConfirmClearListener(MyFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(DialogInterface dialog,
						int which) {
		dialog.dismiss();
		fragment.deleteCache(); // 执行删除
	}
}
