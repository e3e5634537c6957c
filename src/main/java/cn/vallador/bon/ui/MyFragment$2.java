package cn.vallador.bon.ui;

import android.content.DialogInterface;

/**
 * Cancel choice of the clear-cache dialog, which only closes it.
 */
class MyFragment$2 implements DialogInterface.OnClickListener {
	final MyFragment fragment;
	MyFragment$2(MyFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(DialogInterface dialog,
						int which) {
		dialog.dismiss();
	}
}
