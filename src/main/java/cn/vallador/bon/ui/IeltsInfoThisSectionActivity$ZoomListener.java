package cn.vallador.bon.ui;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.view.View;

import cn.vallador.bon.R;

/**
 * Toggles between full screen and the small player by asking for the opposite orientation.
 */
class IeltsInfoThisSectionActivity$ZoomListener implements View.OnClickListener {
    final IeltsInfoThisSectionActivity activity;

    IeltsInfoThisSectionActivity$ZoomListener(IeltsInfoThisSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.orientation = activity.getResources().getConfiguration().orientation;
        // In landscape the icon is set for the next tap and a portrait orientation is
        // requested. In portrait the reverse happens with landscape. Any other orientation
        // does nothing.
        if(activity.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // decodeResource builds a new bitmap on every tap rather than reusing one.
            activity.zoomImage.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ys_shipin_allscreen));
            // Requesting an orientation fixes the screen there, so the device no longer rotates it
            // until another request is made.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else
        if(activity.orientation == Configuration.ORIENTATION_PORTRAIT) {
            activity.zoomImage.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ys_shipin_smallscreen));
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
}
