package cn.vallador.bon.ui;

import android.view.View;

class WPMeansActivity$1
        implements View.OnClickListener {
    final WPMeansActivity activity;

    WPMeansActivity$1(WPMeansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Finishes first. The transition set afterwards applies to this exit.
        this.activity.finish();
        this.activity.overridePendingTransition(0, 2131034122);
    }
}
