/*
 * Lets a registered object consume key-down events before the activity's handling.
 */
package cn.vallador.bon.ui.base;

import android.view.KeyEvent;

public interface KeyListener {

    boolean onKey(int keyCode, KeyEvent event);

}
