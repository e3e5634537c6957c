/*
 * Handles toolbar navigation on the registration screen: it cancels any running code countdown so
 * its ticks stop updating the button, then closes the screen.
 */
package cn.vallador.bon.ui;

import android.view.View;

class RegisterActivity$BackListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterActivity$BackListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.countDown != null)
            activity.countDown.cancel();
        activity.finish();
    }
}
