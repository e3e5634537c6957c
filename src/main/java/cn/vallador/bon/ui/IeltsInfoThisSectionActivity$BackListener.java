package cn.vallador.bon.ui;

import android.view.View;

/**
 * Back button on the player.
 */
class IeltsInfoThisSectionActivity$BackListener implements View.OnClickListener {
    final IeltsInfoThisSectionActivity activity2;

    IeltsInfoThisSectionActivity$BackListener(IeltsInfoThisSectionActivity activity) {
        activity2 = activity;
    }

    @Override
    public void onClick(View v) {
        activity2.orientation = activity2.getResources().getConfiguration().orientation;
        // In landscape it only leaves full screen by requesting portrait. Otherwise it closes the
        // activity.
        if(activity2.orientation == 2) {
            activity2.setRequestedOrientation(1);
        } else {
            activity2.finish();
        }
    }
}
