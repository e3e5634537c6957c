/*
 * Key callback for BaseActivity; returning true stops the default key handling.
 */
package net.brivolio.base.ui.base;

import android.view.KeyEvent;

public interface KeyDownListener {
	boolean onKey(int keyCode,KeyEvent event);
}
