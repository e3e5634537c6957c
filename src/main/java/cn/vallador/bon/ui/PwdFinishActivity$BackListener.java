/*
 * Handles the toolbar navigation button on the password-reset screen: it opens LoginActivity from
 * the activity's current context, then finishes the reset screen so that it leaves the back stack.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.view.View;

class PwdFinishActivity$BackListener implements View.OnClickListener {
    final PwdFinishActivity activity;

    PwdFinishActivity$BackListener(PwdFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent back = new Intent(activity.currentActivity, LoginActivity.class);
        activity.startActivity(back);
        activity.finish();
    }
}
