/*
 * Finishes the activity when the toolbar's navigation icon is tapped.
 */
package cn.vallador.bon.ui;

import android.view.View;

class OneDayPractiseActivity$BackListener implements View.OnClickListener {
    final OneDayPractiseActivity activity;

    OneDayPractiseActivity$BackListener(OneDayPractiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
