/*
 * Handles the player's back tap. It reads the current orientation into the activity's shared
 * orientation field. In landscape it requests portrait instead of leaving; in any other
 * orientation it finishes the activity.
 */
package cn.vallador.bon.ui;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;

class IeltsInfoThisSectionActivity$BackListener implements View.OnClickListener {
    final IeltsInfoThisSectionActivity activity2;

    IeltsInfoThisSectionActivity$BackListener(IeltsInfoThisSectionActivity activity) {
        activity2 = activity;
    }

    @Override
    public void onClick(View v) {
        activity2.orientation = activity2.getResources().getConfiguration().orientation;
        if(activity2.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity2.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            activity2.finish();
        }
    }
}
