/*
 * Runnable posted by showSoftInputDelayed; when it runs, it toggles the soft keyboard through the
 * activity's input method manager, showing it if hidden and hiding it if shown.
 */
package cn.vallador.bon.ui.base;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ToggleSoftInputTask implements Runnable {
    final BaseBlankActivity activity;

    ToggleSoftInputTask(BaseBlankActivity navigator) {
        this.activity = navigator;
    }

    @Override
    public void run() {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
