/*
 * Closes the activity when the toolbar navigation icon is tapped; setupToolbar installs this
 * listener.
 */
package cn.vallador.bon.ui;

import android.view.View;

class TpEveryDayActivity$BackListener implements View.OnClickListener {
    final TpEveryDayActivity activity;


    TpEveryDayActivity$BackListener(final TpEveryDayActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(final View v) {
        this.activity.finish();
    }
}
