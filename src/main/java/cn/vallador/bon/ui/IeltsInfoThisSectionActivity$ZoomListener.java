package cn.vallador.bon.ui;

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
        // In landscape (2) the icon is set for the next tap and a portrait orientation is
        // requested. In portrait (1) the reverse happens with landscape (0). Any other orientation
        // does nothing.
        if(activity.orientation == 2) {
            activity.zoomImage.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ys_shipin_allscreen));
            activity.setRequestedOrientation(1);
        } else
        if(activity.orientation == 1) {
            activity.zoomImage.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ys_shipin_smallscreen));
            activity.setRequestedOrientation(0);
        }
    }
}
