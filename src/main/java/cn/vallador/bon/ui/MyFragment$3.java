package cn.vallador.bon.ui;

import android.content.DialogInterface;

/**
 * OK choice of the clear-cache dialog. It closes the dialog, then starts the delete.
 */
class MyFragment$3 implements DialogInterface.OnClickListener {
	final MyFragment fragment;
	MyFragment$3(MyFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(DialogInterface dialog,
						int which) {
		dialog.dismiss();
		fragment.deleteCache(); // 执行删除
	}
}
