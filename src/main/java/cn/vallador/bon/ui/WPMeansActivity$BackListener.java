package cn.vallador.bon.ui;

import android.view.View;

class WPMeansActivity$BackListener
        implements View.OnClickListener {
    final WPMeansActivity activity;

    WPMeansActivity$BackListener(WPMeansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Finishes first. The transition set afterwards applies to this exit.
        this.activity.finish();
        this.activity.overridePendingTransition(0, 2131034122);
    }
}
