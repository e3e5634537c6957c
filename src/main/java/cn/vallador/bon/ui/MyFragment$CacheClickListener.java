package cn.vallador.bon.ui;

import android.view.View;

import cn.vallador.bon.R;

/**
 * Click handler for the clear-cache row.
 */
class MyFragment$CacheClickListener implements View.OnClickListener {
	final MyFragment fragment;
	MyFragment$CacheClickListener(MyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		try {
			// Debounce: a click within 1000 ms of the last accepted one does nothing.
			if (System.currentTimeMillis() - fragment.lastClickTime > 1000) {
				// "0B" is the value the delete task posts. Before the size task has posted,
				// cacheSize is still null and the click goes on to the confirmation.
				if ("0B".equals(fragment.cacheSize)) {
					fragment.tip(fragment.getString(R.string.tip_no_cache));
				} else {
					fragment.showAlertDialog(v, fragment.getString(R.string.msg_delete_cache));
				}
				// Only accepted clicks reset the time, so a burst of fast taps does not extend the
				// window.
				fragment.lastClickTime = System.currentTimeMillis();
			}
		} catch (Exception e) {
			// An exception from the tip or the dialog is printed and the click is dropped.
			e.printStackTrace();
		}
	}
}
